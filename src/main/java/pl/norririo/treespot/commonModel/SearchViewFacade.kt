package pl.norririo.treespot.commonModel

import android.widget.TextView
import androidx.appcompat.widget.SearchView
import pl.norririo.library.view_utils_library.loadColorAttr

/**
 * Sends every change of the search text to the query listener.
 */
class SearchViewFacade(private val searchView: SearchView, private val onQuery: (String) -> Unit) {

    init {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                onQuery(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                onQuery(newText)
                return true
            }
        })
    }

    /**
     * Gives the typed text the colour of text on the bar.
     */
    fun prepareSearchViewColor() {
        val color = searchView.context.loadColorAttr(com.google.android.material.R.attr.colorOnPrimary)
        searchView.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)?.setTextColor(color)
    }
}
