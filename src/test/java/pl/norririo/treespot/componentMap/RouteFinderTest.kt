package pl.norririo.treespot.componentMap

import com.github.michaelbull.result.get
import com.github.michaelbull.result.getError
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.navigationViewLibrary.viewData.TextToSpeechViewEffect
import pl.norririo.treespot.componentMap.cumulative.routeDetail.MapRouteViewModel
import pl.norririo.treespot.componentMap.cumulative.routeDetail.MapRouteViewState
import pl.norririo.treespot.timeMachine.waitUntil
import java.time.Duration
import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePoint
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.stubs.routeFinder.RouteFinder
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.componentMap.cumulative.externalRouteMap.ExternalMapRouteProvider
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class RouteFinderTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own running finder, which
     * tearDown stops.
     */
    private val finder = RouteFinder().start()

    @After
    fun tearDown() {
        finder.stop()
        stopKoin()
    }

    private val castle = LatLngAlt(52.24797, 21.01526)
    private val column = LatLngAlt(52.24716, 21.01338)
    /**
     * The castle comes first and the column second, so the routes found here run from the castle
     * to the column.
     */
    private val specification = FindRouteSpecification(listOf(FindRoutePoint(castle, Text.String("Zamek")), FindRoutePoint(column, Text.String("Kolumna"))))

    @Test
    fun theRouteFoundThroughThePointsBecomesTheMapRouteAndNoRouteComesBackAsTheFindersError() = runBlocking {
        AppConstants.routeFinderUrl = finder.url

        val route = ExternalMapRouteProvider(NavigationTypes.foot, specification).load().get()!!
        assertEquals("Wyznaczona trasa", route.name)
        val metres = castle.distanceToPoint(column).getInMeters()
        // The route length must match the straight distance between the two points within a
        // centimetre, so the route found here is the direct segment between them.
        assertEquals(metres, route.length.getInMeters(), 0.01)
        // The duration is the length walked at 5 km/h, that is 5000 / 3600 ≈ 1.389 m/s, rounded to
        // whole seconds; for example, 100 m would give 72 s.
        assertEquals("at 5 km/h", Math.round(metres / (5000 / 3600.0)), route.duration.inWholeSeconds)
        val trace = route.segments.single().getPoints()
        assertEquals(listOf(castle.latitude, column.latitude), listOf(trace.first().latitude, trace.last().latitude))
        // The navigation path must carry the same points as the drawn segment, compared here by
        // longitude.
        assertEquals(trace.map { it.longitude }, route.navigation!!.points.map { it.longitude })

        val error = ExternalMapRouteProvider(NavigationType("car"), specification).load().getError()
        assertEquals(HttpStatusCode.NotFound, ((error as HttpRouteFinder.Error.Http).httpError as HttpError.Client).status)
    }

    @Test
    fun everyRequestOfTheAppsClientCarriesTheDeviceHeaders() = runBlocking {
        val headers = mutableMapOf<String, String>()
        // Port 0 lets the system pick a free loopback port; the handler records one value per
        // header and answers 200 with no body, which is what -1 means.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange -> exchange.requestHeaders.forEach { (name, values) -> headers[name] = values.single() }; exchange.sendResponseHeaders(200, -1); exchange.close() }
            start()
        }
        // The client comes from Koin, so the headers checked below are the ones its configuration
        // adds.
        GlobalContext.get().get<HttpClient>().get<String>("http://127.0.0.1:${server.address.port}/")
        server.stop(0)
        // The JDK server normalises header names to a leading capital and lower case after it,
        // which is why the keys read as Device-id and User-agent.
        assertEquals("1", headers["Device-id"])
        assertEquals(Core.APP_VERSION, headers["Version"])
        assertEquals("Android/${Core.APP_VERSION}", headers["User-agent"])
        assertEquals(java.util.Locale.getDefault().language, headers["Accept-language"])
        assert(headers["Client-info"]!!.isNotBlank())
    }

    @Test
    fun navigatingTheRouteTellsWhereTheUserStandsAndSaysLeavingItAndItsEnd() {
        AppConstants.routeFinderUrl = finder.url
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val route = runBlocking { ExternalMapRouteProvider(NavigationTypes.foot, specification).load().get()!! }
        val viewModel = GlobalContext.get().get<MapRouteViewModel>()
        var state = MapRouteViewState()
        viewModel.stateData.observeForever { state = it }
        val said = mutableListOf<TextToSpeechViewEffect>()
        // Every speech effect is appended to said in the order it arrives, so the end of the test
        // can check which kinds were spoken.
        CoroutineScope(Dispatchers.Main).launch { viewModel.textToSpeechFlow.collect { said += it } }

        viewModel.mapRouteSelected(route)

        val locations = shadowOf(application.getSystemService(LocationManager::class.java))
        // idleFor moves Robolectric's clock on by a second and runs the pending main-thread work,
        // so each fix gets a later time than the last. The helper then simulates a GPS location at
        // the point and waits until the view state's navigation message shows the expected result.
        fun fix(position: LatLngAlt, result: NavigationResult) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = position.latitude
                longitude = position.longitude
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            waitUntil { state.mapRoute?.navigationMessage?.result == result }
        }
        viewModel.startNavigation(route.navigation!!)
        // The first point lies between the two ends and is on the route. The next two lie north of
        // both ends and count as out of route. The last one, next to the column, finishes the
        // route.
        fix(LatLngAlt(52.24760, 21.01440), NavigationResult.OnRoute)
        fix(LatLngAlt(52.24830, 21.01440), NavigationResult.OutOfRoute)
        fix(LatLngAlt(52.24840, 21.01445), NavigationResult.OutOfRoute)
        fix(LatLngAlt(52.24720, 21.01345), NavigationResult.Finished)
        waitUntil { said.lastOrNull()?.isFinished == true }
        // The route has no turn commands, so only two kinds of speech may occur, leaving the route
        // and reaching its end; the comparison uses a set, so repeats of either kind do not change
        // the outcome.
        assertEquals("a route without commands says only leaving it and its end", setOf(true to false, false to true),
            said.map { it.isOutOfRoute to it.isFinished }.toSet())
        // After the route is finished, the view model reports navigation as no longer active.
        assertFalse(viewModel.navigationActive)
    }
}
