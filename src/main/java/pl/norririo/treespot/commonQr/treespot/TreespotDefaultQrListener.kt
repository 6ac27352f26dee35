/*
 * Handles the results of scanning a QR code. Place codes open the place detail screen through
 * AppNavigation, and website codes open in a browser using the held Context. A missing camera
 * permission shows a toast.
 */
package pl.norririo.treespot.commonQr.treespot

import android.content.Context
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonQr.R
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.qr.TreespotQrListener
import pl.norririo.treespot.treespotCommon.baseItem.Www

class TreespotDefaultQrListener(
    val context: Context,
    val appNavigation: AppNavigation
) : TreespotQrListener {

    override fun openPlaceDetail(itemId: ItemId) {
        appNavigation.openPlaceDetail(itemId)
    }

    /**
     * Trip codes trigger no action here. The same holds for event, article and unknown codes
     * below.
     */
    override fun openTripDetail(itemId: ItemId) {
    }

    override fun openEventDetail(itemId: ItemId) {
    }

    override fun openArticleDetail(itemId: ItemId) {
    }

    override fun openWebsite(www: Www) {
        www.openInBrowser(context)
    }

    override fun noCameraPermission() {
        context.toast(R.string.msg_require_camera)
    }

    override fun unknownCode(code: TreespotCode) {
    }
}
