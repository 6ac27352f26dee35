/*
 * Turns a list type and its active modifiers into the choices a modifier screen shows.
 */
package pl.norririo.treespot.guideRepository.modifier

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideRepository.R

/**
 * The orders a list of the type can take, the one in use marked, and the public category tree of
 * the type with the categories in use selected.
 */
class SqlModifierRepresentationRepository(private val categoryRepository: CategoryRepository) :
    ModifierRepresentationRepository {

    override suspend fun getRepresentations(
        categoryType: CategoryType,
        modifiers: List<ItemModifier>
    ): List<ModifierViewRepresentation> {
        // Weight and Name are always offered, and UserLocation is offered only for PLACE, so
        // places get three sorts and other types get two.
        val sorts = listOf<Pair<ItemModifier.Sort, Int>>(
            ItemModifier.Sort.Weight(false) to R.string.sort_weight,
            ItemModifier.Sort.Name(true) to R.string.sort_name
        ) + if (categoryType == CategoryType.PLACE) listOf(ItemModifier.Sort.UserLocation(true) to R.string.sort_distance) else emptyList()
        // The selection is every category of every Category modifier, flattened, so several such
        // modifiers merge into one selection.
        val selected = modifiers.filterIsInstance<ItemModifier.Category>().flatMap { it.categories }
        // A sort is marked when an equal one is among the modifiers, and none can be negated. For
        // example, PLACE with [Sort.Name(true)] gives Weight unmarked, Name marked and
        // UserLocation unmarked, then the category choice last.
        return sorts.map { (sort, name) -> ModifierViewRepresentation.Simple(false, sort, name, sort in modifiers) } +
            ModifierViewRepresentation.Category(categoryRepository.getCategories(categoryType, true), selected)
    }
}
