/*
 * Drives three views of the settings layout: a status text, one action button and a progress bar.
 * Loading shows the progress and hides the button; an error turns the button into retry, and
 * database info turns it into update, shown only when an update exists. The show methods do not
 * hide the progress or reset each other, so callers hide them with hideLoading and hideError.
 */
package pl.norririo.treespot.featureSettings.binder

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.featureSettings.R

/**
 * The database part of the settings: its state, the progress, and the one action it offers.
 */
class DatabaseViewBinder(settingsLayout: ConstraintLayout) {

    private val info = settingsLayout.findViewById<TextView>(R.id.info_text)
    private val action = settingsLayout.findViewById<MaterialButton>(R.id.action_button)
    private val progress = settingsLayout.findViewById<ProgressBar>(R.id.progress_view)

    fun showLoading(loadingType: LoadingType) {
        progress.showView()
        action.hideView()
        info.setText(if (loadingType == LoadingType.UPDATING) R.string.database_updating else R.string.database_checking)
    }

    fun hideLoading() = progress.hideView()

    /**
     * Each call replaces the button's click listener, so only the latest retry runs.
     */
    fun showError(error: HttpError?, retry: () -> Unit) {
        info.text = info.context.getString(R.string.database_error, reason(error))
        action.setText(R.string.try_again)
        action.setOnClickListener { retry() }
        action.showView()
    }

    /**
     * Status errors put their numeric code in the message, e.g. a Server error with status 503
     * fills database_error_server with 503; a null error reads as unknown.
     */
    private fun reason(error: HttpError?): String = with(info.context) {
        when (error) {
            is HttpError.NoInternet -> getString(R.string.database_error_no_connection)
            is HttpError.Timeout -> getString(R.string.database_error_timeout)
            is HttpError.Client -> getString(R.string.database_error_client, error.status.value)
            is HttpError.Server -> getString(R.string.database_error_server, error.status.value)
            is HttpError.Redirect -> getString(R.string.database_error_status, error.status.value)
            is HttpError.Other -> getString(R.string.database_error_status, error.status.value)
            is HttpError.Unknown, null -> getString(R.string.database_error_unknown)
        }
    }

    fun hideError() = action.hideView()

    fun showDbInfo(isUpToDate: Boolean, onUpdate: () -> Unit) {
        info.setText(if (isUpToDate) R.string.database_up_to_date else R.string.database_update_available)
        action.setText(R.string.update)
        action.setOnClickListener { onUpdate() }
        // The update listener is set even when the button is hidden, so showing the button later
        // keeps that action.
        if (isUpToDate) action.hideView() else action.showView()
    }
}
