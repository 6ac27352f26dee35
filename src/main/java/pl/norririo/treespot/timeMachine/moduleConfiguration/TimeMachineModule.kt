package pl.norririo.treespot.timeMachine.moduleConfiguration

import android.os.Build
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.OldPhotosDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.TreespotPhotosDataProvider
import pl.norririo.treespot.featureSettings.viewModels.OfflinePhotosViewModel
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.httpClient.clientInfo.RequestApp
import pl.norririo.library.httpClient.clientInfo.RequestDevice
import pl.norririo.library.httpClient.factory.HttpClientFactory
import pl.norririo.library.httpClient.factory.HttpClientSettings
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.timeMachine.navigation.TimeMachineNavigationFactory
import pl.norririo.treespot.timeMachine.ui.home.HomeViewModel
import pl.norririo.treespot.timeMachine.ui.home.search.PlaceSearchSource

object TimeMachineModule {
    operator fun invoke(): Module = module {
        single { BackgroundTaskExecutor() } bind TaskServiceObserver::class
        single {
            val app = RequestApp(Core.APP_ID, Core.APP_VERSION)
            val clientInfo = ClientInfo.forAndroid(app, Build.VERSION.RELEASE, RequestDevice(Build.MODEL))
            HttpClientFactory({ HttpClientSettings(clientInfo, Language.POLISH) }).getClient()
        }
        single { SynchronizationPreferences(androidContext()) }
        single<AppNavigationFactory> { TimeMachineNavigationFactory() }
        single<SearchSource> { PlaceSearchSource(get()) }
        factory { SearchEngine(get()) }
        viewModel { HomeViewModel(get(), get(), get()) }
        single { PlayerControllers() }
        viewModel { SettingsDatabaseViewModel(get(), get(), get()) }
        viewModel {
            OfflinePhotosViewModel(
                androidContext(),
                listOf(OldPhotosDataProvider(androidContext(), get()), TreespotPhotosDataProvider(androidContext(), get()))
            )
        }
        viewModel { PlayerViewModel(androidContext(), get()) }
    }
}
