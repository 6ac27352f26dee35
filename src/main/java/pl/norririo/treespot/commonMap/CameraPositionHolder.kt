package pl.norririo.treespot.commonMap

import com.google.android.gms.maps.model.CameraPosition

/**
 * A camera position that a new map starts from instead of the default one.
 */
object CameraPositionHolder {
    var cameraPosition: CameraPosition? = null
}
