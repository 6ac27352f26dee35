package pl.norririo.treespot.timeMachine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.stubs.contentServer.ContentServer
import pl.norririo.stubs.routeFinder.RouteFinder
import pl.norririo.stubs.tileServer.TileServer
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.timeMachine.navigation.AppActivity
import pl.norririo.treespot.timeMachine.ui.guide.cumulative.CumulativeMapFeatureActivity
import java.io.File

/**
 * The README's start command: with the content server stand-in serving -Dcontent (default
 * target/content-server), and the tile server and route finder stand-ins, launches the app from its launcher, goes to the graph destination
 * named by -Dscreen (default: home; map opens the map from the drawer), with the item of -Ditem as its argument, prints the texts on the screen and saves it as
 * target/screen-<name>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {

    private val content = File(System.getProperty("content", "target/content-server"))
    private val server by lazy { ContentServer(content).start() }
    private val tiles = TileServer().start()
    private val routes = RouteFinder().start()

    @After
    fun tearDown() {
        server.stop()
        tiles.stop()
        routes.stop()
        stopKoin()
    }

    /**
     * Unless the folder holds the server's data already, it gets the database the app ships.
     */
    private fun prepareContent() {
        if (File(content, "database.sql").exists()) return
        content.mkdirs()
        File("../src/main/assets/database/treespot.sql").copyTo(File(content, "database.sql"))
        File(content, "update-time").writeText(java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '))
    }

    @Test
    fun run() {
        val screen = System.getProperty("screen", "home")
        prepareContent()
        TreespotDatabaseManager.baseUrl = server.url
        AppConstants.mapTileUrl = tiles.tileUrl
        AppConstants.routeFinderUrl = routes.url
        val app = launchApp()
        // The map is an activity of its own, started from the drawer.
        val activity = if (screen == "map") app.run {
            findViewById<View>(R.id.menu_map).performClick()
            Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
        } else app
        if (screen != "home" && screen != "map") {
            activity as AppActivity
            val arguments = Bundle().apply { System.getProperty("item")?.let { putItemId(ItemId(it.toInt())) } }
            activity.navController.navigate(activity.resources.getIdentifier(screen, "id", activity.packageName), arguments)
        }
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        val root = activity.window.decorView
        println("SCREEN $screen: " + root.shownTexts().joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen-$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
