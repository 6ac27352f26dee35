/*
 * Stores values in a Bundle as JSON strings through kotlinx serialization, with one fixed key for
 * a single LatLngAlt per bundle.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import android.os.Bundle
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer

/**
 * Keeps a kotlinx-serializable value in a bundle as its JSON text.
 */
fun <T> Bundle.putKotlinSerializable(key: String, value: T, kSerializer: KSerializer<T>): Bundle = apply {
    putString(key, Json.encodeToString(kSerializer, value))
}

/**
 * A missing key gives null; a string that does not match the serializer makes decodeFromString
 * throw.
 */
fun <T> Bundle.getKotlinSerializable(key: String, kSerializer: KSerializer<T>): T? =
    getString(key)?.let { Json.decodeFromString(kSerializer, it) }

private const val LAT_LNG_ALT = "LAT_LNG_ALT"

fun Bundle.putLatLngAlt(latLngAlt: LatLngAlt): Bundle =
    putKotlinSerializable(LAT_LNG_ALT, latLngAlt, LatLngAltSerializer)

fun Bundle.getLatLngAlt(): LatLngAlt? = getKotlinSerializable(LAT_LNG_ALT, LatLngAltSerializer)
