package pl.norririo.library.old_photo_library.ar

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.ViewRenderable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.library.beacon_audio_manager_library.R
import pl.norririo.library.old_photo_library.model.OldPhoto

object ModelLoader {


    fun loadModels(
        context: Context,
        oldPhoto: OldPhoto,
        callback: (SceneRenderable) -> Unit
    ) {


        val photo = oldPhoto.photo
        var photoFrame: ViewRenderable? = null

        // Started first so the model loads alongside the view renderable.
        val userCircleFuture = ModelRenderable.builder()
            .setSource(context, Uri.parse("user_circle.sfb")).build()


        ViewRenderable
            .builder()
            .setView(context, R.layout.photo_layout)
            .build()
            .thenAccept { viewRenderable ->
                photoFrame = viewRenderable
                viewRenderable.isShadowCaster = false
                // Read off the main thread, set on it.
                GlobalScope.launch(Dispatchers.Main) {
                    val bitmap = photo.get(context)
                    bitmap?.let { notNullBitmap ->
                        (photoFrame?.view as ImageView).setImageBitmap(notNullBitmap)
                    }
                }
            }
            .thenAcceptBoth(
                userCircleFuture
            ) { _, modelRenderable ->
                // Runs only once both futures complete. photoFrame was assigned in the earlier
                // stage, so it is not null here. The callback does not wait for the bitmap.
                callback(SceneRenderable(modelRenderable, photoFrame!!))
            }
    }
}
