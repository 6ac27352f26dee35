/*
 * Reports offline photo progress by comparing how many scaled image records the repository holds
 * with how many of those photos Glide can fetch as files. Both counts start from the same
 * getPhotoList query, so they measure the same set. The cached count requests each photo URL
 * through Glide on the IO dispatcher, logs each outcome and returns how many succeeded.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders.photo

import android.content.Context

import com.bumptech.glide.Glide

import java.util.concurrent.ExecutionException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.OfflinePhotoLogger
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class TreespotPhotosDataProvider(
    private val context: Context,
    private val itemMultimediaRepository: ItemMultimediaRepository
) : PhotoDataProvider {

    /**
     * Counts records, not bytes, and queries the repository again on every call.
     */
    override suspend fun loadTotalFilesSize(): Int = getPhotoList().size

    // Loads photos in parallel batches of 100 and counts the ones that were cached successfully.
    override suspend fun loadCachedFilesSize(): Int = coroutineScope {
        // One request manager bound to the context is shared by every batch.
        val requestManager = Glide.with(context)
        getPhotoList()
            .chunked(100)
            .map { multimediaList ->
                async(DispatcherProvider.IO) {
                    // Each batch maps in order to one Boolean per photo, so flattening the awaited
                    // results keeps exactly one entry per record.
                    multimediaList.map {
                        val url =
                            UrlProvider.getItemPictureUrl(
                                it.id,
                                TreespotApplication.settings.photoSize
                            )
                        try {
                            // submit(0, 0).get() blocks the IO thread until Glide produces a file.
                            // A failed load arrives as ExecutionException and counts as not
                            // cached, while any other exception propagates and cancels the whole
                            // coroutineScope.
                            requestManager.asFile().load(url).submit(0, 0).get()
                            OfflinePhotoLogger.logSuccessLoading(url, "normal photo")
                            true
                        } catch (e: ExecutionException) {
                            OfflinePhotoLogger.logFailLoading(url, "normal photo")
                            false
                        }
                    }
                }
            }.map { deferred -> deferred.await() }
            .flatten()
            .filter { photoCached -> photoCached }
            .size
    }

    /**
     * Only ScaledPhoto.Image entries are kept, and any other multimedia type the query returns is
     * dropped.
     */
    private suspend fun getPhotoList(): List<ItemMultimedia> {
        return itemMultimediaRepository
            .get(MultimediaSqlBuilder().withType().buildSql(false))
            .filterIsInstance(ItemMultimedia.ScaledPhoto.Image::class.java)
    }

}
