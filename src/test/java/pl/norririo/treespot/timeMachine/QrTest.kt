/*
 * Tests the QR entry of appNavigation with the stub QrScanner, whose static codeInView is the code
 * the scanner reports. One test runs the outcomes in order, and each step depends on the one
 * before. Without the camera permission only a toast shows. With it, a place link opens that
 * place's detail, a web link starts a VIEW intent, and other codes change nothing. tearDown clears
 * codeInView so that it cannot leak into later tests.
 */
package pl.norririo.treespot.timeMachine

import android.Manifest
import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.stubs.qrScanner.QrScanner
import pl.norririo.treespot.guideCommon.item.getItemId

@RunWith(RobolectricTestRunner::class)
class QrTest {

    @After
    fun tearDown() {
        QrScanner.codeInView = null
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

    @Test
    fun aScannedPlaceOpensItsDetailAWebsiteTheBrowserOtherCodesNothingAndWithoutTheCameraTheMessage() {
        val app = launchApp()
        QrScanner.codeInView = "treespot://place/5"
        app.appNavigation.openQr()
        // Robolectric does not grant the camera permission by default, so this first openQr only
        // shows the toast.
        assertEquals("Aby skanować kody, zezwól aplikacji na używanie aparatu", ShadowToast.getTextOfLatestToast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        app.appNavigation.openQr()
        // The id 5 in the place link ends up as the item id in the arguments of the destination
        // that opens.
        waitUntil { app.navController.currentBackStackEntry?.arguments?.getItemId()?.rawValue == 5 }

        QrScanner.codeInView = "https://example.org/wystawa"
        app.appNavigation.openQr()
        // nextStartedActivity removes the intent it returns, so the browser intent is not seen
        // again at the null check below.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://example.org/wystawa"), browser.data)

        // The back stack entry is recorded here, and it has to be the same after the trip link and
        // the plain text have been scanned.
        val entries = app.navController.currentBackStackEntry
        listOf("treespot://trip/101", "bilet 42").forEach { code ->
            QrScanner.codeInView = code
            app.appNavigation.openQr()
        }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(entries, app.navController.currentBackStackEntry)
    }
}
