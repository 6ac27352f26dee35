/*
 * Holds a loaded model renderable and a view renderable together as one immutable value.
 */
package pl.norririo.library.old_photo_library.ar

import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable

data class SceneRenderable(
    val userCircle: ModelRenderable,
    val photoFrame: ViewRenderable
)
