package pl.norririo.treespot.commonMap

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.TileProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.stubs.tileServer.TileServer
import pl.norririo.treespot.commonMap.tile.AppTileFactory
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.coretreespotbridge.map.tile.MapTileRepository
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MapTilesTest {

    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theDefaultTileShowsTheServersTilesAndPrefersTheOfflineOnes() {
        val server = TileServer().start()
        val context = RuntimeEnvironment.getApplication()
        val factory = AppTileFactory(server.tileUrl, context, folder.root.path)
        var map: GoogleMap? = null
        // getMapAsync must call back at once here, because the next line uses map with !!.
        MapView(context).getMapAsync { map = it }
        factory.createDefaultTile().apply(map!!)
        assertEquals(GoogleMap.MAP_TYPE_NONE, map!!.mapType)
        val provider = map!!.tileOverlays.single().tileProvider

        val fromServer = provider.getTile(36593, 21574, 16)!!
        assertEquals(512, fromServer.width)
        // Bytes 1 to 3 of a PNG file spell PNG, so this checks that the server's bytes came
        // through as an image.
        assertEquals("PNG", String(fromServer.data!!.copyOfRange(1, 4)))

        // Writes a file at zoom/x/y.png under the offline folder, and the provider must now return
        // these bytes instead of the server's tile for the same coordinates.
        val kept = File(folder.root, "16/36593/21574.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        assertArrayEquals(kept.readBytes(), provider.getTile(36593, 21574, 16)!!.data)

        server.stop()
        // Once the server is stopped, a tile with no offline file yields NO_TILE.
        assertSame(TileProvider.NO_TILE, provider.getTile(36593, 21575, 16))
    }

    @Test
    fun theChosenBackgroundIsKeptOverTheDefaultAndTheRasterOneNeedsAUrl() = runBlocking {
        val repository = GlobalContext.get().get<MapTileRepository>()
        // Before any choice is made, the selected tile is the one built from
        // AppConstants.mapTileUrl, and the raster tile is the only other id offered.
        assertEquals(MapTile(AppConstants.mapTileUrl), repository.getSelectedTile())
        assertEquals(listOf(MapTileIds.amistadRaster), repository.getAvailableIds())

        val other = MapTileId("OTHER")
        repository.selected(other)
        assertNull("no url for it", repository.getSelectedTile())
        // A second repository whose raster URL provider returns null still reports OTHER, which
        // was stored through the first repository, and it offers no ids at all.
        val noUrl = MapTileRepository(repository.factory, MapTileIds.amistadRaster, AmistadRasterTileUrlProvider { null })
        assertEquals(other, noUrl.getSelectedId(MapTileIds.amistadRaster))
        assertEquals(emptyList<MapTileId>(), noUrl.getAvailableIds())
    }
}
