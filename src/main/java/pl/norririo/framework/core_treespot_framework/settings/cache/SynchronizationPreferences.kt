package pl.norririo.framework.core_treespot_framework.settings.cache

import android.content.Context
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

/**
 * Which offline data the user keeps on the device (all of it unless set otherwise), and whether
 * downloads wait for Wi-Fi.
 */
class SynchronizationPreferences(context: Context) {

    private val preferences = context.getSharedPreferences("SYNCHRONIZATION_PREFERENCES", Context.MODE_PRIVATE)

    fun isSynchronized(offlineDataType: OfflineDataType): Boolean =
        preferences.getBoolean(offlineDataType.name, true)

    fun synchronizeOverWifiOnly(): Boolean = preferences.getBoolean(OVER_WIFI, true)

    fun putSynchronizeOverWifi(overWifiOnly: Boolean) {
        preferences.edit().putBoolean(OVER_WIFI, overWifiOnly).apply()
    }

    private companion object {
        const val OVER_WIFI = "SYNCHRONIZE_OVER_WIFI"
    }
}
