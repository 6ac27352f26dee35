package pl.norririo.treespot.coretreespotbridge.multimedia

import pl.norririo.framework.treespot_database.TreespotDatabaseManager

object UrlProvider {

    /**
     * The content server's picture of this id, scaled to [imageSize].
     */
    fun getItemPictureUrl(id: String, imageSize: ImageSize): String =
        "${TreespotDatabaseManager.baseUrl}/image/get/$id?size=${imageSize.pixels}"
}
