package library.admistad.pl.map_library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdate
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

/**
 * A screen with a plain map: its layout ([layoutId]) with the map's layout ([baseMapLayoutId],
 * a ControlledMapView) beneath its views, the camera at [defaultCameraUpdate] at first.
 */
abstract class BaseSimpleMapFragment : Fragment() {

    abstract val baseMapLayoutId: Int

    abstract val defaultCameraUpdate: CameraUpdate

    abstract val layoutId: Int

    /**
     * Where the map's tiles kept for offline use lie.
     */
    open val offlineMapDirectory: String = ""

    lateinit var mapView: ControlledMapView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(layoutId, container, false) as ViewGroup
        val map = inflater.inflate(baseMapLayoutId, root, false)
        root.addView(map, 0)
        mapView = map as ControlledMapView
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView.runOnMap { it.moveCamera(defaultCameraUpdate) }
    }
}
