package library.admistad.pl.map_library.Cloud

import android.graphics.PointF
import android.view.View
import androidx.annotation.LayoutRes
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.library.view_utils_library.hideView

/**
 * A cloud over the map showing a list of items, put at a point of the screen; its view is made
 * once in the map's cloud container.
 */
abstract class AbsCloudView<T>(container: CloudContainer, @LayoutRes layoutId: Int) {

    private val group = container.createCloudGroup(layoutId, "${javaClass.name}@${System.identityHashCode(this)}")

    fun setItems(items: List<T>) = bind(group.cloud, items)

    /**
     * Fills the cloud's view with the items.
     */
    protected abstract fun bind(cloud: View, items: List<T>)

    /**
     * Shows the cloud with its tip at the screen point.
     */
    fun showView(x: Int, y: Int): Cloud<T> = Cloud(this).also { cloud ->
        // Queued after the container's first placing of a new cloud, which hides a cloud that has
        // no map position.
        group.cloud.post { cloud.updatePosition(x, y) }
    }

    class Cloud<T> internal constructor(private val view: AbsCloudView<T>) {
        var isRemoved = false
            private set

        fun updatePosition(x: Int, y: Int) {
            if (!isRemoved) view.group.moveTo(PointF(x.toFloat(), y.toFloat()))
        }

        fun remove() {
            isRemoved = true
            view.group.cloud.hideView()
        }
    }
}
