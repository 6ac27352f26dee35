// Build placeholder: the first commit's ArActivity joins the build with the AR issue (#10) and
// replaces this file; until then the place detail's AR shortcut opens this empty screen.
package pl.norririo.library.old_photo_library.ar

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.library.old_photo_library.model.OldPhoto

class ArActivity : AppCompatActivity() {
    companion object {
        fun startActivity(context: Context, oldPhoto: OldPhoto) {
            context.startActivity(Intent(context, ArActivity::class.java))
        }
    }
}
