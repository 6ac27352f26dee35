/*
 * Shows a card-styled label with either a chosen search result or the confirmed query, falling
 * back to a hint and a dimmed search icon when the query is blank. renderResultOrQuery stores both
 * inputs on the public fields and then picks a single render path. A result takes precedence over
 * the query. Taps on the card go to onFieldClickedListener.
 */
package pl.norririo.library.findRoutePanelUiLibrary.queryLabel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.google.android.material.card.MaterialCardView

import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.library.findRoutePanelUiLibrary.databinding.FindRouteQueryLabelViewBinding
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryLabel.QueryLabelView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView

class FindRouteQueryLabelView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs), QueryLabelView {

    var result: SearchResult? = null

    var confirmedQuery: String? = null

    override var onFieldClickedListener: (() -> Unit)? = null

    override var removeLabelListener: (() -> Unit)? = null

    override var actionButtonPolicy: ShowActionButtonPolicy = ShowActionButtonPolicy.SHOW_REMOVE_AND_SEARCH

    init {

        getLayoutInflater()
            .inflate(R.layout.find_route_query_label_view, this, true)

        // Stroke, corner radius and elevation are given in dp and converted to pixels by dip and
        // dipF.
        this.strokeWidth = dip(1)
        this.strokeColor = Color.BLACK
        this.radius = dipF(4)
        this.cardElevation = dipF(5)
        // The listener is read at click time, so it can be assigned after construction.
        this.onClick {
            onFieldClickedListener?.invoke()
        }
    }

    // Bound only after the layout has been inflated in init
    private val binder: FindRouteQueryLabelViewBinding = FindRouteQueryLabelViewBinding.bind(this)

    /**
     * Initialised from binder, so it must stay declared after binder or the binding would not yet
     * be set.
     */
    val dragHandle: ImageView = binder.labelDragView

    override fun renderResultOrQuery(result: SearchResult?, confirmedQuery: String?) {
        this.result = result
        this.confirmedQuery = confirmedQuery
        // A non-null result wins even when confirmedQuery is also set; for example (result,
        // "cafe") shows the result text and icon and ignores "cafe".
        when {
            result != null -> renderResult(result)
            else -> renderQuery(confirmedQuery)
        }
    }

    private fun renderQuery(confirmedQuery: String?) {
        val labelText = when {
            // Blank text such as "  " counts as empty, so the hint string is shown instead of the
            // spaces.
            confirmedQuery.isNullOrBlank() -> {
                binder.labelPhotoView.showView()
                binder.labelPhotoView.setImageResource(R.drawable.global_search_ic_search)
                binder.labelPhotoView.alpha = 0.65f
                resources.getString(R.string.global_search_hint)
            }
            else -> {
                binder.labelPhotoView.hideView()
                confirmedQuery
            }
        }
        binder.labelTextView.text = labelText
    }

    private fun renderResult(result: SearchResult) {
        binder.labelTextView.text = result.selectedResultText.getText(context)
        val icon = result.icon
        if (icon != null) {
            // Alpha is reset to 1 because the query path may have left this shared image view
            // dimmed at 0.65.
            binder.labelPhotoView.alpha = 1f
            binder.labelPhotoView.showView()
            icon.load(this)
                .loadInto(binder.labelPhotoView)
        } else {
            binder.labelPhotoView.hideView()
        }
    }

    // Cast so the view_utils extension is called instead of this override
    override fun showView() {
        (this as View).showView()
    }

    /**
     * Same cast as showView; without it this override would call itself.
     */
    override fun hideView() {
        (this as View).hideView()
    }
}
