/*
 * Place-category modifier view model that turns results into view state. onModifiersLoaded and
 * clearModifiers push ModifierViewResult values into mutableResultData, and scanMap folds each one
 * with the previous ModifierViewState through mapToViewState to feed viewStateData. Loaded
 * representations always get a year-range entry appended, taken from the first IntRangeParam
 * modifier or built from the AppConstants year bounds. initModifiers starts loading with a year
 * range and WithPosition through the inherited loadForModifiers.
 */
package pl.norririo.treespot.componentMap.modifier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideModel.modifier.ModifierViewResult
import pl.norririo.treespot.guideModel.modifier.ModifierViewState

class MapPlaceModifiersViewModel(
    modifierRepository: ModifierRepresentationRepository,
) : ModifiersViewModel(modifierRepository) {

    override val categoryType: CategoryType = CategoryType.PLACE

    /**
     * viewStateData exposes this mediator read-only. Its only source is mutableResultData, which
     * is wired in init.
     */
    private var mutableViewStateData: MediatorLiveData<ModifierViewState> = MediatorLiveData()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData

    private var mutableResultData: MutableLiveData<ModifierViewResult> = MutableLiveData()

    /**
     * Uses ModifierViewState() as the starting state and mapToViewState as the step that combines
     * the last state with each new result.
     */
    init {
        mutableViewStateData.scanMap(
            ModifierViewState(),
            mutableResultData,
            ::mapToViewState,
        )
    }

    private fun mapToViewState(
        lastState: ModifierViewState,
        result: ModifierViewResult,
    ): ModifierViewState {
        return result.toViewState(lastState)
    }

    override fun onModifiersLoaded(
        representations: List<ModifierViewRepresentation>,
        modifiers: List<ItemModifier>,
    ) {
        // If modifiers hold no IntRangeParam, a default range from AppConstants.yearParamId,
        // startYear and endYear is used. Either way the Simple entry is built with false and 0.
        val yearRepresentation = modifiers
            .filterIsInstance<ItemModifier.IntRangeParam>()
            .firstOrNull()
            ?.let {
                ModifierViewRepresentation.Simple(
                    false,
                    it,
                    0,
                )
            } ?: ModifierViewRepresentation.Simple(
            false,
            ItemModifier.IntRangeParam(
                AppConstants.yearParamId,
                AppConstants.startYear,
                AppConstants.endYear,
            ),
            0,
        )
        // postValue lets this run off the main thread. The year entry always goes last, after the
        // repository representations.
        mutableResultData.postValue(
            ModifierViewResult.Loaded(
                representations = representations + yearRepresentation,
            )
        )
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // Unlike onModifiersLoaded, this sets the value directly, so LiveData requires the call to
        // be on the main thread.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }

    fun initModifiers() {
        loadForModifiers(
            listOf(
                ItemModifier.IntRangeParam(
                    AppConstants.yearParamId,
                    AppConstants.startYear,
                    AppConstants.endYear,
                ),
                ItemModifier.WithPosition,
            )
        )
    }
}
