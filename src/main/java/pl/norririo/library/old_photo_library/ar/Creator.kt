/*
 * Builds the two scene nodes from renderables that are already loaded. The photo frame is scaled
 * by photoDefaultScale on every axis and placed at a fixed offset below and in front of the
 * origin. The user circle is scaled to 1.5 and given no position.
 */
package pl.norririo.library.old_photo_library.ar

import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable
import pl.norririo.library.old_photo_library.ar.node.PhotoFrame
import pl.norririo.library.old_photo_library.ar.node.UserCircle

class Creator {

    fun createPhotoFrame(photoRenderable: ViewRenderable): PhotoFrame {
        val scale = Vector3(photoDefaultScale, photoDefaultScale, photoDefaultScale)

        // In front of user
        val position = Vector3(0f, -10f, -20f)
        return PhotoFrame(
            photoRenderable,
            scale,
            position
        )
    }

    fun createUserCircle(userCircleRenderable: ModelRenderable): UserCircle {
        val modelScale = 1.5f
        val scale = Vector3(modelScale, modelScale, modelScale)
        return UserCircle(
            userCircleRenderable,
            scale
        )
    }

    companion object {
        /**
         * PhotoGestureListener starts its pinch scale from this value, so the first pinch
         * continues from the frame's initial size.
         */
        const val photoDefaultScale = 30f
    }
}
