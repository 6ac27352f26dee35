package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Placementable

interface BaseItem : Named {
    val id: ItemId
}

interface BasePositionableItem : BaseItem, Placementable, Photographed {
    /**
     * The category whose marker shows the item on the map; null when its source gives none.
     */
    val categoryId: Int? get() = null
}

interface Multimediable {
    val multimedia: List<ItemMultimedia>
}

interface Parametrized {
    val params: List<ParameterValue>
}
