/*
 * A serializable description of how the map opens: one animate policy that frames the camera, and
 * a list of load policies that each name a kind of item with its modifiers. The policy travels in
 * a Bundle through the two extensions at the end, which share one key. Each animate policy offers
 * its own createCameraUpdate taking the points it frames. Those points come from loaded segments
 * and places, so callers check the policy's type before asking for an update.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Bundle
import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.extensions.getKotlinSerializable
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.extensions.putKotlinSerializable
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * What the map loads when it opens, and how its camera frames it.
 */
@Serializable
class CumulativeMapPolicy(
    val animatePolicy: CumulativeMapAnimatePolicy,
    val loadPolicies: List<CumulativeMapLoadPolicy>
) {
    /**
     * Wraps a single load policy in a one-element list.
     */
    constructor(animatePolicy: CumulativeMapAnimatePolicy, loadPolicy: CumulativeMapLoadPolicy) :
        this(animatePolicy, listOf(loadPolicy))

    /**
     * createDefault passes animate = false, so the camera moves without animation. It loads
     * places, then trips, with no modifiers.
     */
    companion object {
        /**
         * All places and trips, framed with the given padding.
         */
        fun createDefault(paddingPx: Int) = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToTripsAndPlaces(paddingPx, false),
            listOf(CumulativeMapLoadPolicy.Places(), CumulativeMapLoadPolicy.Trip())
        )
    }
}

/**
 * The subclasses share no method, because each camera update needs different input: segments and
 * places, only segments, or places.
 */
@Serializable
sealed class CumulativeMapAnimatePolicy {
    @Serializable
    class ToTripsAndPlaces(val edgePadding: Int, val animate: Boolean) : CumulativeMapAnimatePolicy() {
        /**
         * Every point of every segment is joined with the places into one list to fit; for
         * example, two segments of 3 points plus 2 places give 8 points framed with edgePadding.
         */
        fun createCameraUpdate(segments: List<MapSegment>, pois: List<LatLngAlt>): CameraPositionUpdate =
            CameraPositionUpdate.ToPointList(segments.flatMap { it.getPoints() } + pois, edgePadding, animate)
    }

    @Serializable
    class ToTrips(val edgePadding: Int, val animate: Boolean) : CumulativeMapAnimatePolicy() {
        /**
         * Frames segment points only, so loaded places do not move the camera.
         */
        fun createCameraUpdate(segments: List<MapSegment>): CameraPositionUpdate =
            CameraPositionUpdate.ToPointList(segments.flatMap { it.getPoints() }, edgePadding, animate)
    }

    /**
     * Fits the places; a single place is shown close up.
     */
    @Serializable
    class ToPlaces(val boundsPadding: Int, val timeToLocationSec: Double, val animate: Boolean) :
        CumulativeMapAnimatePolicy() {
        fun createCameraUpdate(places: List<LatLngAlt>): CameraPositionUpdate =
            CameraPositionUpdate.ToPointList(places, boundsPadding, animate)

        /**
         * A one-point list gives bounds with no size, so a single place is centred at the fixed
         * zoom 16.0 instead.
         */
        fun createCameraUpdate(place: LatLngAlt): CameraPositionUpdate =
            CameraPositionUpdate.ToPointZoom(place, zoom = 16.0, animate = animate)
    }
}

/**
 * Where the map's camera goes as the map starts and its segments and places load; null leaves it.
 */
interface CumulativeMapAnimator {
    fun onMapStarted(): CameraPositionUpdate?
    fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate?
    fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate?
}

/**
 * Each load policy names one kind of item for the map and the modifiers its items are filtered or
 * ordered by.
 */
@Serializable
sealed class CumulativeMapLoadPolicy {
    abstract val modifiers: List<ItemModifier>

    @Serializable
    class Trip(override val modifiers: List<ItemModifier> = emptyList()) : CumulativeMapLoadPolicy() {
        // Lets a trip load take one modifier without building the list.
        constructor(modifier: ItemModifier) : this(listOf(modifier))
    }

    @Serializable
    class Places(override val modifiers: List<ItemModifier> = emptyList()) : CumulativeMapLoadPolicy() {
        constructor(modifier: ItemModifier) : this(listOf(modifier))
    }

    @Serializable
    object Events : CumulativeMapLoadPolicy() {
        /**
         * The getter returns a new empty list on each read; events carry no modifiers.
         */
        override val modifiers: List<ItemModifier> get() = emptyList()
    }
}

/**
 * The one key that both putCumulativeMapPolicy and cumulativeMapPolicy use, so the policy is read
 * back from where it was written.
 */
private const val CUMULATIVE_MAP_POLICY = "CUMULATIVE_MAP_POLICY"

/**
 * Writes the policy with its generated serializer and returns what putKotlinSerializable returns.
 */
fun Bundle.putCumulativeMapPolicy(policy: CumulativeMapPolicy): Bundle =
    putKotlinSerializable(CUMULATIVE_MAP_POLICY, policy, CumulativeMapPolicy.serializer())

/**
 * Reads with the same serializer used to write; the result is nullable.
 */
val Bundle.cumulativeMapPolicy: CumulativeMapPolicy?
    get() = getKotlinSerializable(CUMULATIVE_MAP_POLICY, CumulativeMapPolicy.serializer())
