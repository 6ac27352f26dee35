// Stand-in for ARCore (com.google.ar.core), which no registry serves: the camera and its tracking
// are a device. Only the members the app calls: the camera always tracks, and a floor plane a
// metre and a half below it lies under every point of the screen.
package com.google.ar.core

enum class TrackingState { TRACKING, PAUSED, STOPPED }

class Pose(val tx: Float, val ty: Float, val tz: Float)

interface Trackable

/** A plane found by the device; this one is the floor, without edges. */
class Plane : Trackable {
    fun isPoseInPolygon(pose: Pose): Boolean = true
}

class Anchor(val pose: Pose)

class HitResult(val trackable: Trackable, val hitPose: Pose) {
    fun createAnchor() = Anchor(hitPose)
}

class Camera {
    val trackingState: TrackingState get() = TrackingState.TRACKING
}

class Frame {
    val camera = Camera()
    private val floor = Plane()

    /** The floor, where the ray through the screen point meets it. */
    fun hitTest(x: Float, y: Float): List<HitResult> = listOf(HitResult(floor, Pose(0f, -1.5f, -1f)))
}

class Config {
    enum class PlaneFindingMode { DISABLED, HORIZONTAL }

    var planeFindingMode = PlaneFindingMode.HORIZONTAL
}

/** As in ARCore, [config] is a copy; [configure] applies one. */
class Session {
    private var current = Config()

    val config: Config get() = Config().also { it.planeFindingMode = current.planeFindingMode }

    fun configure(config: Config) {
        current = config
    }
}
