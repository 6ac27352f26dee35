/*
 * Encodes a point as an array of three doubles (latitude, longitude, altitude) by delegating to
 * the built-in double array serializer.
 */
package pl.norririo.library.latLngAlt.serializer.latLngAlt

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.DoubleArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * A point as [latitude, longitude, altitude].
 */
object LatLngAltSerializer : KSerializer<LatLngAlt> {

    private val delegate = DoubleArraySerializer()

    /**
     * Reuses the array's descriptor under its own serial name.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor("pl.norririo.library.latLngAlt.LatLngAlt", delegate.descriptor)

    override fun serialize(encoder: Encoder, value: LatLngAlt) =
        encoder.encodeSerializableValue(delegate, doubleArrayOf(value.latitude, value.longitude, value.altitude))

    /**
     * Needs at least three elements, since a shorter array throws an index out of bounds
     * exception.
     */
    override fun deserialize(decoder: Decoder): LatLngAlt =
        decoder.decodeSerializableValue(delegate).let { LatLngAlt(it[0], it[1], it[2]) }
}
