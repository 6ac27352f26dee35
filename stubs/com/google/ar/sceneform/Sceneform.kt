// Stand-in for Sceneform (com.google.ar.sceneform), which no registry serves: the renderer and the
// camera are a device. The scene view draws nothing; it keeps its nodes and calls the scene's
// update listeners once a frame (16 ms) while it is attached, each frame seeing the device's frame.
package com.google.ar.sceneform

import android.content.Context
import android.widget.FrameLayout
import com.google.ar.core.Anchor
import com.google.ar.core.Frame
import com.google.ar.core.Session
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Renderable

class FrameTime(val deltaSeconds: Float)

abstract class NodeParent {
    val children = mutableListOf<Node>()

    fun addChild(node: Node) = node.setParent(this)
}

open class Node : NodeParent() {
    var name: String = ""
    var renderable: Renderable? = null
    var worldScale = Vector3(1f, 1f, 1f)
    var localPosition = Vector3(0f, 0f, 0f)
    /**
     * This is independent of localPosition and of the parents here, whereas in Sceneform each one
     * follows from the other through the node's parents.
     */
    var worldPosition = Vector3(0f, 0f, 0f)
    var localRotation = Quaternion()
    private var parentOfNode: NodeParent? = null

    fun setParent(parent: NodeParent?) {
        parentOfNode?.children?.remove(this)
        parentOfNode = parent
        parent?.children?.add(this)
    }
}

class AnchorNode(val anchor: Anchor) : Node()

class Scene : NodeParent() {
    fun interface OnUpdateListener {
        fun onUpdate(frameTime: FrameTime)
    }

    private val listeners = mutableListOf<OnUpdateListener>()

    fun addOnUpdateListener(listener: OnUpdateListener) {
        listeners.add(listener)
    }

    fun removeOnUpdateListener(listener: OnUpdateListener) {
        listeners.remove(listener)
    }

    internal fun update(frameTime: FrameTime) = listeners.toList().forEach { it.onUpdate(frameTime) }
}

class PlaneRenderer {
    var isVisible = true
}

class ArSceneView(context: Context) : FrameLayout(context) {
    val scene = Scene()
    val planeRenderer = PlaneRenderer()
    val session: Session? = Session()
    var arFrame: Frame? = null
        private set

    private val frame = object : Runnable {
        override fun run() {
            arFrame = Frame()
            // deltaSeconds is always 0.016 here, whatever time passed, while Sceneform measures it
            // between frames.
            scene.update(FrameTime(FRAME_MS / 1000f))
            postDelayed(this, FRAME_MS)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(frame, FRAME_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(frame)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
