/*
 * Supplies the app's concrete values to the framework's AbstractApplicationSettings. These are the
 * web view, database and router settings objects, the starting camera pair, the placeholder and
 * marker drawables, the menu direction and the image sizes.
 */
package pl.norririo.treespot.commonModel.configuration.settings

import android.view.View

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.commonModel.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

object ApplicationSettings : AbstractApplicationSettings() {

    override val webViewSettings: BaseWebViewSettings = WebViewSettings
    override val databaseSettings: AbstractDatabaseSettings = DatabaseSettings
    override val routerSettings: AbstractRouterSettings = RouterSettings
    /**
     * Pairs a target point with the Float 6f, and the framework builds its starting camera update
     * from these two values.
     */
    override val baseCameraUpdateIngredients: Pair<LatLng, Float> = LatLng(50.056911, 19.93279) to 6f
    override val placeHolderDrawable: Int = R.drawable.no_photo
    /**
     * RTL is used as the default menu direction whatever the device locale is.
     */
    override val menuDefaultDirection: Int = View.LAYOUT_DIRECTION_RTL
    override val audioMarkerIcon: AudioMarkerIcon = AudioMarkerIcon.Icon(R.drawable.marker_audio_icon)
    /**
     * Photos are requested at XLARGE, while marker icons default to MEDIUM.
     */
    override val photoSize: ImageSize = ImageSize.XLARGE
    override val defaultMarkerIconSize: ImageSize = ImageSize.MEDIUM

}
