/*
 * Shows a filter screen for map places where the user picks categories and a date range, then
 * reloads the map's points with the chosen modifiers. Both view models are shared with other
 * screens, so the map's current and default modifiers feed this screen and the confirmed result
 * goes straight back to the map. Rendering is driven by the modifiers view model's view state:
 * category representations fill the hierarchy list, and integer-range ones build the date picker
 * widget. That widget has to be built by a render before gatherModifiers runs.
 */
package pl.norririo.treespot.timeMachine.ui.guide.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.modifier.MapPlaceModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideModel.modifier.ModifierViewState
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.PhotoDatePickerWidget
import pl.norririo.treespot.timeMachine.databinding.FragmentMapPlaceModifiersBinding
import pl.norririo.treespot.timeMachine.ui.guide.base.ModifiersFragment

class MapPlaceModifiersFragment : ModifiersFragment() {

    private val viewBinding: FragmentMapPlaceModifiersBinding by lazyFragment { FragmentMapPlaceModifiersBinding.inflate(layoutInflater) }

    private val modifiersViewModel: MapPlaceModifiersViewModel by sharedViewModel()

    private val mapViewModel: CumulativeMapViewModel by sharedViewModel()

    /**
     * Assigned only in renderTripDistanceView, so it stays unset until a view state containing an
     * IntRangeParam has been rendered.
     */
    private lateinit var datePickerWidget: PhotoDatePickerWidget

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass view is not used; the lazily inflated binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        viewBinding.apply {
            return root
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The observer is tied to the view lifecycle and skips null states. LiveData delivers once
        // the view is started, which comes after categoriesLayout is initialized below.
        modifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewBinding.apply {
            categoriesLayout.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))
            modifiersConfirm.onClick {
                // The map reloads with the gathered modifiers before this screen leaves the back
                // stack.
                mapViewModel.reloadPois(gatherModifiers())
                findNavController().popBackStack()
            }
            mapPlaceModifiersClearButton.onClick {
                // Clearing resets to the map's defaultModifiers, which can differ from the current
                // place modifiers returned by getDefaults.
                modifiersViewModel.clearModifiers(mapViewModel.defaultModifiers)
            }
            // Push the clear button below the status bar
            root.setOnApplyWindowInsetsListener { view, insets ->
                viewBinding.mapPlaceModifiersClearButton.apply {
                    // The cast assumes the button's parent supplies margin layout params.
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = insets.systemWindowInsetTop
                    }
                }
                // The insets are returned unconsumed, so other views still receive them.
                insets
            }
        }
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        modifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    /**
     * The snapshot lives in the shared view model, so it outlives this fragment's view.
     */
    override fun getSnapshot(): List<ItemModifier> =
        modifiersViewModel.snapshot

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        modifiersViewModel.snapshot = snapshot
    }

    override fun getDefaults(): List<ItemModifier> =
        mapViewModel.currentPlaceModifiers

    /**
     * For example, an untouched date picker with categories A and B selected gives [Category([A,
     * B])]. A changed date range gives [date modifier, Category([A, B])]. The category modifier is
     * added even when nothing is selected.
     */
    override fun gatherModifiers(): List<ItemModifier> {
        val resultModifiers = mutableListOf<ItemModifier>()
        viewBinding.apply {
            val selectedCategories = categoriesLayout.gatherSelected()
            if (!datePickerWidget.isDefault()) {
                resultModifiers.add(datePickerWidget.itemModifier)
            }
            resultModifiers.add(ItemModifier.Category(selectedCategories))
            return resultModifiers
        }
    }

    private fun renderViewState(modifierViewState: ModifierViewState) {
        // Representations are rendered in the order the view state lists them.
        modifierViewState.modifiers.forEach {
            when (it) {
                is ModifierViewRepresentation.Category -> renderCategoryView(it)
                is ModifierViewRepresentation.Simple -> renderSimpleView(it)
            }
        }
        viewBinding.apply {
            // The confirm button appears only after the first state has been rendered.
            modifiersConfirm.showView()
        }
    }

    private fun renderSimpleView(simpleView: ModifierViewRepresentation.Simple) {
        // Only IntRangeParam has a view here; other simple modifiers are ignored.
        when (val modifier = simpleView.itemModifier) {
            is ItemModifier.IntRangeParam -> renderTripDistanceView(modifier)
            else -> {}
        }
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        viewBinding.apply {
            categoriesLayout.renderCategories(
                CategoryHierarchyViewParent.from(categoryView.categoryHierarchy, categoryView.selectedCategories)
            )
            // The hierarchy is fully expanded after every render.
            categoriesLayout.expandAll()
        }
    }

    private fun renderTripDistanceView(intRangeParam: ItemModifier.IntRangeParam) {
        viewBinding.apply {
            // Each render replaces the widget with a new one bound to the same picker views and
            // the latest range.
            datePickerWidget = PhotoDatePickerWidget(
                dateRangePicker,
                dateRange,
                intRangeParam
            )
        }
    }
}
