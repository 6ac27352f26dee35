package pl.norririo.treespot.featureSettings.viewModels

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

/**
 * How many photos there are and how many are kept offline, while downloading them.
 */
data class OfflinePhotosViewState(val total: Int = 0, val downloaded: Int = 0, val downloading: Boolean = false)

/**
 * The offline photos: counts them, and downloads them through the providers when there is a
 * connection, showing the count kept so far; the map button asks for the offline map area.
 */
class OfflinePhotosViewModel(
    private val context: Context,
    private val providers: List<PhotoDataProvider>
) : BaseCoroutineViewModel() {

    private val mutableViewStateData = MutableLiveData(OfflinePhotosViewState())
    val viewStateData: LiveData<OfflinePhotosViewState> = mutableViewStateData

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<OfflineDataViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<OfflineDataViewEffect>> = mutableViewEffectData

    private val functionBlock = LoggingFunctionBlock()

    fun start() = functionBlock.executeOnce("start") {
        launch { mutableViewStateData.value = OfflinePhotosViewState(total = providers.sumOf { it.loadTotalFilesSize() }) }
    }

    @Suppress("DEPRECATION")
    fun onDownloadClicked() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivity.activeNetworkInfo?.isConnected != true) return mutableViewEffectData.postEvent(OfflineDataViewEffect.NoInternetError)
        val total = mutableViewStateData.value?.total ?: 0
        mutableViewStateData.value = OfflinePhotosViewState(total, downloading = true)
        launch {
            // Each provider's photos add to the count as soon as they are kept.
            var downloaded = 0
            providers.forEach {
                downloaded += it.loadCachedFilesSize()
                mutableViewStateData.value = OfflinePhotosViewState(total, downloaded, downloading = true)
            }
            mutableViewStateData.value = OfflinePhotosViewState(total, downloaded)
        }
    }

    fun onMapClicked() = mutableViewEffectData.postEvent(OfflineDataViewEffect.MapCreator)
}
