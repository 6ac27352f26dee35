/*
 * Trip-category modifier view model. Results from onModifiersLoaded and clearModifiers go into
 * mutableResultData, and scanMap folds each into the previous ModifierViewState through
 * mapToViewState to produce viewStateData. Loaded representations pass through unchanged, with no
 * added year entry, and the class has no initModifiers starter of its own.
 */
package pl.norririo.treespot.componentMap.modifier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.ModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideModel.modifier.ModifierViewResult
import pl.norririo.treespot.guideModel.modifier.ModifierViewState

class MapTripModifiersViewModel(
    modifierRepository: ModifierRepresentationRepository,
) : ModifiersViewModel(modifierRepository) {

    override val categoryType: CategoryType = CategoryType.TRIP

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
        // postValue delivers on the main thread later. A ResetToDefault set through clearModifiers
        // in the meantime can therefore be applied before this Loaded result.
        mutableResultData.postValue(
            ModifierViewResult.Loaded(
                representations = representations,
            )
        )
    }

    override fun clearModifiers(defaultModifiers: List<ItemModifier>) {
        // setValue must be called on the main thread and updates the observed state at once.
        mutableResultData.value = ModifierViewResult.ResetToDefault(defaultModifiers)
    }
}
