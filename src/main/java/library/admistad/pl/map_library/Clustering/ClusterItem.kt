package library.admistad.pl.map_library.Clustering

/**
 * Something shown as a marker: where, and the texts of its info window.
 */
interface ClusterItem {
    fun getLatitude(): Double
    fun getLongitude(): Double
    fun getTitle(): String?
    fun getSnippet(): String?
}
