/*
 * A vertical panel built in code: a line of photo counts, a download button and a borderless map
 * button. Nothing works until bindViewModel is called, which sends both clicks to the model and
 * redraws the panel from each state it emits.
 */
package pl.norririo.treespot.featureSettings.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureSettings.R
import pl.norririo.treespot.featureSettings.viewModels.OfflinePhotosViewModel

/**
 * The offline data part of the settings: the photo counts, their download and the map area.
 */
class OfflinePhotosDataView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Field initializers run top to bottom, so the children sit in declaration order: counts, then
     * download, then map.
     */
    private val counts = TextView(context).also { addView(it) }
    private val download = MaterialButton(context).apply { setText(R.string.download_photos) }.also { addView(it) }
    private val map = MaterialButton(context, null, R.attr.borderlessButtonStyle).apply { setText(R.string.offline_map) }.also { addView(it) }

    init {
        orientation = VERTICAL
    }

    fun bindViewModel(viewModel: OfflinePhotosViewModel, lifecycleOwner: LifecycleOwner) {
        download.onClick { viewModel.onDownloadClicked() }
        map.onClick { viewModel.onMapClicked() }
        viewModel.viewStateData.observe(lifecycleOwner) { state ->
            counts.text = context.getString(R.string.offline_photos_count, state.downloaded, state.total)
            // While a download runs the button is disabled, so it cannot be clicked again until
            // the state clears the flag.
            download.isEnabled = !state.downloading
        }
    }
}
