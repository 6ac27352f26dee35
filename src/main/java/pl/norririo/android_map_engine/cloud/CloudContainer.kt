/*
 * Positions inflated tooltip views ("clouds") over a map by converting each cloud's LatLng to a
 * screen point through the supplied pointMapper. createCloudGroup inflates a frame into a lazily
 * created FrameLayout under root and registers the group. showCloud stores a position, marker
 * binding and top margin on a group and places it, while hideCloud clears them. onMapMoved
 * re-places positioned groups after map movement, and clusteringFinished hides groups whose marker
 * is gone. Listeners hear about every showCloud call, but only about hides of groups that had a
 * position.
 */
package pl.norririo.android_map_engine.cloud

import android.content.Context
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import pl.norririo.android_map_engine.R
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.map_engine.listeners.ClusterFinishedListener
import pl.norririo.map_engine.marker.Marker

class CloudContainer(
    root: ViewGroup,
    private val pointMapper: (LatLng) -> PointF,
) : ClusterFinishedListener {

    private val context: Context = root.context
    private val layoutInflater = LayoutInflater.from(context)

    private val mutableGroups = ArrayList<CloudGroup>()
    val groups: List<CloudGroup> = mutableGroups

    /**
     * Created on first access, which also attaches it to root; clipping is disabled so clouds may
     * draw outside the container's bounds.
     */
    private val cloudContainer: FrameLayout by lazy {
        FrameLayout(context).apply {
            root.addView(this)
            clipChildren = false
            clipToPadding = false
        }
    }

    fun onMapMoved() {
        // Each group reporting hasPosition is projected to a screen point and moved there, so
        // clouds follow the map.
        groups.filter { it.hasPosition }.map { Pair(pointMapper(it.position!!), it) }.forEach {
            it.second.moveTo(it.first)
        }
    }

    fun showCloud(cloudGroup: CloudGroup, position: LatLng) {
        cloudGroup.apply {
            // Drops any earlier marker binding and asks the policy for the margin used when there
            // is no marker.
            bindedMarker = null
            this.position = position
            topMargin = topMarginPolicy(null)

            moveTo(pointMapper(position))
        }
        notifyCloudShowed(cloudGroup)
    }

    fun showCloud(cloudGroup: CloudGroup, marker: Marker) {
        cloudGroup.apply {
            bindedMarker = marker
            this.position = marker.position
            topMargin = topMarginPolicy(marker)

            moveTo(pointMapper(marker.position))
        }
        notifyCloudShowed(cloudGroup)
    }

    fun hideCloud(cloudGroup: CloudGroup) {
        cloudGroup.bindedMarker = null
        // The marker binding is always cleared, but listeners are notified only if the cloud had a
        // position, so a second hide sends no callback.
        if (cloudGroup.position != null) {
            cloudGroup.position = null
            notifyCloudHidden(cloudGroup)
        }
    }

    fun isCloudVisible(cloudGroup: CloudGroup): Boolean {
        return cloudGroup.position != null
    }

    /**
     * Creates new tooltip and adds it to the view hierarchy.
     */
    fun createCloudGroup(
        @LayoutRes layoutId: Int,
        tag: String,
        topMarginPolicy: (marker: Marker?) -> Int = CloudGroup.defaultTopMarginPolicy,
    ): CloudGroup {
        // Tags must be unique; a duplicate throws IllegalArgumentException before anything is
        // inflated.
        require(groups.none { it.tag == tag }) { "Cloud with tag $tag is already added" }

        // The frame is inflated unattached and added explicitly; the caller's layout then goes
        // inside its cloud_container_in_frame child.
        val frame = layoutInflater.inflate(R.layout.cloud_frame, cloudContainer, false) as ViewGroup
        cloudContainer.addView(frame)

        val cloudContainerInFrame: ViewGroup = frame.findViewById(R.id.cloud_container_in_frame)

        val cloudLayout = layoutInflater.inflate(layoutId, cloudContainerInFrame, false)

        cloudContainerInFrame.addView(cloudLayout)

        return CloudGroup(
            cloud = frame,
            tag = tag,
            topMarginPolicy = topMarginPolicy,
        ).apply {
            mutableGroups.add(this)
            frame.translationY = -400f

            frame.post {

                // Reset the offset applied before the first layout pass
                frame.translationY = 0f

                // A group shown before this runs is placed at its position now; any other group
                // starts hidden.
                if (!hasPosition) frame.hideView()
                else moveTo(pointMapper(position!!))
            }
        }
    }

    /**
     * Each group goes through hideCloud, so listeners hear only about groups that were visible.
     */
    fun hideAllClouds() = groups.forEach { hideCloud(it) }

    fun addCloudListener(cloudListener: CloudListener) {
        cloudListeners += cloudListener
    }

    fun addCloudListener(
        onCloudHidden: (CloudGroup) -> Unit = {},
        onCloudShowed: (CloudGroup) -> Unit = {},
    ) {
        // The wrapper object is not returned, so a listener added this way cannot later be passed
        // to removeCloudListener.
        cloudListeners += object : CloudListener {
            override fun onCloudShowed(cloudGroup: CloudGroup) = onCloudShowed.invoke(cloudGroup)

            override fun onCloudHidden(cloudGroup: CloudGroup) = onCloudHidden.invoke(cloudGroup)
        }
    }

    fun removeCloudListener(cloudListener: CloudListener) {
        cloudListeners -= cloudListener
    }

    private val cloudListeners = ArrayList<CloudListener>()

    private fun notifyCloudShowed(cloudGroup: CloudGroup) {
        cloudListeners.forEach {
            it.onCloudShowed(cloudGroup)
        }
    }

    private fun notifyCloudHidden(cloudGroup: CloudGroup) {
        cloudListeners.forEach {
            it.onCloudHidden(cloudGroup)
        }
    }

    override fun clusteringFinished(remainingMarkers: MutableList<Marker>) {
        // Hides each group for which bindedMarkerDisappeared returns true for the markers
        // remaining after clustering.
        groups.filter {
            it.bindedMarkerDisappeared(remainingMarkers)
        }.forEach {
            hideCloud(it)
        }
    }
}
