/*
 * Describes the calling app, system and device, and formats them into one header value sent under
 * the Client-Info name.
 */
package pl.norririo.library.httpClient.clientInfo

import io.ktor.http.HttpHeaders

data class RequestApp(val appId: String, val version: String)

data class RequestDevice(val name: String)

data class ClientInfo(
    val application: RequestApp,
    val system: String,
    val systemVersion: String,
    val device: RequestDevice,
) {

    /**
     * One header value: "appId/version (system systemVersion; device name)".
     */
    fun toFormatString(): String =
        "${application.appId}/${application.version} ($system $systemVersion; ${device.name})"

    companion object {
        /**
         * Fixes system to "Android": app "x" version "1.2", system version "13" and device "phone"
         * give "x/1.2 (Android 13; phone)".
         */
        fun forAndroid(app: RequestApp, systemVersion: String, device: RequestDevice): ClientInfo =
            ClientInfo(application = app, system = "Android", systemVersion = systemVersion, device = device)
    }
}

/**
 * The name of the header that carries [ClientInfo.toFormatString].
 */
val HttpHeaders.clientInfo: String get() = "Client-Info"
