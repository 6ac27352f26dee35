/*
 * Counts how many old photos can be fetched as files through Glide and how many exist in total, so
 * the two numbers can be compared. Both counts start from the same repository query. The cached
 * count splits the photos into chunks, fetches each chunk in parallel and adds up the successful
 * fetches.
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

/**
 * [PhotoDataProvider] for [ItemMultimedia.ScaledPhoto.Oldphoto]
 */
class OldPhotosDataProvider(private val context: Context, private val itemMultimediaRepository: ItemMultimediaRepository) :
    PhotoDataProvider {

    private suspend fun getPhotoList(): List<ItemMultimedia> {
        // The query result is filtered to Oldphoto, so other multimedia kinds are dropped before
        // counting or fetching.
        return itemMultimediaRepository.get(MultimediaSqlBuilder().withType().buildSql(false)).filterIsInstance<ItemMultimedia.ScaledPhoto.Oldphoto>()

    }

    override suspend fun loadCachedFilesSize(): Int = coroutineScope {
        val glide = Glide.with(context)
        // Each chunk of photos is downloaded in its own coroutine on the IO dispatcher
        getPhotoList().chunked(100)
            .map { multimediaList ->
                async(DispatcherProvider.IO) {
                    // Each chunk holds at most 100 photos, so 250 photos give three jobs of 100,
                    // 100 and 50, each returning one boolean per photo.
                    multimediaList.map { multimedia ->
                        val url = UrlProvider.getItemPictureUrl(multimedia.id, TreespotApplication.settings.photoSize)
                        try {
                            // get() blocks the IO thread until the file is ready. An
                            // ExecutionException is logged and counted as a failed fetch.
                            glide.asFile().load(url).submit(0, 0).get()
                            OfflinePhotoLogger.logSuccessLoading(url, "normal photo")
                            true
                        } catch (e: ExecutionException) {
                            OfflinePhotoLogger.logFailLoading(url, "normal photo")
                            false
                        }
                    }
                }
            }.flatMap { it.await() }.filter { it }.size
    }

    override suspend fun loadTotalFilesSize(): Int {
        // This runs the same query again, counting every old photo whether or not it is fetched.
        return getPhotoList().size
    }
}
