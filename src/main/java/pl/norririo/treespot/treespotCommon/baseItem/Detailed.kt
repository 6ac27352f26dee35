/*
 * Small value types for an item's web page, email, phones and HTML description, plus interfaces
 * for items that expose contact details and dates.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Date

data class Www(val url: String) {
    /**
     * NEW_TASK lets the page open from a non-activity context.
     */
    fun openInBrowser(context: Context) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

data class EmailAddress(val address: String)

data class PhoneNumbers(val numbers: List<String>)

data class HtmlDescription(val html: String)

interface Detailed {
    val www: Www
    val email: EmailAddress
    val numbers: PhoneNumbers
}

interface Dated {
    val dateAdd: Date?
    val dateModify: Date?
}
