/*
 * Immutable map screen state: the AR navigation target, the last user position and whether the AR
 * button shows.
 */
package pl.norririo.treespot.componentMap.cumulative.viewData

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.commonModel.model.place.AppPlace

data class CumulativeFeatureViewState(
        val navigateArItem: AppPlace? = null,
        val userPosition: LatLng? = null,
        val showArButton: Boolean = false,
)
