/*
 * Builds its children in code: a text field with a vertical result list under it. Until initialize
 * is called, typing searches nothing.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * A search field with the list of its results under it. Each change of the text searches again,
 * replacing the results of the previous text; a tapped result goes to the listener.
 */
open class DefaultGlobalSearchView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val queryField = EditText(context).apply { setHint(R.string.global_search_hint) }
    private val results = LinearLayout(context).apply { orientation = VERTICAL }
    /**
     * The running search, kept so that new text can cancel it.
     */
    private var searchJob: Job? = null

    init {
        orientation = VERTICAL
        addView(queryField)
        addView(results)
    }

    fun initialize(
        scope: CoroutineScope,
        search: suspend (String) -> List<SearchResult>,
        onResultSelected: (SearchResult) -> Unit
    ) {
        // Each call adds another text watcher rather than replacing the previous one.
        queryField.doAfterTextChanged { text ->
            searchJob?.cancel()
            // Cancelling the old job keeps results for stale text from being rendered after newer
            // ones. render touches views, so the scope must run on the main thread.
            searchJob = scope.launch { render(search(text.toString()), onResultSelected) }
        }
    }

    private fun render(found: List<SearchResult>, onResultSelected: (SearchResult) -> Unit) {
        // Results are replaced, not appended; an empty list clears them.
        results.removeAllViews()
        found.forEach { result ->
            results.addView(TextView(context).apply {
                text = result.selectedResultText.getText(context)
                // 48 dp converted to pixels: at density 2.0 that is 96 px.
                minHeight = (48 * resources.displayMetrics.density).toInt()
                setOnClickListener { onResultSelected(result) }
            })
        }
    }
}
