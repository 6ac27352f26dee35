/*
 * Carries the client identity and language that HTTP clients are built from.
 */
package pl.norririo.library.httpClient.factory

import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.kotlinUtils.languages.Language

data class HttpClientSettings(
    val clientInfo: ClientInfo,
    val language: Language,
)
