/*
 * Writes a NavigationType as its rawType string and reads it back by passing the decoded string to
 * the NavigationType constructor. This lets the type be stored as one primitive string value.
 */
package pl.norririo.treespot.componentMap.cumulative.externalRouteMap

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.navigationEngine.navigation.NavigationType

object NavigationTypeSerializer: KSerializer<NavigationType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Navvtype", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): NavigationType {
        // Any string is accepted here, and it is not checked against known navigation types.
        return NavigationType(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: NavigationType) {
        encoder.encodeString(value.rawType)
    }
}
