/*
 * Stores, under OLD_PHOTO_PREFERENCES, whether the gesture tutorial was seen, which defaults to
 * false.
 */
package pl.norririo.library.old_photo_library.ar

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences

class OldPhotoPreferences(context: Context) : Preferences("OLD_PHOTO_PREFERENCES", context) {

    var wasTutorialSeen: Boolean by BoolPref(GESTURE_TUTORIAL, false)
    companion object {
        const val GESTURE_TUTORIAL = "GESTURE_TUTORIAL"
    }
}
