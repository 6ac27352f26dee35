/*
 * Downloads the audio file of every sound multimedia entry into the audio file provider, then
 * deletes the files there that match no current sound. doExecute runs this only when sync isn't
 * limited to Wi-Fi or the device is on Wi-Fi. Otherwise it returns and reports no state. While
 * looping, it reports progress through the downloading-audio state. Each sound maps to a file
 * named after its id plus ".mp3", which both the existence check and the cleanup depend on.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.io.File

import org.koin.android.ext.android.inject

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingAudioTask
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class DownloadAudioTask : BackgroundTask(
    TreespotTaskConstants.DOWNLOAD_AUDIO_TASK,
    needDatabase = true,
    needGpxCreatorService = true,
    isForSynchronization = true
) {

    /**
     * Both dependencies are resolved lazily from the application's Koin container on first use.
     */
    private val synchronizationPreferences: SynchronizationPreferences by TreespotApplication.application.inject()
    private val itemMultimediaRepository: ItemMultimediaRepository by TreespotApplication.application.inject()

    override suspend fun doExecute(receiver: (TaskState) -> Unit,errorReceiver: (TaskServiceState.ERROR) -> Unit){

        if(synchronizationPreferences.synchronizeOverWifiOnly().not()){
            downloadAudioMultimedia(receiver)
        }else if(TreespotApplication.application.isConnectedViaWiFi()){
            downloadAudioMultimedia(receiver)
        }
    }

    private suspend fun downloadAudioMultimedia(receiver: (TaskState) -> Unit){

        // The value -1 means nothing has been reported yet, so the first sound always triggers a
        // report.
        var progress = -1

        val multimediaSql = MultimediaSqlBuilder().withType().buildSql(reverseOrder = false)
        val multimedias = itemMultimediaRepository.get(multimediaSql)

        val fileLoader = FileLoader.OnlineLoader(TreespotApplication.application)
        val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)

        // Only Sound entries are processed, and other multimedia types are ignored.
        val sounds = multimedias.filterIsInstance<ItemMultimedia.Sound>()

        sounds.forEachIndexed{ index, sound ->

            val url = TreespotDatabaseManager.baseUrl + "/media/get/" + sound.id
            val soundFileName = sound.id + ".mp3"

            // Files that already exist are skipped, so a later run downloads only the missing
            // ones.
            if(fileProvider.exists(soundFileName).not()){
                // When load returns null, nothing is moved and the loop continues with the next
                // sound.
                fileLoader.load(url)?.apply {
                    fileProvider.moveFile(soundFileName,this)
                }
            }

            // Report progress only in steps of at least 4
            val newProgress = TaskState.calcProgress(index,sounds.size)
            // For example, after a report at 10, the next report comes once calcProgress gives 14
            // or more.
            if(newProgress - progress >= 4 || progress == -1){
                progress = newProgress
                receiver.invoke(downloadingAudioTask.copy(progress = progress))
            }
        }

        // These names are built the same way as in the download loop, so the cleanup keeps every
        // current sound's file. If listFiles returns null, deletion is skipped.
        val soundFileNames = sounds.map { it.id + ".mp3" }

        // Remove audio files that no longer belong to any sound
        File(fileProvider.path).listFiles()
            ?.filter { soundFileNames.contains(it.name).not() }
            ?.forEach { it.delete() }
    }
}
