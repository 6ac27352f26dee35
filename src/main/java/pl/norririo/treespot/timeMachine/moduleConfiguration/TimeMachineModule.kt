/*
 * Declares the app's Koin definitions: task execution, synchronization preferences, navigation,
 * search, segment styling, the player and the view models of the screens. Singles are shared
 * across the app, while view models are created by Koin for their owners.
 */
package pl.norririo.treespot.timeMachine.moduleConfiguration

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.OldPhotosDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.TreespotPhotosDataProvider
import pl.norririo.treespot.featureSettings.viewModels.OfflinePhotosViewModel
import pl.norririo.library.audio_utils_library.viewModel.PlayerControllers
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.old_photo_library.map.OldPhotoViewModel
import pl.norririo.library.searchLibrary.engine.SearchSource
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.timeMachine.navigation.TimeMachineNavigationFactory
import pl.norririo.treespot.timeMachine.ui.guide.map.AppStyledSegmentDecorator
import pl.norririo.treespot.timeMachine.ui.home.HomeViewModel
import pl.norririo.treespot.timeMachine.ui.home.search.PlaceSearchSource

object TimeMachineModule {
    /**
     * invoke lets callers write TimeMachineModule(); each call builds a new Module.
     */
    operator fun invoke(): Module = module {
        // One executor serves both as BackgroundTaskExecutor and, through bind, as
        // TaskServiceObserver.
        single { BackgroundTaskExecutor() } bind TaskServiceObserver::class
        single { SynchronizationPreferences(androidContext()) }
        single<AppNavigationFactory> { TimeMachineNavigationFactory() }
        single<SearchSource> { PlaceSearchSource(get()) }
        // This decorator is what SqlTripRepository receives when Koin resolves
        // StyledSegmentDecorator.
        single<StyledSegmentDecorator> { AppStyledSegmentDecorator() }
        viewModel { HomeViewModel(get(), get(), get()) }
        single { PlayerControllers() }
        viewModel { SettingsDatabaseViewModel(get(), get(), get()) }
        viewModel {
            // The offline photos screen gets two data providers, for old photos and for app
            // photos, and both share the application context.
            OfflinePhotosViewModel(
                androidContext(),
                listOf(OldPhotosDataProvider(androidContext(), get()), TreespotPhotosDataProvider(androidContext(), get()))
            )
        }
        viewModel { PlayerViewModel(androidContext(), get()) }
        // The argument comes from the parameters given at the request, so callers must pass one
        // when they ask for this view model.
        viewModel { parameters -> OldPhotoViewModel(parameters.get()) }
    }
}
