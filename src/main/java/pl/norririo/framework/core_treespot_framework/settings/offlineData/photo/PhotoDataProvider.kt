package pl.norririo.framework.core_treespot_framework.settings.offlineData.photo

/**
 * Photos that can be kept for offline use: how many there are, and how many were downloaded.
 */
interface PhotoDataProvider {
    suspend fun loadCachedFilesSize(): Int
    suspend fun loadTotalFilesSize(): Int
}
