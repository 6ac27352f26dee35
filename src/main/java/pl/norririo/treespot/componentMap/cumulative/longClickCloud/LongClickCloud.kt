package pl.norririo.treespot.componentMap.cumulative.longClickCloud

import android.view.View
import android.widget.TextView
import library.admistad.pl.map_library.Cloud.AbsCloudView
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentMap.R

/**
 * A point of the map that was pressed.
 */
class LocationInfo(val position: LatLngAlt)

/**
 * The cloud of a long-pressed point: its coordinates, "navigate here", which hands the point on,
 * and a close button.
 */
class LongClickCloud(
    container: CloudContainer,
    private val onClose: () -> Boolean,
    private val onNavigationPointSelected: (LatLngAlt) -> Unit
) : AbsCloudView<LocationInfo>(container, R.layout.cloud_long_click) {

    override fun bind(cloud: View, items: List<LocationInfo>) {
        val position = items.firstOrNull()?.position ?: return
        cloud.findViewById<TextView>(R.id.long_click_position).text = position.toGeographicCoordinateFormat()
        cloud.findViewById<View>(R.id.long_click_navigate).onClick {
            onNavigationPointSelected(position)
            onClose()
        }
        cloud.findViewById<View>(R.id.long_click_close).onClick { onClose() }
    }
}
