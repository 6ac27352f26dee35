/*
 * Adapts a BasePositionableItem into a ClusterItem for the clustering map. It carries the photo
 * year and the optional old photo that MapIconGenerator and PoiInfoWindowAdapter read. Title and
 * snippet both return the item name, and the coordinates come from the item position.
 */
package pl.norririo.treespot.commonMap.poi

import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia

class Poi(
    val item: BasePositionableItem,
    val photoDate: Int?,
    val oldphoto: ItemMultimedia.ScaledPhoto.Oldphoto?
) : ClusterItem {
    override fun getTitle(): String = item.name

    override fun getSnippet(): String = item.name

    override fun getLongitude(): Double = item.position.longitude

    override fun getLatitude(): Double = item.position.latitude

    /**
     * Equality and the hash use only item.id.rawValue. photoDate and oldphoto are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? Poi)?.item?.id?.rawValue == this.item.id.rawValue
    }

    /**
     * The raw id serves directly as the hash, which matches equals.
     */
    override fun hashCode(): Int = item.id.rawValue
}
