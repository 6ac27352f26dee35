/*
 * Robolectric tests for the settings screen. They cover database update checks against a stub
 * ContentServer that serves files from a temporary folder, the Wi-Fi, language and high-contrast
 * switches, offline photo downloads, saving offline map tiles from a local HttpServer, and the
 * about pages in a WebView. Tests change static configuration (TreespotDatabaseManager.baseUrl,
 * AppConstants.mapTileUrl), and tearDown or a finally block puts the defaults back for later
 * tests.
 */
package pl.norririo.treespot.timeMachine

import android.content.Context
import android.content.DialogInterface
import com.sun.net.httpserver.HttpServer
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.stubs.contentServer.ContentServer
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.featureSettings.R as SettingsR
import pl.norririo.treespot.timeMachine.navigation.AppActivity
import pl.norririo.treespot.timeMachine.navigation.intro.IntroActivity
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The server is lazy because folder.root only exists once the TemporaryFolder rule has run. An
     * eager property would ask for it while the instance is still being built.
     */
    private val server by lazy { ContentServer(folder.root).start() }
    /**
     * This is read when the test class is constructed, before any test changes baseUrl.
     */
    private val defaultUrl = TreespotDatabaseManager.baseUrl

    @After
    fun tearDown() {
        server.stop()
        TreespotDatabaseManager.baseUrl = defaultUrl
        TreespotDatabaseManager.currentDatabase.reopen()
        stopKoin()
    }

    private fun AppActivity.openSettings(): View {
        appNavigation.openSettings()
        waitUntil { findViewById<View>(SettingsR.id.settings_layout) != null }
        return findViewById(SettingsR.id.settings_layout)
    }

    @Test
    fun theDatabaseIsUpdatedFromTheSettingsAndAnErrorSaysItsReasonAndOffersARetry() {
        // The socket binds a free port and is closed again by use, so baseUrl points at a port
        // with nothing listening. That yields the "no connection to the server" message.
        TreespotDatabaseManager.baseUrl = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { "http://127.0.0.1:${it.localPort}" }
        val activity = launchApp()
        val settings = activity.openSettings()
        waitUntil { "Nie udało się sprawdzić bazy danych (brak połączenia z serwerem)" in settings.shownTexts() && "Spróbuj ponownie" in settings.shownTexts() }
        // The stub's folder is still empty at this point, so the retry fails with HTTP 404.
        TreespotDatabaseManager.baseUrl = server.url
        activity.findViewById<View>(SettingsR.id.action_button).performClick()
        waitUntil { "Nie udało się sprawdzić bazy danych (błąd zapytania, HTTP 404)" in settings.shownTexts() }

        File(folder.root, "update-time").writeText("2026-12-03 12:00:00")
        // The served SQL is the app's bundled database plus one extra place with weight 99. The
        // relative path assumes the tests run from the module directory.
        File(folder.root, "database.sql").writeText(
            File("../src/main/assets/database/treespot.sql").readText() +
                "\nINSERT INTO item (id, name, type, address, latitude, longitude, weight, recommended) VALUES " +
                "(11, 'Łazienki Królewskie', 'PLACE', 'Agrykola 1', 52.2151, 21.0353, 99, 1);\n"
        )
        activity.findViewById<View>(SettingsR.id.action_button).performClick()
        // The first click only finds the new version. The second click installs it, and the places
        // list then has to start with the added place.
        waitUntil { "Dostępna jest nowa wersja bazy danych" in settings.shownTexts() }

        activity.findViewById<View>(SettingsR.id.action_button).performClick()
        waitUntil { "Baza danych jest aktualna" in settings.shownTexts() }
        activity.appNavigation.openPlaces()
        waitUntil { activity.findViewById<View>(R.id.recycler_view)?.shownTexts()?.firstOrNull() == "Łazienki Królewskie" }
    }

    @Test
    fun switchesAreSavedHighContrastReloadsTheAppAndTheVersionShows() {
        val activity = launchApp()
        val settings = activity.openSettings()
        // The screen shows the version text "Wersja aplikacji: 1.0.0".
        assertTrue("Wersja aplikacji: 1.0.0" in settings.shownTexts())

        val wifi = activity.findViewById<CompoundButton>(SettingsR.id.over_wifi)
        val preferences = GlobalContext.get().get<SynchronizationPreferences>()
        assertTrue(wifi.isChecked)
        wifi.performClick()
        // Wi-Fi-only synchronisation is on by default, and the click switches the stored
        // preference off at once.
        assertFalse(preferences.synchronizeOverWifiOnly())

        activity.findViewById<View>(SettingsR.id.language_en).performClick()
        // The settings layout is looked up again on every poll instead of reusing the settings
        // view.
        waitUntil { activity.findViewById<View>(SettingsR.id.settings_layout)?.shownTexts()?.contains("Language") == true }
        activity.findViewById<View>(SettingsR.id.language_pl).performClick()
        waitUntil { activity.findViewById<View>(SettingsR.id.settings_layout)?.shownTexts()?.contains("Język") == true }

        activity.findViewById<View>(SettingsR.id.accessibility_settings).performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        activity.findViewById<View>(SettingsR.id.high_contrast).performClick()
        // Turning high contrast on stores the flag and restarts the app at IntroActivity.
        assertTrue(ApplicationPreferences().highContrastEnabled)
        assertEquals(IntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlinePhotosAreDownloadedAndWithoutAConnectionTheToastSaysSo() {
        File(folder.root, "images").mkdirs()
        // Ten files under images/, matching the "0 z 10" the screen has to show before the
        // download.
        listOf("301", "302", "305", "307", "401", "402", "403", "405", "406", "601").forEach { File(folder.root, "images/$it").writeText("photo $it") }
        TreespotDatabaseManager.baseUrl = server.url
        val activity = launchApp()
        val settings = activity.openSettings()
        waitUntil { "Zdjęcia offline: 0 z 10" in settings.shownTexts() }
        // The download button is the second child of the offline photos view. The third child,
        // used in the next test, opens the map area dialog.
        val download = (activity.findViewById<android.view.ViewGroup>(SettingsR.id.offline_photos)).getChildAt(1)
        download.performClick()
        // The test also waits for the button to be enabled again, so that the second click below
        // is accepted.
        waitUntil { "Zdjęcia offline: 10 z 10" in settings.shownTexts() && download.isEnabled }

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        @Suppress("DEPRECATION")
        shadowOf(connectivity.activeNetworkInfo).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED)
        download.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Brak połączenia z internetem" }
    }

    @Test
    fun theOfflineMapAreaSavesTheTilesOfThePlacesAtEachZoom() {
        // Each response body is the request's own path, so a saved tile's content names the z/x/y
        // it was fetched for. Port 0 picks a free port.
        val tiles = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestURI.path.toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val defaultTileUrl = AppConstants.mapTileUrl
        // Tiles are requested from the local server through the {z}/{x}/{y} template.
        AppConstants.mapTileUrl = "http://127.0.0.1:${tiles.address.port}/{z}/{x}/{y}.png"
        try {
            val activity = launchApp()
            activity.openSettings()
            (activity.findViewById<android.view.ViewGroup>(SettingsR.id.offline_photos)).getChildAt(2).performClick()
            waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Zamek Królewski's tile at zoom 16, and the whole area kept as each tile came.
            val castle = File(activity.filesDir, "offline_maps/16/36593/21574.png")
            // The castle's tile at zoom 16 has to hold exactly its own request path.
            waitUntil { castle.exists() && castle.readText() == "/16/36593/21574.png" }
            // The only folders saved are the zoom levels 12 through 16.
            assertEquals((12..16).map { "$it" }, File(activity.filesDir, "offline_maps").list()!!.sorted())
        } finally {
            // The template and the server are restored in finally, so a failed wait cannot leave
            // them changed.
            AppConstants.mapTileUrl = defaultTileUrl
            tiles.stop(0)
        }
    }

    @Test
    @Suppress("DEPRECATION")
    fun theAboutPagesOpenInTheWebViewAndOtherLinksInTheBrowser() {
        TreespotDatabaseManager.baseUrl = server.url
        val activity = launchApp()
        activity.openSettings()
        // Each entry has to load server.url/page/<slug> in the about WebView. The helper then goes
        // back to settings and returns the page for further checks.
        fun open(entry: Int, slug: String): WebView {
            activity.findViewById<View>(entry).performClick()
            waitUntil { activity.findViewById<WebView>(R.id.about_web_view) != null }
            val page = activity.findViewById<WebView>(R.id.about_web_view)
            assertEquals("${server.url}/page/$slug", shadowOf(page).lastLoadedUrl)
            activity.onBackPressed()
            waitUntil { activity.findViewById<View>(SettingsR.id.settings_layout) != null }
            return page
        }
        open(SettingsR.id.policy_privacy, "policy-privacy")
        open(SettingsR.id.accessibility_statement, "app-accessibility")
        val page = open(SettingsR.id.about_app, "app-info")

        val client = shadowOf(page).webViewClient
        // The client loads the server's own page inside the WebView itself, does not take over,
        // and returns false.
        assertFalse(client.shouldOverrideUrlLoading(page, "${server.url}/page/app-info"))
        // Any other URL is taken over (returns true) and opened by starting an activity with that
        // URL as its data.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://example.org/more"))
        assertEquals("https://example.org/more", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }
}
