package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import androidx.annotation.StringRes
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category as ItemCategory
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * One choice of a filter screen.
 */
sealed class ModifierViewRepresentation {

    /**
     * A modifier shown under its name; applied when it is among the modifiers in use.
     */
    class Simple(
        val canBeNegated: Boolean,
        modifier: ItemModifier,
        @StringRes val nameResource: Int,
        val isApplied: Boolean = false
    ) : ModifierViewRepresentation() {
        val itemModifier: ItemModifier = modifier
    }

    class Category(
        val categoryHierarchy: CategoryHierarchy,
        val selectedCategories: List<ItemCategory.Child>
    ) : ModifierViewRepresentation()
}

/**
 * The choices a filter screen offers for a type of items, given the modifiers in use.
 */
interface ModifierRepresentationRepository {
    suspend fun getRepresentations(
        categoryType: CategoryType,
        modifiers: List<ItemModifier>
    ): List<ModifierViewRepresentation>
}
