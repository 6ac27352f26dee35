/*
 * Either a rendered photo that carries its view, or still finding a surface.
 */
package pl.norririo.library.old_photo_library.ar

import android.view.View

sealed class RenderingState {
    class PhotoRendered(val photo: View) : RenderingState()
    object FindSurface : RenderingState()
}
