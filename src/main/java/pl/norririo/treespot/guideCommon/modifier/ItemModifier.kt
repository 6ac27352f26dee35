/*
 * Leaves are data classes or objects in groups: category filters, flags, name, ranges, parameter
 * filters, ids, and the nested Sort and Related hierarchies. Sort and Related each have their own
 * custom serializer. Consumers dispatch on the leaf type; SqlItemModifierHandler, for example,
 * turns some leaves into SQL and ignores the rest.
 */
package pl.norririo.treespot.guideCommon.modifier

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.serialization.DistanceSerializer
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer
import pl.norririo.library.units.distance.kilometers
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.library.units.distance.Distance as Length
import pl.norririo.treespot.guideCommon.category.Category as ItemCategory

/**
 * A filter or an order for a list of items. Every leaf is serializable through the serializers
 * the initializers build, so a list of modifiers survives in a Bundle.
 */
@Serializable(with = ItemModifier.Serializer::class)
sealed class ItemModifier {

    /**
     * Every KSerializer call is delegated to one initializer instance, made when the object is
     * first used.
     */
    object Serializer : KSerializer<ItemModifier> by ItemModifierSerializerInitializer()

    /**
     * Any LocationState other than Success gives null, so callers must handle a missing modifier.
     */
    companion object {
        /**
         * The user's position as a distance modifier: every place on Earth lies within 20 000 km,
         * so it keeps all items and gives the order by distance its centre. Null without a location.
         */
        fun create(location: LocationState): ItemModifier? =
            (location as? LocationState.Success)?.let { Distance(it.location.toLatLngAlt(), 20_000.kilometers) }
    }

    /**
     * Inside ItemModifier, the simple name Category means this class, which is why the category
     * model is imported as ItemCategory. This leaf holds whole children, while CategoryIds holds
     * only their ids.
     */
    @Serializable
    data class Category(val categories: List<ItemCategory.Child>) : ItemModifier()

    @Serializable
    data class CategoryIds(val ids: List<Int>) : ItemModifier()

    /**
     * Lists category ids to leave out; the SQL handler adds nothing for it.
     */
    @Serializable
    data class ExcludeCategoryIds(val ids: List<Int>) : ItemModifier()

    /**
     * Flag leaves are objects with no fields, so they compare by identity and serialize with no
     * data.
     */
    @Serializable
    object Recommended : ItemModifier()

    @Serializable
    object WithMultimedia : ItemModifier()

    @Serializable
    object Favourites : ItemModifier()

    @Serializable
    object WithPosition : ItemModifier()

    /**
     * The SQL handler matches the query anywhere in the name, so "oak" becomes the pattern
     * "%oak%".
     */
    @Serializable
    data class Name(val query: String) : ItemModifier()

    @Serializable
    object WithPublicCategory : ItemModifier()

    /** Trips lasting from [minMinutes] to [maxMinutes]. */
    @Serializable
    data class Duration(val minMinutes: Int, val maxMinutes: Int) : ItemModifier()

    /**
     * Carries a count of items to keep; the SQL handler adds nothing for it.
     */
    @Serializable
    data class Limit(val limit: Int) : ItemModifier()

    /**
     * A lower bound on rating, stored as a Float.
     */
    @Serializable
    data class Rating(val minRating: Float) : ItemModifier()

    /**
     * The difficulty levels to keep, as a list of Ints.
     */
    @Serializable
    data class Difficulty(val levels: List<Int>) : ItemModifier()

    /** Items within [radius] of [center]. */
    @Serializable
    data class Distance(
        @Serializable(LatLngAltSerializer::class) val center: LatLngAlt,
        @Serializable(DistanceSerializer::class) val radius: Length,
    ) : ItemModifier()

    /**
     * Sort is abstract rather than sealed, so a when over its subclasses needs an else branch.
     * Each subclass carries only its direction.
     */
    @Serializable(with = Sort.Serializer::class)
    abstract class Sort : ItemModifier() {
        abstract val ascending: Boolean

        /**
         * Sort values are serialized by their own initializer-built serializer, separate from
         * ItemModifier.Serializer.
         */
        object Serializer : KSerializer<Sort> by SortSerializerInitializer()

        /**
         * Sort.Name shares its simple name with ItemModifier.Name; outside Sort, the prefix tells
         * them apart.
         */
        @Serializable
        data class Name(override val ascending: Boolean) : Sort()

        @Serializable
        data class StartDate(override val ascending: Boolean) : Sort()

        @Serializable
        data class ModifyDate(override val ascending: Boolean) : Sort()

        @Serializable
        data class CreateDate(override val ascending: Boolean) : Sort()

        /**
         * Orders by the user's position; the SQL handler gives it no column.
         */
        @Serializable
        data class UserLocation(override val ascending: Boolean) : Sort()

        /**
         * Inside Sort, the simple name Length means this class rather than the Length import alias
         * for distances.
         */
        @Serializable
        data class Length(override val ascending: Boolean) : Sort()

        /**
         * Sort.Duration is a direction only; the duration filter with its minute range is
         * ItemModifier.Duration.
         */
        @Serializable
        data class Duration(override val ascending: Boolean) : Sort()

        @Serializable
        data class Weight(override val ascending: Boolean) : Sort()

        @Serializable
        data class Recommended(override val ascending: Boolean) : Sort()

        @Serializable
        data class Category(override val ascending: Boolean) : Sort()

        @Serializable
        data class Rating(override val ascending: Boolean) : Sort()
    }

    /**
     * Related modifiers tie the list to one other item and have their own serializer.
     */
    @Serializable(with = Related.Serializer::class)
    sealed class Related : ItemModifier() {

        object Serializer : KSerializer<Related> by RelatedSerializerInitializer()

        /**
         * Keeps trips related to the place with placeId.
         */
        @Serializable
        data class TripsRelatedToPlace(val placeId: ItemId) : Related()

        /**
         * Keeps places related to the event with eventId.
         */
        @Serializable
        data class PlacesRelatedToEvent(val eventId: ItemId) : Related()
    }

    /**
     * Matches one value of enum parameter key; EnumParamValues accepts any of several values.
     */
    @Serializable
    data class EnumParam(val key: Int, val value: Int) : ItemModifier()

    /**
     * Matches items whose Boolean parameter key equals value.
     */
    @Serializable
    data class BooleanParam(val key: Int, val value: Boolean) : ItemModifier()

    @Serializable
    data class EnumParamValues(val key: Int, val values: List<Int>) : ItemModifier()

    /**
     * A Float range on parameter key, from startValue to endValue.
     */
    @Serializable
    data class FloatRangeParam(val key: Int, val startValue: Float, val endValue: Float) : ItemModifier()

    /** Items whose int parameter [key] lies from [startValue] to [endValue]. */
    @Serializable
    data class IntRangeParam(val key: Int, val startValue: Int, val endValue: Int) : ItemModifier()

    /**
     * Id selects one item; Ids selects several, and the SQL handler uses EQ for one and IN for
     * many.
     */
    @Serializable
    data class Id(val id: ItemId) : ItemModifier()

    @Serializable
    data class Ids(val ids: List<ItemId>) : ItemModifier()
}
