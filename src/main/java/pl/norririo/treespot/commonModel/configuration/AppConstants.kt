/*
 * Holds app-wide values: the placeholder photo, tile and route-finder endpoints, parameter and
 * category ids, the year range, and AR distance limits. The var fields can be reassigned while the
 * app runs.
 */
package pl.norririo.treespot.commonModel.configuration

import java.util.Date

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.commonModel.R

object AppConstants {

    val noPhoto = Photo.Resource(R.drawable.no_photo)

    val mapTileKey = "app-raster-tile-url"
    var mapTileUrl = "http://maps.tiles.example:8091/styles/basic-preview/{z}/{x}/{y}@2x.png"

    /**
     * The route finder that the map asks for routes.
     */
    var routeFinderUrl = "https://api.routes.example/route-finder-dev/routes"

    val yearParamId = 1
    val authorParamId = 2
    val traktKrolewskiCategoryId = 4
    val gettoWarszawskieCategoryId = 5

    var startYear = 1900
    /**
     * Date.year counts years from 1900, so adding 1900 gives the calendar year. The value is
     * computed once, when the object is first initialized.
     */
    var endYear = (Date().year + 1900)

    val minArDistance = 30.meters
    val arPoisDistance = 1.kilometers
    val POLICY_PRIVACY_SLUG = "policy-privacy"

}
