package pl.norririo.library.old_photo_library.ar

import android.view.View
import android.widget.SeekBar

/**
 * The photo is as opaque as the bar is full.
 */
class AlphaSeekBarListener(private val photo: View) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        photo.alpha = progress.toFloat() / seekBar.max
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
}
