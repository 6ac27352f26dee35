package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * A sound or picture of an item, served by the content server under its id. A role marks one
 * with a special use (such as the item's icon); the galleries show those with none.
 */
sealed class ItemMultimedia {
    abstract val id: String
    abstract val itemId: ItemId
    abstract val title: String
    abstract val role: String?

    data class Sound(
        override val id: String,
        override val itemId: ItemId,
        override val title: String,
        override val role: String?,
    ) : ItemMultimedia() {
        val url: String get() = "${TreespotDatabaseManager.baseUrl}/media/get/$id"
    }

    sealed class ScaledPhoto : ItemMultimedia() {

        fun getWithDescription(imageSize: ImageSize): PhotoWithDescription =
            PhotoWithDescription(Photo.Url(UrlProvider.getItemPictureUrl(id, imageSize)), title)

        data class Image(
            override val id: String,
            override val itemId: ItemId,
            override val title: String,
            override val role: String?,
        ) : ScaledPhoto()

        /**
         * A photograph from the past, taken from [userPosition] towards [targetPosition]; the
         * related photo shows the same view today.
         */
        data class Oldphoto(
            override val id: String,
            override val itemId: ItemId,
            override val title: String,
            override val role: String?,
            val userPosition: LatLngAlt,
            val targetPosition: LatLngAlt,
            val relatedId: String?,
        ) : ScaledPhoto() {
            fun getRelatedPhoto(imageSize: ImageSize): Photo? =
                relatedId?.let { Photo.Url(UrlProvider.getItemPictureUrl(it, imageSize)) }
        }
    }
}

fun List<ItemMultimedia>.filterNoRole(): List<ItemMultimedia> = filter { it.role == null }

interface ItemMultimediaRepository {
    suspend fun get(rawSql: RawSql): List<ItemMultimedia>
    suspend fun get(itemId: ItemId): List<ItemMultimedia>
}
