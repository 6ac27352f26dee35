/*
 * Holds a shopping center article tied to one store by its StoreId.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.article

import java.util.Date
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId

/**
 * Each date may be absent, and customAttributes may be null as well as empty.
 */
data class ShoppingCenterArticle(
    val id: ItemId,
    val title: String,
    val categoryId: Int,
    val photoId: Int,
    val dateAdd: Date?,
    val datePublish: Date?,
    val dateExpire: Date?,
    val storeId: StoreId,
    val customAttributes: HashMap<String, Any>?,
)
