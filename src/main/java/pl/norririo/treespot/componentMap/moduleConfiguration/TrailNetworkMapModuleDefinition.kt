/*
 * Builds the Koin module for the map feature. View models are registered as factories, so every
 * injection creates a new instance. The tile repository, the HTTP client and the route finder are
 * singletons, each created once per container on first request. The route finder resolves the same
 * HttpClient singleton, so its calls share one JSON serializer, body logging, retry setting and
 * default-request hook. Dependencies fetched with get() fail at injection time if the container
 * has no definition for them.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.factory.MapTileFactory
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel
import pl.norririo.treespot.componentMap.cumulative.ar.AugmentedRealityViewModel
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.cumulative.routeDetail.MapRouteViewModel
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarViewModel
import pl.norririo.treespot.componentMap.httpClient.AndroidDeviceInterceptor
import pl.norririo.treespot.componentMap.modifier.MapPlaceModifiersViewModel
import pl.norririo.treespot.componentMap.modifier.MapTripModifiersViewModel
import pl.norririo.treespot.componentMap.navigation.MapNavigationViewModel
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder

internal object TrailNetworkMapModule {
    /**
     * The invoke operator lets callers write TrailNetworkMapModule(), and each call builds a new
     * Module instance.
     */
    operator fun invoke(): Module = module {

            factoryOf(::SearchEngine)
            factoryOf(::MapRouteViewModel)
            factoryOf(::MapNavigationViewModel)
            // The explicit get(Class) calls pick each constructor argument by type, while the
            // factoryOf entries resolve every constructor parameter automatically.
            factory { CumulativeMapFeatureViewModel(get(AppPlaceRepository::class)) }
            factory { CumulativeMapViewModel(get(AppPlaceRepository::class), get(TripRepository::class)) }
            factoryOf(::CumulativeMapToolbarViewModel)
            factory { MapPlaceModifiersViewModel(get(ModifierRepresentationRepository::class)) }
            factory { MapTripModifiersViewModel(get(ModifierRepresentationRepository::class)) }
            factory { AugmentedRealityViewModel(get(AppPlaceRepository::class)) }

            // The map's backgrounds: the raster tiles of the tile url setting.
            single {
                // The tile factory's map captures the URL value read once, when this singleton is
                // built, whereas the provider lambda reads AppConstants.mapTileUrl again on each
                // call.
                MapTileRepository(
                    MapTileFactory(mapOf(MapTileIds.amistadRaster to AppConstants.mapTileUrl)),
                    MapTileIds.amistadRaster,
                    AmistadRasterTileUrlProvider { AppConstants.mapTileUrl }
                )
            }

            single {
                // The interceptor is created once per client and captured by defaultRequest below,
                // so every request goes through this one instance.
                val deviceInterceptor = AndroidDeviceInterceptor()
                HttpClient(OkHttp) {
                    install(JsonFeature) {
                        serializer = KotlinxSerializer(Serialization.commonJson)
                    }
                    engine {
                        val loggingInterceptor = HttpLoggingInterceptor()
                        // BODY level logs the headers and full bodies of every request and
                        // response.
                        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

                        config {
                            addInterceptor(loggingInterceptor)
                            // OkHttp may then retry a request silently after a connection failure
                            // rather than surfacing it at once.
                            retryOnConnectionFailure(true)
                        }


                    }

                    // defaultRequest runs for every request built by this client and hands its
                    // builder to the interceptor before it is sent.
                    defaultRequest { deviceInterceptor.intercept(this) }
                }
            }

            // The finder gets the shared client, so its route requests inherit the JSON
            // serializer, logging and retries configured above.
            single { HttpRouteFinder(AppConstants.routeFinderUrl, get(HttpClient::class)) }
    }
}
