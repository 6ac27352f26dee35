/*
 * Builds a ConstraintLayout in code from a Shortcut. It inflates the shortcut menu layout into
 * itself, shows the shortcut's name and icon, and forwards clicks on the whole view to the
 * shortcut's onClick.
 */
package pl.norririo.treespot.commonUi.shortcut

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonUi.R

class MenuShortcutView(
    context: Context,
    val shortcut: Shortcut
) : ConstraintLayout(
    context, null
) {

    init {
        layoutInflater.inflate(R.layout.view_shortcut_menu, this, true)

        findViewById<TextView>(R.id.shortcut_name).setText(shortcut.nameRes)
        shortcut.icon.load(this).loadInto(findViewById(R.id.shortcut_icon))

        onClick {
            shortcut.onClick()
        }
    }

}
