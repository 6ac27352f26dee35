package pl.norririo.framework.core.activityResult

import android.content.Intent
import androidx.lifecycle.LiveData
import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * A result an activity received in onActivityResult.
 */
data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

/**
 * An activity that hands the results it receives on to its fragments.
 */
interface ActivityResultProvider {
    val resultLiveData: LiveData<LifecycledObject<ActivityResult>>
}
