/*
 * Pairs an AR library POI with the place's optional old photo for its marker.
 */
package pl.norririo.treespot.componentMap.cumulative.ar

import pl.norririo.library.augmented_reality_library.POI
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia

data class PlacePOI(
    val poi: POI,
    val oldphoto: ItemMultimedia.ScaledPhoto.Oldphoto?
)
