// Stand-in for Sceneform's math (com.google.ar.sceneform.math), which no registry serves: vectors
// and rotation quaternions, only the members the app calls.
package com.google.ar.sceneform.math

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

data class Vector3(val x: Float, val y: Float, val z: Float)

data class Quaternion(val x: Float = 0f, val y: Float = 0f, val z: Float = 0f, val w: Float = 1f) {
    companion object {
        /** The rotation by the angle in degrees about the axis. */
        @JvmStatic
        fun axisAngle(axis: Vector3, degrees: Float): Quaternion {
            val half = Math.toRadians(degrees.toDouble()) / 2
            val length = sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z)
            val s = (sin(half) / length).toFloat()
            return Quaternion(axis.x * s, axis.y * s, axis.z * s, cos(half).toFloat())
        }

        /** The rotation b followed by a. */
        @JvmStatic
        fun multiply(a: Quaternion, b: Quaternion) = Quaternion(
            a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
            a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
            a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
            a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z
        )
    }
}
