/*
 * Supplies a SealedClassSerializer for the eleven Sort subtypes, each paired with its generated
 * serializer. The same eleven appear, in the same order, inside ItemModifierSerializerInitializer,
 * so a Sort value gets the same type tags through either serializer. Each invoke call builds a
 * fresh instance.
 */
package pl.norririo.treespot.guideCommon.modifier

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer for the ItemModifier.Sort subtypes.
internal object SortSerializerInitializer : () -> KSerializer<ItemModifier.Sort> {

    override fun invoke(): KSerializer<ItemModifier.Sort> {
        // Entries pair by position: Sort.Name at index 0 of subclasses must line up with
        // Sort.Name.serializer() at index 0 of subclassSerializers. A length mismatch makes the
        // constructor throw. A value of a Sort subtype missing from these arrays cannot be
        // encoded.
        return SealedClassSerializer(
            serialName = "pl.norririo.treespot.guideCommon.modifier.ItemModifier.Sort",
            baseClass = ItemModifier.Sort::class,
            subclasses = arrayOf(
                ItemModifier.Sort.Name::class,
                ItemModifier.Sort.StartDate::class,
                ItemModifier.Sort.ModifyDate::class,
                ItemModifier.Sort.CreateDate::class,
                ItemModifier.Sort.UserLocation::class,
                ItemModifier.Sort.Length::class,
                ItemModifier.Sort.Duration::class,
                ItemModifier.Sort.Weight::class,
                ItemModifier.Sort.Recommended::class,
                ItemModifier.Sort.Category::class,
                ItemModifier.Sort.Rating::class
            ),
            subclassSerializers = arrayOf(
                ItemModifier.Sort.Name.serializer(),
                ItemModifier.Sort.StartDate.serializer(),
                ItemModifier.Sort.ModifyDate.serializer(),
                ItemModifier.Sort.CreateDate.serializer(),
                ItemModifier.Sort.UserLocation.serializer(),
                ItemModifier.Sort.Length.serializer(),
                ItemModifier.Sort.Duration.serializer(),
                ItemModifier.Sort.Weight.serializer(),
                ItemModifier.Sort.Recommended.serializer(),
                ItemModifier.Sort.Category.serializer(),
                ItemModifier.Sort.Rating.serializer()
            )
        )
    }
}
