package pl.norririo.library.httpClient.factory

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.UserAgent

/**
 * Builds clients on the OkHttp engine; each sends "system/app version" as its user agent, as the
 * app's own requests do ("Android/2.3.0").
 */
class HttpClientProvider(private val settings: HttpClientSettings) {

    fun get(config: HttpClientConfig<*>.() -> Unit): HttpClient = HttpClient(OkHttp) {
        install(UserAgent) {
            agent = settings.clientInfo.let { "${it.system}/${it.application.version}" }
        }
        config()
    }
}
