/*
 * Builds the home screen from one view binding. A search toggle in the view model swaps the scroll
 * view of recommended lists for a global place search. The first list is fed from widget1Model's
 * places. Widget2 drives the second list from its own model and calls back into this fragment,
 * which is its RecommendedPlaceListPort. Both lists and the search end up in the activity's
 * AppNavigation. load() is called only after every observer is registered.
 */
package pl.norririo.treespot.timeMachine.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideModel.place.recommended.RecommendedPlaceListPort
import pl.norririo.treespot.guideUi.place.recommended.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.timeMachine.databinding.FragmentHomeBinding
import pl.norririo.treespot.timeMachine.ui.home.search.PlaceSearchResult
import pl.norririo.treespot.timeMachine.ui.home.widgets.widget2.Widget2

/**
 * The home screen: two lists of recommended places, and the search over all places that the
 * search icon opens in their place.
 */
class HomeFragment : Fragment(), RecommendedPlaceListPort {

    /**
     * Koin creates the view model, scoped to this fragment.
     */
    private val viewModel: HomeViewModel by viewModel()

    /**
     * Casts the activity on every read, so the host must implement AppNavigationProvider. Reading
     * it while the fragment is detached throws.
     */
    private val appNavigation
        get() = (requireActivity() as AppNavigationProvider).appNavigation

    /**
     * The fragment manager attaches the view, so the binding is inflated with attachToParent
     * false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentHomeBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds to the root that onCreateView returned, rather than inflating again.
        val binding = FragmentHomeBinding.bind(view)

        binding.openSearch.onClick { viewModel.changeSearchState() }
        // Exactly one of the search and the scroll view is visible for each state. A null state is
        // skipped and leaves both as they are.
        viewModel.searchStateData.observeSkipNull(viewLifecycleOwner) { searching ->
            binding.homeGlobalSearch.setVisibilityBoolean(searching)
            binding.homeScrollView.setVisibilityBoolean(!searching)
        }
        // Only PlaceSearchResult results open a place; any other result type is ignored.
        binding.homeGlobalSearch.initialize(viewLifecycleOwner.lifecycleScope, viewModel::getResult) { result ->
            (result as? PlaceSearchResult)?.let { navigateToPlaceDetail(it.place.id) }
        }

        val firstList = binding.recommendedPlaces
        // The first list scrolls horizontally.
        firstList.recommendedPlacesList.initialize(
            ThumbnailPlaceViewHolderManager(),
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        )
        firstList.recommendedPlacesList.onRowClickedListener { navigateToPlaceDetail(it.id) }
        // "See more" opens the same category that the first list is filtered on.
        firstList.recommendedListSeeMoreButton.onClick { openPlaces(AppConstants.traktKrolewskiCategoryId) }
        // A fresh copy of the list goes to submitList each time. The whole section hides when the
        // list is empty and shows again when places arrive.
        viewModel.widget1Model.placesLiveData.observeSkipNull(viewLifecycleOwner) { places ->
            firstList.recommendedPlacesList.submitList(places.toMutableList())
            firstList.root.setVisibilityBoolean(places.isNotEmpty())
        }

        // Passing this fragment as the port lets the second list's clicks reuse openPlaces and
        // navigateToPlaceDetail.
        Widget2(binding.recommendedPlaces2.root, viewModel.widget2Model, this).startListening(viewLifecycleOwner)
        viewModel.load()
    }

    override fun openPlaces(categoryId: Int) = appNavigation.openPlaces(categoryId)

    override fun navigateToPlaceDetail(placeId: ItemId) = appNavigation.openPlaceDetail(placeId)
}
