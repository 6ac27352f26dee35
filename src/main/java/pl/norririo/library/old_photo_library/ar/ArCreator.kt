/*
 * Anchors an old photo on the first flat surface found at the screen centre and turns it toward
 * the photo's real-world bearing. create reports FindSurface, loads the models, then registers a
 * per-frame listener that hit-tests the centre. On the first valid hit, that listener anchors the
 * scene, reports PhotoRendered, stops plane finding and removes itself. The nodes are attached
 * only inside the compass callback, so PhotoRendered may be reported before they appear.
 */
package pl.norririo.library.old_photo_library.ar

import android.content.Context
import android.graphics.Point
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.ar.core.Anchor
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.Plane
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.ux.ArFragment
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.old_photo_library.model.OldPhoto

class ArCreator (
    private val arFragment: ArFragment,
    private val context: Context,
    private val oldPhoto: OldPhoto,
    private val view: View
) {

    /**
     * Written by the activity's rotation listener. It is read once, in renderScene, and the value
     * at that moment is passed on as a Double.
     */
    var phoneRotation: Float = 0f

    fun create(
        renderingState: (RenderingState) -> Unit
    ) {
        // Reported before model loading starts, so the hint is visible while the models load.
        renderingState(RenderingState.FindSurface)
        val arSceneView = arFragment.arSceneView
        ModelLoader.loadModels(context, oldPhoto) { scene ->
            // Checks every frame for a surface and removes itself once the scene is placed
            lateinit var updateListener: Scene.OnUpdateListener
            // The lateinit variable lets the lambda name its own instance in
            // removeOnUpdateListener.
            updateListener = Scene.OnUpdateListener {
                // arFrame is null before the session runs. tryToPlaceScene then returns null, and
                // the listener simply retries on the next frame.
                val arFrame = arFragment.arSceneView?.arFrame
                val anchor = tryToPlaceScene(getScreenCenter(), arFrame)
                if (anchor != null) {
                    calculateSceneAngleAndRender(arSceneView, anchor, scene)
                    renderingState(RenderingState.PhotoRendered(scene.photoFrame.view))
                    onRenderFinished(arSceneView)
                    // Removal comes last. Until it runs, every frame hit-tests again and could
                    // create another anchor.
                    arFragment.arSceneView.scene.removeOnUpdateListener(updateListener)
                }
            }
            arFragment.arSceneView.scene.addOnUpdateListener(updateListener)
        }
    }

    private fun getScreenCenter(): Point{
        // Falls back to the top-left corner, (0, 0), when the fragment has no view. For example, a
        // 1080×1920 view gives (540, 960).
        return if (arFragment.view == null) {
            Point(0, 0)
        } else {
            Point(arFragment.view!!.width / 2, arFragment.view!!.height / 2)
        }
    }

    private fun onRenderFinished(arSceneView: ArSceneView) {
        // Hides the plane dots and turns off plane detection, since no further placement is
        // needed.
        arSceneView.planeRenderer.isVisible = false
        // The session's config is a copy: the changed one is handed back.
        arSceneView.session?.let { session ->
            session.configure(session.config.apply { planeFindingMode = Config.PlaneFindingMode.DISABLED })
        }
    }

    private fun tryToPlaceScene(point: Point, frame: Frame?): Anchor? {
        // Hit tests run only while the camera is tracking. ARCore sorts hits nearest first, so the
        // nearest hit on a Plane whose pose lies inside the plane's polygon wins. Hits on feature
        // points or outside that polygon are skipped.
        if (frame != null && frame.camera.trackingState == TrackingState.TRACKING) {
            val hits = frame.hitTest(point.x.toFloat(), point.y.toFloat())
            for (hit in hits) {
                val trackable = hit.trackable
                if (trackable is Plane && trackable.isPoseInPolygon(hit.hitPose)) {
                    return hit.createAnchor()
                }
            }
        }
        return null
    }

    private fun calculateSceneAngleAndRender(
        arSceneView: ArSceneView,
        anchor: Anchor,
        renderables: SceneRenderable
    ) {
        val anchorNode = AnchorNode(anchor)
        anchorNode.setParent(arSceneView.scene)
        // The listener runs in the fragment view's lifecycleScope, which is cancelled when that
        // view is destroyed.
        val compassListener = CompassListener(context, arFragment.viewLifecycleOwner.lifecycleScope)
        compassListener.loadCompassAngle { rotation ->
            renderScene(rotation.toFloat(), anchorNode, renderables)
        }
    }

    private fun renderScene(
        compassAngle: Float,
        anchorNode: AnchorNode,
        renderables: SceneRenderable
    ) {
        val photoPositionCoordinate = oldPhoto.photoPosition
        val userPosition = LatLngAlt.create(oldPhoto.getLatitude(), oldPhoto.getLongitude())
        val photoPosition = LatLngAlt.create(photoPositionCoordinate.latitude, photoPositionCoordinate.longitude)
        val angleToPhoto = userPosition.angleToCoordinate(photoPosition)
        // Both branches give angleToPhoto minus compassAngle. For example, compass 30 with bearing
        // 100 gives 70, and compass 100 with bearing 30 gives -70.
        val sceneAngle = if (compassAngle < angleToPhoto) {
            angleToPhoto - compassAngle
        } else {
            -(compassAngle - angleToPhoto)
        }
        val sceneCreator = Creator()
        val frame = sceneCreator.createPhotoFrame(renderables.photoFrame)
        val circle = sceneCreator.createUserCircle(renderables.userCircle)
        val node = Node().apply {
            addChild(frame)
            // Turns the node by -sceneAngle degrees around the vertical Y axis; Sceneform's
            // axisAngle takes degrees. The frame is a child of this node and turns with it, while
            // the circle goes straight onto the anchor and stays unrotated.
            localRotation = Quaternion.axisAngle(Vector3(0f, 1f, 0f), -sceneAngle.toFloat())
            // Receives the same angle and the current phoneRotation. Rotation changes after this
            // point do not reach it.
            PhotoGestureListener(context, view, -sceneAngle.toFloat())
                .addGestures(this, frame, phoneRotation.toDouble())
        }
        anchorNode.addChild(circle)
        anchorNode.addChild(node)
    }
}
