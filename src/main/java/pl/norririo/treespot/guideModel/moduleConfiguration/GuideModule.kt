/*
 * Builds the Koin definitions for the guide screens. View models are created fresh on each
 * request. The rotation controller and the in-memory database manager are shared single instances,
 * each also registered under an extra type.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.mapButtonsLibrary.userLocation.FollowRotationController
import pl.norririo.library.mapButtonsLibrary.userLocation.SensorFollowRotationController
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.treespot.commonModel.LocationRequests
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel
import pl.norririo.treespot.guideModel.place.modifier.PlaceModifiersViewModel

object GuideModule {
    /**
     * The invoke operator lets callers write GuideModule(), and every call builds a new Module.
     */
    operator fun invoke(): Module = module {
        // A factory gives each injection its own view model, with constructor arguments resolved
        // by type from the Koin graph.
        factory { PlaceModifiersViewModel(get()) }
        factory { PlaceListViewModel(get(), get()) }
        factory { PlaceDetailViewModel(get(), get()) }
        // A single controller is shared, and bind lets requests for FollowRotationController get
        // this same instance.
        single {
            SensorFollowRotationController(CoroutinePermissions.instance, LocationRequests.fastLocationRequest)
        }.bind(FollowRotationController::class)
        factory {
            UserLocationViewModel(
                CoroutinePermissions.instance,
                get(),
                LocationRequests.fastLocationRequest
            )
        }
        // The bind registers the memory manager under DatabaseUpdateTime as well.
        single { TreespotDatabaseManager.memory }.bind(DatabaseUpdateTime::class)
    }
}
