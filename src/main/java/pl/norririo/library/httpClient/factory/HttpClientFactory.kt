/*
 * Builds Ktor HttpClients set up for JSON traffic, with the HttpTimeout feature and default
 * headers taken from the settings supplier. The supplier is read once at construction to create
 * the HttpClientProvider. It is read again inside the default request block, so header values
 * follow later changes to the settings. With cache enabled, the first client built is kept and
 * returned by later getClient calls, which then ignore their modify argument.
 */
package pl.norririo.library.httpClient.factory

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.features.HttpTimeout
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import kotlinx.serialization.json.Json
import pl.norririo.library.httpClient.clientInfo.clientInfo

class HttpClientFactory(
    private val settingsProvider: () -> HttpClientSettings,
    private val cache: Boolean = false,
) {

    private var cached: HttpClient? = null
    private val provider = HttpClientProvider(settingsProvider())

    fun getClient(
        modify: HttpClientConfig<*>.() -> Unit = {},
    ): HttpClient {
        return if (cached != null) {
            cached!!
        } else {
            val client = provider.get {
                install(HttpTimeout)
                val json = Json {
                    useArrayPolymorphism = false
                    encodeDefaults = false
                    prettyPrint = true
                    // Response fields with no matching property are skipped instead of making
                    // decoding fail.
                    ignoreUnknownKeys = true
                }
                install(JsonFeature) {
                    serializer = KotlinxSerializer(json)
                }
                setupDefaultRequest(this)
                // Runs last, so caller configuration can override or extend the features installed
                // above.
                modify()
            }

            if (cache) {
                cached = client
            }
            client
        }
    }

    private fun setupDefaultRequest(config: HttpClientConfig<*>) {
        config.defaultRequest {
            val settings = settingsProvider()
            header(HttpHeaders.ContentType, ContentType.Application.Json)
            header(HttpHeaders.Accept, ContentType.Application.Json)
            header("Device-Id", settings.clientInfo.device.name)
            header("Version", settings.clientInfo.application.version)
            header(HttpHeaders.clientInfo, settings.clientInfo.toFormatString())
            header(HttpHeaders.AcceptLanguage, settings.language.languageCode)
        }
    }
}
