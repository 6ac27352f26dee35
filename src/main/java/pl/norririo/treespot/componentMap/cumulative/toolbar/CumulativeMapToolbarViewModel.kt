/*
 * Holds whether the toolbar is shown and announces each change as a one-shot effect. toggle reads
 * the current visibility, flips it, stores the new state and then posts the matching show or hide
 * effect, so observers of effectData get one event per toggle.
 */
package pl.norririo.treespot.componentMap.cumulative.toolbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.componentMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewEffect
import pl.norririo.treespot.componentMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewState

/**
 * Whether the map's bottom toolbar shows; a tap on the empty map toggles it.
 */
class CumulativeMapToolbarViewModel : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData(CumulativeMapToolbarViewState())
    val stateData: LiveData<CumulativeMapToolbarViewState> = mutableStateData

    private val mutableEffectData = MutableLiveData<LifecycledObject<CumulativeMapToolbarViewEffect>>()
    val effectData: LiveData<LifecycledObject<CumulativeMapToolbarViewEffect>> = mutableEffectData

    /**
     * A missing state counts as visible, matching the view state's default.
     */
    fun isToolbarVisible(): Boolean = mutableStateData.value?.isVisible ?: true

    fun toggle() {
        val visible = !isToolbarVisible()
        mutableStateData.value = CumulativeMapToolbarViewState(visible)
        mutableEffectData.postEvent(if (visible) CumulativeMapToolbarViewEffect.ShowToolbar else CumulativeMapToolbarViewEffect.HideToolbar)
    }
}
