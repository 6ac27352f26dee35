package pl.norririo.library.globalSearchLibrary.globalSearchView.configuration

/**
 * Which action buttons a query label offers.
 */
enum class ShowActionButtonPolicy {
    SHOW_REMOVE_AND_SEARCH
}
