/*
 * A serializable item id wrapping a raw Int, with Bundle helpers that store the raw value under
 * one key.
 */
package pl.norririo.treespot.guideCommon.item

import android.os.Bundle
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

@Serializable
data class ItemId(override val rawValue: Int) : Id {

    companion object {
        fun fromId(id: Id): ItemId = ItemId(id.rawValue)
    }
}

private const val ITEM_ID_KEY = "item_id"

fun Bundle.putItemId(itemId: ItemId): Bundle = apply { putInt(ITEM_ID_KEY, itemId.rawValue) }

/**
 * getInt gives 0 for a missing key, so containsKey tells "no id" (null) apart from ItemId(0).
 */
fun Bundle.getItemId(): ItemId? = if (containsKey(ITEM_ID_KEY)) ItemId(getInt(ITEM_ID_KEY)) else null
