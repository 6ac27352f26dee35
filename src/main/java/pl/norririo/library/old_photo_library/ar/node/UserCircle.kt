/*
 * Builds a Sceneform node named userCircle with a renderable, world scale and position, which
 * defaults to the origin.
 */
package pl.norririo.library.old_photo_library.ar.node

import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable

class UserCircle(
    renderable: Renderable?,
    scale: Vector3,
    position: Vector3 = Vector3(0f, 0f, 0f)
) : Node() {

    init {
        name = "userCircle"
        this.renderable = renderable
        worldScale = scale
        // Sets the world position rather than a local one, so the node lands there whatever its
        // parent.
        worldPosition = position
    }
}
