/*
 * Turns the modifiers loaded for the place category, and any reset requests, into a stream of
 * ModifierViewState. Each result is written to mutableResultData. The mediator then combines it
 * with the previous state through mapToViewState. onModifiersLoaded always appends one year range
 * entry to the representations the base class passes in.
 */
package pl.norririo.treespot.guideModel.place.modifier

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

internal class PlaceModifiersViewModel(modifierRepository: ModifierRepresentationRepository) :
    ModifiersViewModel(modifierRepository) {

    private val mutableViewStateData: MediatorLiveData<ModifierViewState> = MediatorLiveData()
    val viewStateData: LiveData<ModifierViewState> = mutableViewStateData
    private val mutableResultData: MutableLiveData<ModifierViewResult> = MutableLiveData()

    init {
        // Starts from an empty ModifierViewState and takes mutableResultData as the source of
        // results to combine with the last state.
        scanMap(
            mutableViewStateData,
            ModifierViewState(),
            mutableResultData,
            ::mapToViewState
        )
    }

    override val categoryType: CategoryType
        get() = CategoryType.PLACE

    internal fun mapToViewState(
        lastState: ModifierViewState,
        result: ModifierViewResult
    ): ModifierViewState {
        return result.toViewState(lastState)
    }

    override fun onModifiersLoaded(
        representations: List<ModifierViewRepresentation>,
        modifiers: List<ItemModifier>
    ) {
        // Reuses the first IntRangeParam among the loaded modifiers as the year entry. If there is
        // none, it builds one keyed by yearParamId that spans startYear to endYear, so the loaded
        // list always ends with a year entry.
        val yearRepresentation = modifiers
            .filterIsInstance<ItemModifier.IntRangeParam>()
            .firstOrNull()
            ?.let {
                ModifierViewRepresentation.Simple(
                    canBeNegated = false,
                    modifier = it,
                    0
                )
            } ?: ModifierViewRepresentation.Simple(
            canBeNegated = false,
            modifier = ItemModifier.IntRangeParam(
                key = AppConstants.yearParamId,
                startValue = AppConstants.startYear,
                endValue = AppConstants.endYear
            ),
            0
        )

        // postValue lets this run off the main thread. clearModifiers sets the value directly, so
        // it must run on the main thread, and a pending post can still arrive after a reset.
        mutableResultData.postValue(
            ModifierViewResult.Loaded(representations + yearRepresentation)
        )
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }

}
