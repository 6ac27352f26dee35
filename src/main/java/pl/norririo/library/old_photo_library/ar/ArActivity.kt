/*
 * Shows an old photo in AR. onCreate reads an OldPhoto from the launching intent's extras and
 * passes it, with the ArFragment and the root layout, to ArCreator. It then switches the hint
 * panel as ArCreator reports each RenderingState. The companion startActivity packs the photo with
 * putOldPhoto, and onCreate reads it back with getOldPhoto, so both sides must use that same pair.
 * Once the photo is rendered, the alpha seek bar is bound to its view. After five seconds the hint
 * either becomes a dismissible touch tutorial or is hidden.
 */
package pl.norririo.library.old_photo_library.ar

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.ar.sceneform.ux.ArFragment
import pl.norririo.library.beacon_audio_manager_library.R
import pl.norririo.library.old_photo_library.getOldPhoto
import pl.norririo.library.old_photo_library.model.OldPhoto
import pl.norririo.library.old_photo_library.putOldPhoto

class ArActivity: AppCompatActivity() {

    /**
     * Set only when the user closes the touch tutorial. After that, every later delayed
     * PhotoRendered check hides the hint instead of showing it again. It is a plain field, so it
     * resets when the activity is recreated.
     */
    private var wasTutorialSeen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ar)
        // This is null when the intent has no extras or getOldPhoto gives null. In that case no AR
        // or rotation listener is set up, and only the back arrow works.
        val oldPhoto = intent.extras?.getOldPhoto()
        // The layout must hold an ArFragment under this id, or the cast throws.
        val fragment = supportFragmentManager.findFragmentById(R.id.ux_fragment) as ArFragment
        if (oldPhoto != null) {
            val arCreator = ArCreator(
                arFragment = fragment,
                context = this,
                oldPhoto = oldPhoto,
                view = findViewById<ConstraintLayout>(R.id.root_view)
            )
            // ArCreator only starts on API 24 and up. Below that the hint panel is never updated,
            // though the rotation listener below is still created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                createAr(arCreator)
            }
            // The listener is not stored and is handed the activity lifecycle. Each rotation it
            // reports overwrites arCreator.phoneRotation, which ArCreator reads once when it
            // renders.
            RotationSensorListener(
                context = this,
                lifecycle = lifecycle,
                onNewRotation = { rotation: Float -> arCreator.phoneRotation = rotation }
            )
        }
        findViewById<ImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }
    }

    private fun createAr(arCreator: ArCreator) {
        arCreator.create {
            when (it) {
                RenderingState.FindSurface -> {
                    findViewById<View>(R.id.hint_layout).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.hint_image).setImageResource(R.drawable.find_icon)
                    findViewById<TextView>(R.id.info_text).text = getString(R.string.find_a_flat_surface)
                    findViewById<ImageView>(R.id.close_ic)?.visibility = View.GONE
                }
                is RenderingState.PhotoRendered -> {
                    // Binds the seek bar to the rendered photo's view. setOnSeekBarChangeListener
                    // keeps one listener, so a second PhotoRendered replaces the first binding.
                    prepareAlphaListener(it.photo)
                    findViewById<View>(R.id.hint_layout).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.hint_image).setImageResource(R.drawable.walk_icon)
                    findViewById<TextView>(R.id.info_text).text = getString(R.string.msg_reach_point_and_see_photo)
                    findViewById<ImageView>(R.id.close_ic)?.visibility = View.GONE
                    // Fires 5000 ms after rendering. The first time, it swaps in the touch
                    // tutorial with a close button. Once that button has set wasTutorialSeen,
                    // later runs just hide the panel.
                    findViewById<View>(R.id.hint_layout).postDelayed({
                        if (!wasTutorialSeen) {
                            findViewById<ImageView>(R.id.hint_image)?.setImageResource(R.drawable.touch_icon)
                            findViewById<TextView>(R.id.info_text)?.text = getString(R.string.msg_old_photo_hint)
                            findViewById<ImageView>(R.id.close_ic).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.close_ic).setOnClickListener {
                                it.visibility = View.GONE
                                findViewById<View>(R.id.hint_layout)?.visibility = View.GONE
                                wasTutorialSeen = true
                            }
                        } else {
                            findViewById<View>(R.id.hint_layout)?.visibility = View.GONE
                            findViewById<ImageView>(R.id.close_ic)?.visibility = View.GONE
                        }
                    }, 5000)
                }
            }
        }
    }

    private fun prepareAlphaListener(photo: View) {
        findViewById<SeekBar>(R.id.alpha_bar).setOnSeekBarChangeListener(
            AlphaSeekBarListener(photo)
        )
    }

    companion object{
        fun startActivity(context: Context, oldPhoto: OldPhoto) {
            val intent = Intent(context, ArActivity::class.java)
            val bundle = Bundle()
            bundle.putOldPhoto(oldPhoto)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
