/*
 * Builds a map screen by inflating the subclass layout and then the base map layout into it,
 * finding the first ControlledMapView by a depth-first search and keeping it in mapView. Once the
 * view exists, the map gets the factory's default tile before prepareMap runs, so an override of
 * prepareMap works on a map that already has that background. mapView is set only in onCreateView,
 * so reading it before then throws.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import java.io.File

/**
 * A screen with a map: its layout holds the map's own layout, whose map gets the factory's
 * default background and then [prepareMap].
 */
abstract class AbstractMapFragment : Fragment() {

    abstract val tileFactory: DefaultTileFactory

    abstract val layoutId: Int

    abstract val baseMapLayoutId: Int

    /**
     * Where the tiles kept for offline use lie, as zoom/x/y.png.
     */
    val offlineMapsPath: String get() = File(requireContext().filesDir, OFFLINE_MAPS).path

    lateinit var mapView: ControlledMapView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(layoutId, container, false) as ViewGroup
        inflater.inflate(baseMapLayoutId, root, true)
        // The !! makes a base map layout without a ControlledMapView throw here; the search checks
        // each view itself before its children, in child order.
        mapView = root.findMapView()!!
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView.runOnMap { map ->
            tileFactory.createDefaultTile().apply(map)
            prepareMap(map)
        }
    }

    /**
     * Puts the camera where the app's settings start the map.
     */
    open fun prepareMap(map: GoogleMap) {
        // TreespotApplication.settings must be assigned before any map is prepared, or this
        // lateinit read throws.
        val (target, zoom) = TreespotApplication.settings.baseCameraUpdateIngredients
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(target).zoom(zoom).build()))
    }

    companion object {
        const val OFFLINE_MAPS = "offline_maps"
    }

    private fun View.findMapView(): ControlledMapView? =
        this as? ControlledMapView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findMapView() }
}
