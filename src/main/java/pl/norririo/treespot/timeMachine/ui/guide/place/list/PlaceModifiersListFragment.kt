/*
 * Lets the user pick a sort order, categories and a date range for the places list, then applies
 * them to the list and navigates back. Modifier state from PlaceModifiersViewModel's viewStateData
 * flows into renderViewState, which rebuilds the sort options, the category tree and the
 * date-range picker. gatherModifiers reads the choices back from those views. Both view models
 * share the places navigation graph's store, so the list view model still holds the applied
 * modifiers after this screen is popped. The base class's snapshot and defaults hooks route to
 * those two view models.
 */
package pl.norririo.treespot.timeMachine.ui.guide.place.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonUi.checkableText.CheckableText
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideModel.modifier.ModifierViewState
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel
import pl.norririo.treespot.guideModel.place.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.PhotoDatePickerWidget
import pl.norririo.treespot.timeMachine.R
import pl.norririo.treespot.timeMachine.databinding.FragmentPlaceModifiersBinding
import pl.norririo.treespot.timeMachine.ui.guide.base.ModifiersFragment

class PlaceModifiersListFragment :
    ModifiersFragment() {

    /**
     * onCreateView returns this binding's root, so the inflater and container passed to
     * onCreateView are not used for inflation.
     */
    private val viewBinding by lazyFragment { FragmentPlaceModifiersBinding.inflate(layoutInflater) }

    // Both view models are scoped to the places navigation graph and created through Koin.
    private val placeModifiersViewModel: PlaceModifiersViewModel by createViewModelLazy(
        PlaceModifiersViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_places).viewModelStore },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    private val placeListViewModel: PlaceListViewModel by createViewModelLazy(
        PlaceListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_places).viewModelStore },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    /**
     * Assigned only in renderTripDistanceView, yet read by gatherModifiers, so a state containing
     * an IntRangeParam must be rendered before confirming.
     */
    private lateinit var datePickerWidget: PhotoDatePickerWidget

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class setup still runs, but the view it returns is discarded in favour of the
        // binding root.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        placeModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    /**
     * The snapshot lives in the graph-scoped view model, so it outlasts this fragment's view.
     */
    override fun getSnapshot(): List<ItemModifier> = placeModifiersViewModel.snapshot

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        placeModifiersViewModel.snapshot = snapshot
    }

    /**
     * Defaults are the list's currently applied modifiers, not its initial defaults used by the
     * clear button.
     */
    override fun getDefaults(): List<ItemModifier> = placeListViewModel.currentModifiers

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so renders
        // never touch a dead binding.
        placeModifiersViewModel.viewStateData
            .observeSkipNull(viewLifecycleOwner, ::renderViewState)

        viewBinding.categoriesLayout.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))

        viewBinding.modifiersConfirm.onClick {
            // Modifiers are gathered before popping, while the views that hold the selections
            // still exist.
            placeListViewModel.loadWithModifiers(gatherModifiers())
            findNavController().popBackStack()
        }

        viewBinding.placeModifiersClearButton.onClick {
            // Resets to the list's default modifiers; the new view state then re-renders every
            // control.
            placeModifiersViewModel.clearModifiers(placeListViewModel.defaultModifiers)
        }

        viewBinding.root.setOnApplyWindowInsetsListener { view, insets ->
            viewBinding.placeModifiersClearButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Pushes the clear button below the status bar by the top system inset.
                topMargin = insets.systemWindowInsetTop
            }

            // Insets are returned unchanged so child views still receive them.
            insets
        }
    }

    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val modifiers = arrayListOf<ItemModifier>()
        // The checked option's tag is the ItemModifier set in addSortView; no checked option gives
        // null and no sort entry.
        val sort = viewBinding.placeModifiersSortLayout.checked?.tag as? ItemModifier
        val selectedCategories = viewBinding.categoriesLayout.gatherSelected()
        // The date range is added only when changed from its default; the category modifier is
        // always added, even with no categories selected. Example: untouched dates, no categories,
        // Name checked gives [Category(empty), Sort.Name].
        if (!datePickerWidget.isDefault()) modifiers.add(datePickerWidget.itemModifier)
        modifiers.add(ItemModifier.Category(selectedCategories))
        if (sort != null) modifiers.add(sort)
        return modifiers
    }

    private fun renderViewState(modifierViewState: ModifierViewState) {
        with(viewBinding) {
            // Sort options are cleared first so a repeated state does not duplicate them; the
            // category tree and date picker are replaced by their own render calls.
            placeModifiersSortLayout.removeAllViews()

            modifierViewState.modifiers.forEach { modifierView ->
                when (modifierView) {
                    is ModifierViewRepresentation.Simple -> renderSimpleView(modifierView)
                    is ModifierViewRepresentation.Category -> renderCategoryView(modifierView)
                }
            }

            // The confirm button appears only once a state has been rendered.
            modifiersConfirm.showView()
        }
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        val hierarchyViewParent = CategoryHierarchyViewParent.from(
            categoryHierarchy = categoryView.categoryHierarchy,
            selectedCategories = categoryView.selectedCategories
        )
        viewBinding.categoriesLayout.renderCategories(hierarchyViewParent)
        // All category branches are expanded so every selected category is visible.
        viewBinding.categoriesLayout.expandAll()
    }


    private fun renderSimpleView(modifierView: ModifierViewRepresentation.Simple) {
        // Simple modifiers other than Sort and IntRangeParam draw nothing.
        when (val modifier = modifierView.itemModifier) {
            is ItemModifier.Sort -> renderSortView(modifierView, modifier)
            is ItemModifier.IntRangeParam -> renderTripDistanceView(modifier)
            else -> Unit
        }
    }

    private fun renderTripDistanceView(modifier: ItemModifier.IntRangeParam) {
        // Each render builds a new widget around the same two views, replacing the previous one.
        datePickerWidget =
            PhotoDatePickerWidget(viewBinding.dateRangePicker, viewBinding.dateRange, modifier)

    }

    private fun renderSortView(
        modifierView: ModifierViewRepresentation.Simple,
        modifier: ItemModifier.Sort
    ) {
        // Every Sort subtype gets the same checkable row; only its text, checked state and tag
        // differ.
        when (modifier) {
            is ItemModifier.Sort.Name -> addSortView(modifierView)
            is ItemModifier.Sort.StartDate -> addSortView(modifierView)
            is ItemModifier.Sort.UserLocation -> addSortView(modifierView)
            is ItemModifier.Sort.Weight -> addSortView(modifierView)
            is ItemModifier.Sort.Rating -> addSortView(modifierView)
        }
    }

    private fun addSortView(modifierView: ModifierViewRepresentation.Simple) {
        // The wrapper applies the single-choice checkable style to the created view.
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText)
        val checkableText = CheckableText(contextThemeWrapper, null)
        with(checkableText) {
            setText(modifierView.nameResource)
            isChecked = modifierView.isApplied
            // gatherModifiers reads this tag back to know which sort was picked.
            tag = modifierView.itemModifier
        }
        viewBinding.placeModifiersSortLayout.addView(checkableText)
    }

}
