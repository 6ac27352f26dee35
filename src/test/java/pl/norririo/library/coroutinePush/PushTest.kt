/*
 * Tests two push managers against a local stub push server that keeps each token's language and
 * set of subscribed events. Requests go through PushNetworking built from an HTTP client factory
 * with Polish settings and caching on. Subscribed events are kept on the device in
 * PushEventMemory. The first test takes the default manager through register, refresh, subscribe
 * with and without forcing, and unsubscribe. The second test takes the logging manager through
 * server refusals and a connection failure, then reads the "Push" log tag to check the order of
 * what it wrote.
 */
package pl.norririo.library.coroutinePush

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import pl.norririo.library.coroutinePush.event.EventSubscribeResult
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.event.PushEventMemory
import pl.norririo.library.coroutinePush.logger.PushLogger
import pl.norririo.library.coroutinePush.logger.exception.EventSubscribeException
import pl.norririo.library.coroutinePush.logger.exception.RegisterException
import pl.norririo.library.coroutinePush.networking.PushApiResponse
import pl.norririo.library.coroutinePush.networking.PushNetworking
import pl.norririo.library.coroutinePushFcm.pushManager.DefaultPushManager
import pl.norririo.library.coroutinePushFcm.pushManager.LoggerPushManager
import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.httpClient.clientInfo.RequestApp
import pl.norririo.library.httpClient.clientInfo.RequestDevice
import pl.norririo.library.httpClient.factory.HttpClientFactory
import pl.norririo.library.httpClient.factory.HttpClientSettings
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.stubs.pushServer.PushServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * Started when the test instance is built and stopped in tearDown, so each test talks to a
     * fresh server.
     */
    private val server = PushServer().start()
    private val clientInfo = ClientInfo.forAndroid(RequestApp("timeMachine", "2.3.0"), "14", RequestDevice("Pixel 8"))
    private val networking = PushNetworking(server.url, HttpClientFactory({ HttpClientSettings(clientInfo, Language.POLISH) }, cache = true))
    private val memory = PushEventMemory(RuntimeEnvironment.getApplication())
    private val concert = PushEvent("koncert")

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun aTokenRegistersRefreshesSubscribesOnceUnlessForcedAndUnsubscribes() = runBlocking {
        val manager = DefaultPushManager(networking, memory)
        // The language sent is the locale's language code, so Locale("pl") is stored as "pl".
        assertSame(PushApiResponse.Success, manager.register("t1", Locale("pl")))
        assertEquals("pl", server.languages["t1"])
        // A refresh overwrites the stored language, here with "en".
        assertSame(PushApiResponse.Success, manager.refreshToken("t1", Locale.ENGLISH))
        assertEquals("en", server.languages["t1"])

        assertSame(EventSubscribeResult.Success, manager.subscribeToEvent(concert, "t1", false))
        assertEquals(setOf("koncert"), server.subscriptions["t1"])
        // Kept on the device, a second subscription asks the server nothing unless forced.
        server.subscriptions.getValue("t1").clear()
        assertSame(EventSubscribeResult.NotNeeded, manager.subscribeToEvent(concert, "t1", false))
        assertEquals(emptySet<String>(), server.subscriptions["t1"])
        // Forcing the call asks the server again, which refills the set that was just cleared.
        assertSame(EventSubscribeResult.Success, manager.subscribeToEvent(concert, "t1", true))
        assertEquals(setOf("koncert"), server.subscriptions["t1"])
        // Read from device memory. Two successful subscriptions to the same event still leave one
        // entry.
        assertEquals(listOf(concert), manager.getSubscribedEvents())

        assertSame(PushApiResponse.Success, manager.unsubscribeEvent(concert, "t1"))
        // Unsubscribing also removes the event from device memory.
        assertEquals(emptyList<PushEvent>(), manager.getSubscribedEvents())
    }

    @Test
    fun refusalsAndFailuresComeBackTypedAndEachOutcomeIsLogged() = runBlocking {
        val manager = LoggerPushManager(PushLogger(), networking, memory)
        // "nobody" was never registered, so the stub refuses it. ServerError keeps the raw
        // response body.
        val refused = manager.refreshToken("nobody", Locale("pl"))
        assertEquals("""{"error":"unknown token"}""", (refused as PushApiResponse.ServerError).errorBody)
        assertTrue(manager.subscribeToEvent(concert, "nobody", false) is EventSubscribeResult.ServerError)
        // memory is the same instance the manager writes to, so an empty list shows the refusal
        // was not stored.
        assertEquals("a refused event is not kept", emptyList<PushEvent>(), memory.getEvents())

        // These four calls produce log entries 2 to 5, one message each, in the order listed
        // below.
        manager.register("t2", Locale("pl"))
        manager.subscribeToEvent(concert, "t2", false)
        manager.subscribeToEvent(concert, "t2", false)
        manager.unsubscribeEvent(concert, "t2")
        // With the server stopped, the next request cannot connect and comes back as Failure. That
        // failure is the seventh log entry, the one with a throwable.
        server.stop()
        assertTrue(manager.register("t3", Locale("pl")) is PushApiResponse.Failure)

        // ShadowLog collects what the managers write through android.util.Log under Robolectric.
        val logs = ShadowLog.getLogsForTag("Push")
        // The two refusals are logged first as exceptions: the refused token refresh as
        // RegisterException and the refused subscription as EventSubscribeException.
        assertTrue(logs[0].throwable is RegisterException && logs[1].throwable is EventSubscribeException)
        assertEquals(
            listOf("Subscriber registered: t2", "Event subscribed: koncert", "Event already subscribed: koncert", "Event unsubscribed: koncert"),
            logs.subList(2, 6).map { it.msg }
        )
        // Seven entries in total: two refusals, four messages and one connection failure.
        assertTrue(logs.size == 7 && logs[6].throwable != null)
    }
}
