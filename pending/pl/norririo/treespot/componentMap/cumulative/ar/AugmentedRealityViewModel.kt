// Build placeholder: the first commit's AugmentedRealityViewModel joins the build with the AR issue
// (#10) and replaces this file.
package pl.norririo.treespot.componentMap.cumulative.ar

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository

class AugmentedRealityViewModel(appPlaceRepository: AppPlaceRepository) : BaseCoroutineViewModel()
