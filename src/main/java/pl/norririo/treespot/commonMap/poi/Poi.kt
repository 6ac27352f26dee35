package pl.norririo.treespot.commonMap.poi

import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia

class Poi(
    val item: BasePositionableItem,
    val photoDate: Int?,
    val oldphoto: ItemMultimedia.ScaledPhoto.Oldphoto?
) : ClusterItem {
    override val title: String
        get() = item.name
    override val snippet: String
        get() = item.name
    override val longitude: Double
        get() = item.position.longitude
    override val latitude: Double
        get() = item.position.latitude

    /**
     * Equality compares only item.id.rawValue. photoDate and oldphoto are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? Poi)?.item?.id?.rawValue == this.item.id.rawValue
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        // A null photoDate adds 0 to the hash.
        result = 31 * result + (photoDate ?: 0)
        return result
    }
}
