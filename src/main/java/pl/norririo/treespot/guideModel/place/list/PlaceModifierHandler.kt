/*
 * Filters and sorts places that are already loaded, in memory, by walking the modifiers in list
 * order. Each step works on the result of the step before.
 */
package pl.norririo.treespot.guideModel.place.list

import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Applies to loaded places the modifiers the database cannot: the photo-year range, the distance
 * from a point and the order by that distance.
 */
class PlaceModifierHandler {

    fun handle(modifiers: List<ItemModifier>, places: List<AppPlace>): List<AppPlace> {
        var result = places
        val distance = modifiers.filterIsInstance<ItemModifier.Distance>().firstOrNull()
        // A sort placed before a filter survives it, since filter keeps order; modifier kinds not
        // listed pass through untouched.
        modifiers.forEach { modifier ->
            when (modifier) {
                is ItemModifier.IntRangeParam -> if (modifier.key == AppConstants.yearParamId) {
                    // Places with a null photo year are dropped; the range is inclusive, so
                    // 1900..1950 keeps both 1900 and 1950.
                    result = result.filter { it.photoYear != null && it.photoYear in modifier.startValue..modifier.endValue }
                }
                is ItemModifier.Distance -> result = result.filter {
                    it.hasPosition && modifier.center.distanceToPoint(it.position) <= modifier.radius
                }
                is ItemModifier.Sort.UserLocation -> if (distance != null) {
                    result = result.sortedBy { it.position.distanceToPoint(distance.center) }
                    if (!modifier.ascending) result = result.reversed()
                }
                else -> Unit
            }
        }
        return result
    }
}
