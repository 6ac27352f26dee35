/*
 * Describes the single one-off event the place detail screen emits: opening the cumulative map
 * with a policy and an optional AR target item.
 */
package pl.norririo.treespot.guideModel.place.detail

import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId

sealed class PlaceDetailViewEffect {
    class OpenCumulativeMap(val policy: CumulativeMapPolicy, val arNavigationItemId: ItemId?) : PlaceDetailViewEffect()
}
