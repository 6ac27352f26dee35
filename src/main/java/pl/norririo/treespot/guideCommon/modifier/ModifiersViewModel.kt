package pl.norririo.treespot.guideCommon.modifier

import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

/**
 * The model of a filter screen: it turns the modifiers in use into the choices the screen shows.
 * The snapshot keeps the choices made on the screen while it is rebuilt.
 */
abstract class ModifiersViewModel(private val modifierRepository: ModifierRepresentationRepository) :
    BaseCoroutineViewModel() {

    abstract val categoryType: CategoryType

    var snapshot: List<ItemModifier> = emptyList()

    abstract fun onModifiersLoaded(representations: List<ModifierViewRepresentation>, modifiers: List<ItemModifier>)

    abstract fun clearModifiers(defaultModifiers: List<ItemModifier>)

    fun loadForModifiers(modifiers: List<ItemModifier>) {
        launch { onModifiersLoaded(modifierRepository.getRepresentations(categoryType, modifiers), modifiers) }
    }
}
