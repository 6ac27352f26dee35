/*
 * Supplies a SealedClassSerializer limited to the two Related subtypes. It uses the same two
 * generated serializers as ItemModifierSerializerInitializer, so a Related value gets the same
 * type tags through either serializer.
 */
package pl.norririo.treespot.guideCommon.modifier

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer for the ItemModifier.Related subtypes.
internal object RelatedSerializerInitializer : () -> KSerializer<ItemModifier.Related> {

    override fun invoke(): KSerializer<ItemModifier.Related> {
        // Entries pair by position, so the order and length of both arrays must match.
        return SealedClassSerializer(
            serialName = "pl.norririo.treespot.guideCommon.modifier.ItemModifier.Related",
            baseClass = ItemModifier.Related::class,
            subclasses = arrayOf(
                ItemModifier.Related.TripsRelatedToPlace::class,
                ItemModifier.Related.PlacesRelatedToEvent::class
            ),
            subclassSerializers = arrayOf(
                ItemModifier.Related.TripsRelatedToPlace.serializer(),
                ItemModifier.Related.PlacesRelatedToEvent.serializer()
            )
        )

    }
}
