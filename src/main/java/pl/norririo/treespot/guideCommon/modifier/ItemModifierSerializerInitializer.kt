/*
 * Produces a kotlinx.serialization SealedClassSerializer for ItemModifier by pairing each listed
 * subtype class with that subtype's generated serializer. The list is flat and also holds the
 * nested Sort and Related subtypes, so one serializer handles all of them under the base class.
 * The same Sort and Related subtypes are listed again in SortSerializerInitializer and
 * RelatedSerializerInitializer. Adding or removing one of them therefore means editing every list
 * that names it. As a () -> KSerializer function object, it hands out a serializer only when
 * invoked.
 */
package pl.norririo.treespot.guideCommon.modifier

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every ItemModifier subtype.
internal object ItemModifierSerializerInitializer : () -> KSerializer<ItemModifier> {
    /**
     * Each call constructs a new serializer instance; nothing is cached here.
     */
    override fun invoke(): KSerializer<ItemModifier> {
        // The two arrays are matched by index, so both must keep the same 34 types in the same
        // order. For example, Sort.Name is the 15th entry in subclasses and Sort.Name.serializer()
        // is the 15th in subclassSerializers. Arrays of different lengths, or two subtypes sharing
        // a serial name, make the library constructor throw. Encoding a value whose subtype is not
        // listed fails at runtime. The serialName given here names only the base descriptor; the
        // type tag written for a value comes from the subtype's own serializer.
        return SealedClassSerializer(
            serialName = "pl.norririo.treespot.guideCommon.modifier.ItemModifier",
            baseClass = ItemModifier::class,
            subclasses = arrayOf(
                ItemModifier.Category::class,
                ItemModifier.CategoryIds::class,
                ItemModifier.ExcludeCategoryIds::class,
                ItemModifier.Recommended::class,
                ItemModifier.WithMultimedia::class,
                ItemModifier.Favourites::class,
                ItemModifier.WithPosition::class,
                ItemModifier.Name::class,
                ItemModifier.WithPublicCategory::class,
                ItemModifier.Duration::class,
                ItemModifier.Limit::class,
                ItemModifier.Rating::class,
                ItemModifier.Difficulty::class,
                ItemModifier.Distance::class,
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
                ItemModifier.Sort.Rating::class,
                ItemModifier.Related.TripsRelatedToPlace::class,
                ItemModifier.Related.PlacesRelatedToEvent::class,
                ItemModifier.EnumParam::class,
                ItemModifier.BooleanParam::class,
                ItemModifier.EnumParamValues::class,
                ItemModifier.FloatRangeParam::class,
                ItemModifier.IntRangeParam::class,
                ItemModifier.Id::class,
                ItemModifier.Ids::class
            ),
            subclassSerializers = arrayOf(
                ItemModifier.Category.serializer(),
                ItemModifier.CategoryIds.serializer(),
                ItemModifier.ExcludeCategoryIds.serializer(),
                ItemModifier.Recommended.serializer(),
                ItemModifier.WithMultimedia.serializer(),
                ItemModifier.Favourites.serializer(),
                ItemModifier.WithPosition.serializer(),
                ItemModifier.Name.serializer(),
                ItemModifier.WithPublicCategory.serializer(),
                ItemModifier.Duration.serializer(),
                ItemModifier.Limit.serializer(),
                ItemModifier.Rating.serializer(),
                ItemModifier.Difficulty.serializer(),
                ItemModifier.Distance.serializer(),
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
                ItemModifier.Sort.Rating.serializer(),
                ItemModifier.Related.TripsRelatedToPlace.serializer(),
                ItemModifier.Related.PlacesRelatedToEvent.serializer(),
                ItemModifier.EnumParam.serializer(),
                ItemModifier.BooleanParam.serializer(),
                ItemModifier.EnumParamValues.serializer(),
                ItemModifier.FloatRangeParam.serializer(),
                ItemModifier.IntRangeParam.serializer(),
                ItemModifier.Id.serializer(),
                ItemModifier.Ids.serializer()
            )
        )

    }

}
