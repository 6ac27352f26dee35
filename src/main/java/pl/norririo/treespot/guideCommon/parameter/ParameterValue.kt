package pl.norririo.treespot.guideCommon.parameter

import pl.norririo.treespot.guideCommon.item.ItemId

data class Parameter(val id: Int, val name: String)

/**
 * The value an item has for a parameter (e.g. the year of its old photo).
 */
sealed class ParameterValue {
    abstract val parameter: Parameter

    data class IntValue(override val parameter: Parameter, val value: Int) : ParameterValue()
    data class StringValue(override val parameter: Parameter, val text: String) : ParameterValue()
}

interface ParameterRepository {
    suspend fun getValuesForItem(itemId: ItemId): List<ParameterValue>
}
