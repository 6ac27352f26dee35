// Stand-in for Sceneform's ArFragment (com.google.ar.sceneform.ux), which no registry serves: a
// fragment whose view is the scene view of the camera (a device; see ArSceneView).
package com.google.ar.sceneform.ux

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.ar.sceneform.ArSceneView

open class ArFragment : Fragment() {
    val arSceneView: ArSceneView by lazy { ArSceneView(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = arSceneView
}
