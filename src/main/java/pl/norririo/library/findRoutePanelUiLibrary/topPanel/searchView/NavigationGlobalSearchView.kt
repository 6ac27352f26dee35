package pl.norririo.library.findRoutePanelUiLibrary.topPanel.searchView

import android.content.Context
import android.util.AttributeSet
import pl.norririo.library.globalSearchUiLibrary.DefaultGlobalSearchView

/**
 * The search field of the find-route panel, where the points of the route are searched.
 */
class NavigationGlobalSearchView(context: Context, attrs: AttributeSet?) : DefaultGlobalSearchView(context, attrs)
