package pl.norririo.library.kotlinUtils.serialization

import kotlinx.serialization.json.Json

object Serialization {
    /**
     * The JSON of the app's servers: fields the app does not know are skipped.
     */
    val commonJson = Json { ignoreUnknownKeys = true }
}
