package pl.norririo.treespot.featureSettings.moduleConfiguration

/**
 * The zoom levels of the map tiles kept for offline use.
 */
object SettingsSettings {
    const val minOfflineMapsZoom = 12
    const val maxOfflineMapsZoom = 16
}
