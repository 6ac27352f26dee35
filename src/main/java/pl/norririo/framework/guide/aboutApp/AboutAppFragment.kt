package pl.norririo.framework.guide.aboutApp

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import pl.norririo.framework.core_treespot_framework.webView.DefaultWebViewClient
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.extensions.getSlug
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * A page of the content server, found by the slug in the arguments (about the app, privacy
 * policy, accessibility statement). Its own links stay in the page, others open the browser; when
 * the server cannot be reached, a message shows.
 */
class AboutAppFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val url = "${TreespotDatabaseManager.baseUrl}/page/${requireArguments().getSlug()}"
        val error = TextView(requireContext()).apply {
            setText(R.string.page_unavailable)
            visibility = View.GONE
        }
        val page = WebView(requireContext()).apply {
            id = R.id.about_web_view
            webViewClient = DefaultWebViewClient(error, url)
            loadUrl(url)
        }
        return FrameLayout(requireContext()).apply {
            setBackgroundColor(Color.WHITE)
            addView(page)
            addView(error)
        }
    }
}
