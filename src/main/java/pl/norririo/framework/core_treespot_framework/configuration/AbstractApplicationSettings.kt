/*
 * Abstract settings that an app hands to the framework by assigning TreespotApplication.settings.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

/**
 * The settings an app gives the framework.
 */
abstract class AbstractApplicationSettings {
    abstract val webViewSettings: BaseWebViewSettings
    abstract val databaseSettings: AbstractDatabaseSettings
    abstract val routerSettings: AbstractRouterSettings
    /**
     * The map's starting camera as target and zoom; AbstractMapFragment.prepareMap destructures it
     * in that order.
     */
    abstract val baseCameraUpdateIngredients: Pair<LatLng, Float>
    abstract val placeHolderDrawable: Int
    abstract val menuDefaultDirection: Int
    /**
     * The sealed AudioMarkerIcon has one variant, Icon, which holds a drawable resource id.
     */
    abstract val audioMarkerIcon: AudioMarkerIcon
    abstract val photoSize: ImageSize
    abstract val defaultMarkerIconSize: ImageSize
}
