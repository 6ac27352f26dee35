/*
 * Writes a Distance as one double primitive and reads it back through the Distance constructor.
 */
package pl.norririo.framework.core.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.distance.Distance

/**
 * A distance as its length in millimetres.
 */
object DistanceSerializer : KSerializer<Distance> {

    /**
     * The serial name is the Distance class's qualified name, and the value is a bare double: 1.5
     * m becomes 1500.0.
     */
    override val descriptor = PrimitiveSerialDescriptor("pl.norririo.library.units.distance.Distance", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: Distance) = encoder.encodeDouble(value.getInMillimeters())

    override fun deserialize(decoder: Decoder): Distance = Distance(decoder.decodeDouble())
}
