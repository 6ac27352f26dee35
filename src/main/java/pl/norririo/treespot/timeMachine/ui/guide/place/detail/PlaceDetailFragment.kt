/*
 * Shows the detail screen for one place: the item id comes from the fragment arguments, the view
 * model loads that place, and each observed state is drawn into the binding as the title, address,
 * description, category image, photo pager, audio player, action shortcuts and distance. Effects
 * from the view model are handed to the host's app navigation to open the cumulative map. A
 * favourites widget shows snackbars when the place is added or removed. Window insets and app bar
 * offsets together set the title's top margin as the header collapses. onViewCreated must set
 * itemId before anything reads it.
 */
package pl.norririo.treespot.timeMachine.ui.guide.place.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.audio_utils_library.viewModel.PlayerViewModel
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.old_photo_library.ar.ArActivity
import pl.norririo.library.old_photo_library.model.OldPhoto
import pl.norririo.library.old_photo_library.scrollable_photo.ScrollablePhotoActivity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonAudio.AudioFileLoader
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonModel.model.place.AppPlaceDetail
import pl.norririo.treespot.commonUi.prepareBarColor
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.MenuShortcutView
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesStateListener
import pl.norririo.treespot.componentFavourites.ui.FavouritesSnackbar
import pl.norririo.treespot.componentFavourites.ui.FavouritesWidget
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewEffect
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewState
import pl.norririo.treespot.timeMachine.R
import pl.norririo.treespot.timeMachine.databinding.FragmentPlaceDetailBinding
import pl.norririo.treespot.treespotCommon.baseItem.setDescription
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class PlaceDetailFragment : Fragment() {

    /**
     * Set in onViewCreated and read later by the shortcut lambdas and openAr; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var itemId: ItemId
    /**
     * Inflated without a parent from the fragment's own layoutInflater, so the inflater and
     * container passed to onCreateView are not used.
     */
    private val viewBinding by lazyFragment { FragmentPlaceDetailBinding.inflate(layoutInflater) }
    /**
     * The host activity supplies navigation; the getter below reads appNavigation on every access.
     */
    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation
    /**
     * Both view models are scoped to the feature_place_detail graph, so they outlive this
     * fragment's view. This is why wasAudioInitialized and the player's audioController persist
     * when the view is recreated.
     */
    private val viewModel by navGraphViewModel<PlaceDetailViewModel>(R.id.feature_place_detail)
    private val playerViewModel by navGraphViewModel<PlayerViewModel>(R.id.feature_place_detail)
    /**
     * Holds the listener currently registered, so the next inset dispatch can remove it first;
     * without this, listeners would pile up on the app bar.
     */
    private var titleOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the arguments are missing or hold no item id, so this screen must
        // always be opened with one.
        itemId = arguments?.getItemId()!!
        setupViewModel(itemId)
        prepareFavourites(itemId)
        prepareBottomAppBar()

        // Each inset dispatch replaces the offset listener with one that keeps the new insets.
        // The ratio runs from 0 when expanded to 1 when the app bar has scrolled by its height
        // minus the title height.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            titleOffsetListener?.let { viewBinding.placeDetailAppBarLayout.removeOnOffsetChangedListener(it) }
            viewBinding.placeDetailAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                // Push the title below the status bar in proportion to how far the app bar is collapsed
                val appBarScrolledRatio =
                    verticalOffset.toDouble() / (appBarLayout.measuredHeight - viewBinding.titleLayout.root.measuredHeight) * -1
                viewBinding.titleLayout.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    this.topMargin = (insets.systemWindowInsetTop * appBarScrolledRatio).toInt()
                }
            }.also { titleOffsetListener = it })
            // The insets are returned unchanged, so this listener does not consume them.
            insets
        }
    }

    private fun prepareBottomAppBar() {
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareBarColor()
    }

    private fun setupViewModel(itemId: ItemId) {
        // Runs on every onViewCreated, so the place is requested again whenever the view is
        // recreated. Both observers below are tied to viewLifecycleOwner and stop when the view is
        // destroyed.
        viewModel.loadPlace(itemId)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        viewModel.effectData.observeEvent(viewLifecycleOwner) { resolveEffect(it) }
    }

    /**
     * Because this when is an expression, it must cover every effect type, so a new effect needs a
     * branch here.
     */
    private fun resolveEffect(effect: PlaceDetailViewEffect) = when (effect) {
        is PlaceDetailViewEffect.OpenCumulativeMap -> {
            openCumulativeMap(effect.policy, effect.arNavigationItemId)
        }
    }

    private fun openCumulativeMap(
        policy: CumulativeMapPolicy,
        arNavigationItemId: ItemId?,
    ) {
        navigation.openMap(policy, arNavigationItemId)
    }

    private fun navigateByGoogleMaps(destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(destination)
    }

    private fun prepareFavourites(itemId: ItemId) {
        // The widget reads and changes favourite state through the view model's widget model and
        // listens until the view lifecycle ends.
        FavouritesWidget(viewBinding.placeFavouritesButton,
            viewModel.favouritesWidgetModel,
            itemId,
            object : FavouritesStateListener {
                override fun onAdded(itemId: ItemId) {
                    // The snackbar is anchored to this fragment's view; its action moves to the
                    // favourites screen through the nav controller.
                    FavouritesSnackbar(requireContext(), view).showAdded {
                        findNavController().navigate(R.id.action_placeDetailFragment_to_favourites)
                    }
                }

                override fun onRemoved(itemId: ItemId) {
                    FavouritesSnackbar(requireContext(), view).showRemoved()
                }
            }).startListening(viewLifecycleOwner)
    }

    private fun renderViewState(viewState: PlaceDetailViewState) = with(viewState) {
        // The local copy lets the null check below smart-cast placeDetail.
        val placeDetail = placeDetail
        // Priority is success with a loaded detail, then error, then loading. When none match,
        // nothing changes and the progress keeps its previous visibility. Photo year and author
        // are only updated on success.
        if (viewState.showSuccess && placeDetail != null) {
            renderSuccess(viewState, placeDetail)
            renderPhotoDate(photoYear)
            renderPhotoAuthor(photoAuthor)
        } else if (showError) {
            renderError()
        } else if (showLoading) {
            renderLoading()
        }
    }

    private fun renderPhotoDate(year: Int?) = with(viewBinding) {
        if (year != null) {
            photoYear.showView()
            // For example, 1935 is shown as "1935 r.".
            photoYearValue.text = "$year r."
        } else {
            photoYear.hideView()
        }
    }

    private fun renderPhotoAuthor(author: String?) = with(viewBinding) {
        if (author != null) {
            photoAuthor.showView()
            photoAuthorValue.text = author
        } else {
            photoAuthor.hideView()
        }
    }

    private fun renderLoading() {
        viewBinding.progress.showView()
    }

    private fun renderError() {
        // An error only hides the progress indicator; this method shows no message.
        viewBinding.progress.hideView()
    }

    private fun renderSuccess(viewState: PlaceDetailViewState, placeDetail: AppPlaceDetail) {
        viewBinding.progress.hideView()
        viewBinding.titleLayout.apply {
            name.text = placeDetail.place.name
            // An empty address hides the address row instead of leaving a blank line.
            if (placeDetail.place.address.isNotEmpty()) {
                itemAddress.showView()
                itemAddress.text = placeDetail.place.address
            } else {
                itemAddress.hideView()
            }
        }

        viewBinding.placeDescription.setDescription(placeDetail.description)
        placeDetail.place.place.getCategoryPhoto(ImageSize.MEDIUM)
            .load(requireContext())
            .addPlaceholder(R.drawable.no_photo)
            .loadInto(viewBinding.titleLayout.categoryImage)

        // Multimedia is rebuilt only when the state asks for it, so other changes to the state do
        // not recreate the pager or reattach the audio player.
        if (viewState.reloadMultimedia) {
            renderMultimedia(placeDetail.multimedia)
        }
        renderActionButtons(placeDetail)

        viewBinding.titleLayout.locationInfo.setDistance(viewState.distanceFromUser)
    }

    private fun renderActionButtons(placeDetail: AppPlaceDetail) {
        // This runs on every success state, so the old buttons are cleared first to avoid
        // duplicates.
        viewBinding.infoLayout.removeAllViews()

        // Map, navigate and AR shortcuts are always added in that order; the now/past shortcut is
        // added only when the first old photo yields both a related photo and a described photo.
        val actions = buildList<Shortcut> {
            add(Shortcut(R.string.map, Photo.Resource(R.drawable.ic_map)) {
                viewModel.navigateToCumulativeMap(itemId)
            })
            add(Shortcut(R.string.navigate_to_place, Photo.Resource(R.drawable.ic_navigate)) {
                navigateByGoogleMaps(placeDetail.position)
            })
            // Only multimedia kept by filterNoRole is considered, and only the first old photo is
            // used.
            val oldPhoto = placeDetail.multimedia
                .filterNoRole()
                .filterIsInstance<ItemMultimedia.ScaledPhoto.Oldphoto>()
                .firstOrNull()

            val relatedPhoto = oldPhoto?.getRelatedPhoto(ApplicationSettings.photoSize)
            val oldPhotoWithDescription = oldPhoto?.getWithDescription(ApplicationSettings.photoSize)
            // This shortcut is added even without an old photo; openAr then falls back to the map.
            add(Shortcut(R.string.show_photo_ar, Photo.Resource(R.drawable.ic_show_ar)) {
                openAr(placeDetail, oldPhoto)
            })
            if (oldPhotoWithDescription != null && relatedPhoto != null) {
                add(Shortcut(R.string.show_photo_now_past, Photo.Resource(R.drawable.ic_now_past)) {
                    ScrollablePhotoActivity.load(
                        requireContext(),
                        relatedPhoto,
                        oldPhotoWithDescription.photo,
                    )
                })
            }
        }
        actions.map { MenuShortcutView(requireContext(), it) }.forEach {
            viewBinding.infoLayout.addView(it)
        }
    }

    private fun openAr(placeDetail: AppPlaceDetail, oldPhoto: ItemMultimedia.ScaledPhoto.Oldphoto?) {
        val lastLocation = getLastCachedLocation()
        // Without an old photo or a successful cached location, AR cannot be placed, so the map
        // view from the view model is opened instead.
        if (oldPhoto == null || lastLocation !is LocationState.Success) {
            viewModel.navigateToArPlaceOnMap(itemId)
            return
        }
        val location = lastLocation.location.toLatLng()
        val distanceToPoint = location.distanceToPoint(placeDetail.position)
        // AR starts only when the user is closer to the place than AppConstants.minArDistance;
        // anything farther opens the map instead.
        if (distanceToPoint < AppConstants.minArDistance) {
            ArActivity.startActivity(
                requireContext(),
                OldPhoto(
                    id = itemId.rawValue,
                    photoName = placeDetail.name,
                    userPosition = oldPhoto.userPosition.toGoogleLatLng(),
                    photoPosition = oldPhoto.targetPosition.toGoogleLatLng(),
                    photo = oldPhoto.getWithDescription(ApplicationSettings.photoSize).photo,
                )
            )
        } else {
            viewModel.navigateToArPlaceOnMap(itemId)
        }
    }

    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        val photos = multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ApplicationSettings.photoSize) }
        val oldPhotos = multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Oldphoto>()
            .map { it.getWithDescription(ApplicationSettings.photoSize) }
        // Unlike the photos, sounds are not passed through filterNoRole.
        val sound = multimedia.filterIsInstance<ItemMultimedia.Sound>()
        renderImages(photos, oldPhotos)
        renderSounds(sound)
    }

    private fun renderSounds(sound: List<ItemMultimedia.Sound>) {
        if (sound.isNotEmpty()) {
            viewBinding.audioLayout.showView()
            // Only the first sound is used, even if the place has several.
            val audio = AudioFileLoader.loadAudio(sound.first().url)
            // On the first render the audio is loaded into the player view model and the flag is
            // set. Later renders reattach the existing controller without reloading, so playback
            // is not restarted. If that controller is null, the layout is shown but not
            // initialized.
            if (viewModel.wasAudioInitialized.not()) {
                viewBinding.audioLayout.initialize(
                    viewLifecycleOwner, playerViewModel.load(audio)
                )
                viewModel.wasAudioInitialized = true
            } else {
                playerViewModel.audioController?.let { audioController ->
                    viewBinding.audioLayout.initialize(
                        viewLifecycleOwner, audioController
                    )
                }
            }
        } else {
            viewBinding.audioLayout.hideView()
        }
    }

    private fun renderImages(
        newPhotos: List<PhotoWithDescription>,
        oldPhotos: List<PhotoWithDescription>,
    ) {
        // New photos come first, then old photos, so the pager shows them in that order.
        val photoSources = (newPhotos + oldPhotos).map { it.photo }
        val photoPager = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, 5_000L)
            .setContentDescription(R.string.photographs)
            .build()

        photoPager.load(photoSources)
        // Replacing the fragment in the container keeps one pager there across renders instead of
        // stacking them.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.place_photo_pager_container, photoPager)
            .commit()

        photoPager.setOnItemClick {
            // When both kinds exist, any tap opens the comparison of the first new and first old
            // photo, whichever page was tapped; otherwise the gallery opens with all photos.
            if (newPhotos.isNotEmpty() && oldPhotos.isNotEmpty()) {
                ScrollablePhotoActivity.load(
                    context = requireContext(),
                    newPhoto = newPhotos.first().photo,
                    oldPhoto = oldPhotos.first().photo,
                )
            } else {
                startGallery(newPhotos + oldPhotos)
            }
        }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        // The gallery gets the photos with their descriptions, unlike the pager, which gets only
        // the photo sources.
        GalleryScreen(images).show(requireContext())
    }
}
