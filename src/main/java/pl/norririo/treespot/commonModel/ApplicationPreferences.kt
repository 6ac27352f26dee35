/*
 * Exposes three boolean flags kept in the APPLICATION_PREFERENCES store of the application. Each
 * flag reads false until it is set, and the companion holds their keys and a fixed trip id.
 */
package pl.norririo.treespot.commonModel

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class ApplicationPreferences : Preferences(
    "APPLICATION_PREFERENCES",
    TreespotApplication.application
) {


    companion object {
        val audioGuideTripId = 23 //TODO wczytywać z bazy
        const val SEGMENT_CLICK_TUTORIAL = "SEGMENT_CLICK_TUTORIAL"
        const val WAS_FIRST_RUN = "WAS_FIRST_RUN"
        const val HIGH_CONTRAST_MODE = "HIGH_CONTRAST_MODE"
    }

    /**
     * The key strings must not change, or values saved under the old key stop being read and the
     * flag falls back to false.
     */
    var wasTutorialSeen by BoolPref(SEGMENT_CLICK_TUTORIAL, false)

    var wasFirstTimeRun by BoolPref(WAS_FIRST_RUN, false)

    var highContrastEnabled by BoolPref(HIGH_CONTRAST_MODE, false)
}
