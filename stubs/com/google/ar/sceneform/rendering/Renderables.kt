// Stand-in for Sceneform's renderables (com.google.ar.sceneform.rendering), which no registry
// serves: a model is read from the app's assets, a view renderable inflates its layout; nothing is
// drawn.
package com.google.ar.sceneform.rendering

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import java.util.concurrent.CompletableFuture

open class Renderable

class ModelRenderable private constructor(val model: ByteArray) : Renderable() {
    class Builder {
        private var load: () -> ByteArray = { throw IllegalStateException("No source") }

        fun setSource(context: Context, uri: Uri) = apply {
            load = { context.assets.open(uri.toString()).use { it.readBytes() } }
        }

        /** Fails when the model cannot be read. */
        fun build(): CompletableFuture<ModelRenderable> =
            runCatching { CompletableFuture.completedFuture(ModelRenderable(load())) }
                .getOrElse { CompletableFuture<ModelRenderable>().apply { completeExceptionally(it) } }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class ViewRenderable private constructor(val view: View) : Renderable() {
    var isShadowCaster = true

    class Builder {
        private lateinit var create: () -> View

        fun setView(context: Context, layoutResId: Int) = apply {
            create = { LayoutInflater.from(context).inflate(layoutResId, null) }
        }

        fun build(): CompletableFuture<ViewRenderable> = CompletableFuture.completedFuture(ViewRenderable(create()))
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
