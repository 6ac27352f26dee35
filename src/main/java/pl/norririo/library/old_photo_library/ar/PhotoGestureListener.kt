/*
 * Turns touch gestures on the photo's touch area into rotation and scaling of AR nodes.
 * addGestures wires a scroll detector, which adds drag distances into two angles and rotates
 * mainNode. It also wires a pinch detector, which multiplies a running scale applied to
 * photoFrame. The angles and the scale are kept in fields, so each gesture continues from where
 * the last one ended. Both angles are split between the Y and X axes by the cosine and sine of
 * phoneRotation, which is captured when addGestures is called.
 */
package pl.norririo.library.old_photo_library.ar

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import pl.norririo.library.beacon_audio_manager_library.R
import kotlin.math.cos
import kotlin.math.sin

class PhotoGestureListener(
    private val context: Context,
    private val view: View,
    initPhotoMovementY: Float
) {
    private var photoMovementY = initPhotoMovementY
    private var photoMovementX = 0f
    private var scale = Creator.photoDefaultScale

    fun addGestures(mainNode: Node, photoFrame: Node, phoneRotation: Double) {
        val touchArea = view.findViewById<View>(R.id.touch_view)
        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Horizontal drag feeds the Y-axis angle and vertical drag the X-axis angle, in
                // degrees: 40 px of horizontal scroll adds 2 degrees.
                photoMovementY += distanceX / 20
                photoMovementX += distanceY / 22
                val cosinus = cos(phoneRotation)
                val sinus = sin(phoneRotation)
                // With phoneRotation 0, cos is 1 and sin is 0, so this reduces to a turn about Y
                // by photoMovementY and about X by photoMovementX. At pi/2 the drags swap axes,
                // and the X drag acts with its sign flipped.
                val rotation = Quaternion.multiply(
                    Quaternion.multiply(
                        Quaternion.axisAngle(
                            Vector3(0f, 1f, 0f),
                            photoMovementY * cosinus.toFloat()
                        ),
                        Quaternion.axisAngle(
                            Vector3(1f, 0f, 0f),
                            photoMovementY * sinus.toFloat()
                        )
                    ),
                    Quaternion.multiply(
                        Quaternion.axisAngle(
                            Vector3(0f, 1f, 0f),
                            -photoMovementX * sinus.toFloat()
                        ),
                        Quaternion.axisAngle(
                            Vector3(1f, 0f, 0f),
                            photoMovementX * cosinus.toFloat()
                        )
                    )
                )
                // The rotation is replaced rather than composed, because the angles are already
                // running totals.
                mainNode.localRotation = rotation
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        }

        val pinchListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector?): Boolean {
                detector?.apply {
                    // Each pinch event multiplies the running total, so two events with factor 1.1
                    // grow a scale of 30 to 36.3.
                    scale *= scaleFactor
                    photoFrame.worldScale = Vector3(scale, scale, scale)
                }
                return true
            }
        }

        val gestureDetector = GestureDetectorCompat(context, gestureListener)
        val scaleDetector = ScaleGestureDetector(context, pinchListener)
        // Both detectors see every event, and returning true consumes the touch so the view keeps
        // receiving the rest of the gesture.
        touchArea.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            scaleDetector.onTouchEvent(event)
            true
        }
    }

}
