package pl.norririo.library.mvvm.architecture.result

/**
 * Something that happened, folded into the view state it leads to.
 */
interface ViewResult<S> {
    fun toViewState(state: S): S
}
