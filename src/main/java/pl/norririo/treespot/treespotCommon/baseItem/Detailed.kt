package pl.norririo.treespot.treespotCommon.baseItem

import java.util.Date

data class Www(val url: String)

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
