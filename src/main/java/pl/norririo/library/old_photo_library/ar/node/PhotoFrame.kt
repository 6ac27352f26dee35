/*
 * Builds a Sceneform node named photoFrame that carries a renderable, is scaled in world space and
 * is placed relative to its parent.
 */
package pl.norririo.library.old_photo_library.ar.node

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable

class PhotoFrame(
    renderable: Renderable?,
    scale: Vector3,
    position: Vector3
) : Node() {

    init {
        name = "photoFrame"
        this.renderable = renderable
        worldScale = scale
        localPosition = position
    }
}
