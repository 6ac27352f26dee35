/*
 * Builds a ShoppingCenterArticle from one row of flat column values read through a
 * PrimitivesReader, keyed by table-qualified column names. The single convert call reads the id,
 * title, category, photo, three dates and store. It wraps the id and store in their typed ids and
 * passes the custom attributes through as given.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.article

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.shoppingCenter.article.ShoppingCenterArticle
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesShoppingCenterArticleConverter {

    fun convert(attributesReader: PrimitivesReader, customAttributes: HashMap<String, Any>?): ShoppingCenterArticle {

        val articleId =
            attributesReader.getInt("article.id")
        val title =
            attributesReader.getString("article_translation.title")

        val categoryId = attributesReader.getInt(
            "article_has_article_category.article_category_id"
        )

        // photo_id is the only nullable read here. A missing value becomes 0 in the result, so a
        // row without a photo yields photoId 0 rather than null.
        val photoId =
            attributesReader.getNullableInt("photo_id")

        val dateAdd =
            attributesReader.getDate("article.date_add")
        val datePublish =
            attributesReader.getDate("article.date_publish")
        val dateExpire =
            attributesReader.getDate("article.date_expire")

        val storeId =
            attributesReader.getInt("article_has_store.store_id")

        return ShoppingCenterArticle(
            id = ItemId(articleId),
            title = title,
            categoryId = categoryId,
            photoId = photoId ?: 0,
            dateAdd = dateAdd,
            datePublish = datePublish,
            dateExpire = dateExpire,
            storeId = StoreId(storeId),
            customAttributes = customAttributes
        )
    }
}
