/*
 * Turns scanned text into one of six cases with parse, then hands the result to the matching
 * listener method with sendTo. An item code must match the whole trimmed text. Otherwise an http
 * or https prefix makes a Website, and anything else is kept as Unknown.
 */
package pl.norririo.treespot.guideCommon.code

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.qr.TreespotQrListener
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * A scanned text: the guide's own codes name an item as "treespot://place/5" (or trip, event,
 * article); any other http or https address is a website.
 */
sealed class TreespotCode {
    data class Place(val itemId: ItemId) : TreespotCode()
    data class Trip(val itemId: ItemId) : TreespotCode()
    data class Event(val itemId: ItemId) : TreespotCode()
    data class Article(val itemId: ItemId) : TreespotCode()
    data class Website(val www: Www) : TreespotCode()
    data class Unknown(val text: String) : TreespotCode()

    fun sendTo(listener: TreespotQrListener) = when (this) {
        is Place -> listener.openPlaceDetail(itemId)
        is Trip -> listener.openTripDetail(itemId)
        is Event -> listener.openEventDetail(itemId)
        is Article -> listener.openArticleDetail(itemId)
        is Website -> listener.openWebsite(www)
        is Unknown -> listener.unknownCode(this)
    }

    companion object {
        private val item = Regex("treespot://(place|trip|event|article)/(\\d+)")

        fun parse(text: String): TreespotCode {
            item.matchEntire(text.trim())?.destructured?.let { (kind, id) ->
                val itemId = ItemId(id.toInt())
                return when (kind) {
                    "place" -> Place(itemId)
                    "trip" -> Trip(itemId)
                    "event" -> Event(itemId)
                    else -> Article(itemId)
                }
            }
            return if (text.startsWith("http://") || text.startsWith("https://")) Website(Www(text.trim())) else Unknown(text)
        }
    }
}
