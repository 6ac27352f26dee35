/*
 * Handles WebView navigation and errors for one page. A host lookup failure reveals the optional
 * error view. Links to the page's own address or to one fixed address stay in the WebView, and
 * other links containing http open in the external browser. Both overloads of each callback apply
 * the same rules, so older and newer WebView versions behave alike.
 */
package pl.norririo.framework.core_treespot_framework.webView

import android.annotation.TargetApi
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import pl.norririo.library.android_utils_library.openBrowser
import pl.norririo.library.android_utils_library.removeHTTPandHTTPS

class DefaultWebViewClient(private val errorView: View?, private val url: String) : WebViewClient() {

    /**
     * Only host lookup failures show the error view; other error codes leave it unchanged.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if (errorCode == ERROR_HOST_LOOKUP) errorView?.visibility = View.VISIBLE
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // This overload is only handled on M and later; both overloads react to the same error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (error?.errorCode == ERROR_HOST_LOOKUP) {
                errorView?.visibility = View.VISIBLE
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        println("Loading request with url ${request.url}")
        return when {
            // Addresses are compared after stripping their scheme, so the http and https forms of
            // the same page both load inside the WebView; returning false lets the WebView load
            // it.
            request.url.toString().removeHTTPandHTTPS().equals(url.removeHTTPandHTTPS()) -> false
            (request.url.toString().removeHTTPandHTTPS()
                    .equals("http://vendor.example/polityka-prywatnosci".removeHTTPandHTTPS())) -> false
            // Any address with "http" anywhere in it goes to the browser, and returning true stops
            // it loading here; addresses without it fall to the default handling.
            request.url.toString().contains("http") -> {
                view?.context?.openBrowser(request.url.toString())
                return true
            }
            else -> super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return when {
            url?.removeHTTPandHTTPS().equals(this.url.removeHTTPandHTTPS()) -> false
            url.toString().removeHTTPandHTTPS()
                    .equals("http://vendor.example/polityka-prywatnosci".removeHTTPandHTTPS()) -> false
            url?.contains("http") == true -> {
                view?.context?.openBrowser(url)
                // Return true to show that we handle the event of the user clicking on a link
                // ourselves
                true
            }
            else -> {
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }
}
