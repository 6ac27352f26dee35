package pl.norririo.treespot.treespotCommon.baseItem

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Shows the HTML text with its formatting; its links open when tapped.
 */
fun TextView.setDescription(description: HtmlDescription) {
    text = HtmlCompat.fromHtml(description.html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
    movementMethod = LinkMovementMethod.getInstance()
}
