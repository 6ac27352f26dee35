/*
 * Declares the callbacks a code scan ends in: one opener per item kind, one for a website, and the
 * two outcomes where nothing opens.
 */
package pl.norririo.treespot.guideCommon.qr

import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * What a scanned code leads to.
 */
interface TreespotQrListener {
    fun openPlaceDetail(itemId: ItemId)
    fun openTripDetail(itemId: ItemId)
    fun openEventDetail(itemId: ItemId)
    fun openArticleDetail(itemId: ItemId)
    fun openWebsite(www: Www)
    fun noCameraPermission()
    fun unknownCode(code: TreespotCode)
}
