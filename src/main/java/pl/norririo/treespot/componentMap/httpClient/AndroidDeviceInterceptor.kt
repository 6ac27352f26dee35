/*
 * Stamps each outgoing Ktor request with device and app headers: a fixed device marker, the app
 * version with a -dev suffix on development builds, the default locale's language, an Android user
 * agent, and a client-info header built from the app id, app version, OS release and manufacturer
 * plus model. intercept is the only public entry point. The private helpers read Build, Locale and
 * Core on every call, so nothing is cached between requests.
 */
package pl.norririo.treespot.componentMap.httpClient

import android.os.Build
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import java.util.Locale
import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.httpClient.clientInfo.RequestApp
import pl.norririo.library.httpClient.clientInfo.RequestDevice
import pl.norririo.library.httpClient.clientInfo.clientInfo

class AndroidDeviceInterceptor {

    fun intercept(httpRequestBuilder: HttpRequestBuilder) {
        val buildVersion = getBuildVersion()
        val userAgent = getUserAgent()
        // Device-Id is sent as the constant "1" on every request, not as a per-device identifier.
        httpRequestBuilder.header(DEVICE_HEADER_NAME, "1")
        httpRequestBuilder.header(VERSION_HEADER_NAME, buildVersion)
        httpRequestBuilder.header(ACCEPT_LANGUAGE_NAME, getLanguage())
        httpRequestBuilder.header(USER_AGENT, userAgent)
        // toFormatString serializes the ClientInfo into the header value.
        httpRequestBuilder.header(HttpHeaders.clientInfo, createClientInfo().toFormatString())
    }

    private fun createClientInfo(): ClientInfo {
        val systemVersion = Build.VERSION.RELEASE
        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
        return ClientInfo.forAndroid(
            app = RequestApp(
                Core.APP_ID,
                Core.APP_VERSION
            ),
            systemVersion = systemVersion,
            device = RequestDevice(
                name = deviceName,
            )
        )
    }

    /**
     * Reuses getBuildVersion, so when APP_VERSION is "1.2.0" a development build sends
     * "Android/1.2.0-dev" and Version "1.2.0-dev".
     */
    private fun getUserAgent(): String {
        return "Android/${getBuildVersion()}"
    }

    private fun getLanguage(): String {
        return Locale.getDefault().language
    }

    private fun getBuildVersion(): String {
        return if (Core.appContext.isDevelop()) "${Core.APP_VERSION}-dev" else Core.APP_VERSION
    }

    companion object {
        private const val DEVICE_HEADER_NAME = "Device-Id"
        private const val VERSION_HEADER_NAME = "Version"
        private const val ACCEPT_LANGUAGE_NAME = "Accept-Language"
        private const val USER_AGENT = "User-Agent"
    }
}
