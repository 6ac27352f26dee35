/*
 * Defines the view state of the modifier choices and the results that turn into it. A load
 * replaces the choices outright. A reset rebuilds each existing choice from the default modifiers,
 * keeping the representations' kinds, order and names.
 */
package pl.norririo.treespot.guideModel.modifier

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

data class ModifierViewState(val modifiers: List<ModifierViewRepresentation> = emptyList())

sealed class ModifierViewResult : ViewResult<ModifierViewState> {

    class Loaded(val representations: List<ModifierViewRepresentation>) : ModifierViewResult() {
        /**
         * Ignores the last state; the list shown is exactly the loaded one.
         */
        override fun toViewState(lastState: ModifierViewState) = ModifierViewState(representations)
    }

    /**
     * The same choices, set as the default modifiers set them: their order and categories, and
     * the whole year range.
     */
    class ResetToDefault(val defaultModifiers: List<ItemModifier>) : ModifierViewResult() {
        /**
         * Category choices get as selection all categories of every default Category modifier,
         * flattened, so none is selected when no such default exists. Simple choices keep
         * canBeNegated and nameResource, and are marked when their current modifier is in
         * defaultModifiers.
         */
        override fun toViewState(lastState: ModifierViewState) = ModifierViewState(
            lastState.modifiers.map { representation ->
                when (representation) {
                    is ModifierViewRepresentation.Category -> ModifierViewRepresentation.Category(
                        representation.categoryHierarchy,
                        defaultModifiers.filterIsInstance<ItemModifier.Category>().flatMap { it.categories }
                    )
                    is ModifierViewRepresentation.Simple -> ModifierViewRepresentation.Simple(
                        representation.canBeNegated,
                        reset(representation.itemModifier),
                        representation.nameResource,
                        representation.itemModifier in defaultModifiers
                    )
                }
            }
        )

        /**
         * Only IntRangeParam is reset: to the default range with the same key, or else to
         * AppConstants.startYear..endYear. Any other modifier is returned unchanged.
         */
        private fun reset(modifier: ItemModifier) = if (modifier is ItemModifier.IntRangeParam) {
            defaultModifiers.filterIsInstance<ItemModifier.IntRangeParam>().firstOrNull { it.key == modifier.key }
                ?: ItemModifier.IntRangeParam(modifier.key, AppConstants.startYear, AppConstants.endYear)
        } else modifier
    }
}
