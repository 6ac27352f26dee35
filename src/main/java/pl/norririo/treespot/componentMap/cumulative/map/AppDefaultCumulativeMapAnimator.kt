/*
 * Chooses where the camera goes after the cumulative map's trip segments and points of interest
 * load, according to the injected policy. ToTrips frames the segments as soon as they arrive, and
 * ToPlaces frames the valid points. ToTripsAndPlaces caches each list and returns an update only
 * after both have arrived, in either order. Any other policy yields null, and onMapStarted never
 * moves the camera. isFirstLoad lets the first point load with several valid points override the
 * policy.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimator

internal class AppDefaultCumulativeMapAnimator(
    private val animatePolicy: CumulativeMapAnimatePolicy
) : CumulativeMapAnimator {

    private var isFirstLoad = true
    private var segments: List<MapSegment>? = null
    private var pois: List<LatLngAlt>? = null

    override fun onMapStarted(): CameraPositionUpdate? {
        return null
    }

    override fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate? {
        return when (animatePolicy) {
            is CumulativeMapAnimatePolicy.ToTrips -> {
                animatePolicy.createCameraUpdate(segments)
            }

            else -> {
                this.segments = segments
                animateToPoiAndSegments(animatePolicy)
            }
        }
    }

    override fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate? {

        // A point is kept only if both coordinates are non-zero, so (0.0, 21.0) is dropped.
        val validPois = pois.filter {
            it.latitude != 0.0 && it.longitude != 0.0
        }
        // On the first load with two or more valid points, a fixed point at zoom 11.5 is returned
        // whatever the policy, and the policy branch is skipped. With zero or one valid point the
        // flag stays set, unless the ToPlaces branch clears it.
        if (isFirstLoad) {
            if (validPois.size > 1) {
                val cameraPositionOfWarsaw = CameraPositionUpdate.ToPointZoom(
                    latLng = LatLng.create(52.239975, 21.023342),
                    zoom = 11.5
                )
                isFirstLoad = false
                return cameraPositionOfWarsaw
            }
        }

        return when (animatePolicy) {
            is CumulativeMapAnimatePolicy.ToPlaces -> {
                isFirstLoad = false
                // Two or more points use the list overload and one point uses the single-point
                // overload. With no valid points, null leaves the camera where it is.
                when {
                    validPois.size > 1 -> {
                        animatePolicy.createCameraUpdate(validPois)
                    }

                    validPois.size == 1 -> {
                        animatePolicy.createCameraUpdate(validPois.first())
                    }

                    else -> {
                        null
                    }
                }
            }

            else -> {
                // The cached list replaces any earlier one, so the combined update always uses the
                // latest of each list.
                this.pois = validPois
                animateToPoiAndSegments(animatePolicy)
            }
        }
    }

    // Produces an update only once both segments and pois have been loaded
    private fun animateToPoiAndSegments(
        animatePolicy: CumulativeMapAnimatePolicy
    ): CameraPositionUpdate? {
        return when (animatePolicy) {
            is CumulativeMapAnimatePolicy.ToTripsAndPlaces -> {
                val s = segments
                val p = pois
                when {
                    p != null && s != null -> {
                        animatePolicy.createCameraUpdate(s, p)
                    }

                    else -> {
                        null
                    }
                }
            }

            else -> {
                null
            }
        }
    }
}
