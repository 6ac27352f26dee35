package pl.norririo.framework.core_treespot_framework.settings

import android.util.Log

/**
 * Logs each photo that the offline download fetched or missed.
 */
object OfflinePhotoLogger {
    fun logSuccessLoading(url: String, label: String) = Log.d("OfflinePhotos", "$label loaded: $url")

    fun logFailLoading(url: String, label: String) = Log.w("OfflinePhotos", "$label failed: $url")
}
