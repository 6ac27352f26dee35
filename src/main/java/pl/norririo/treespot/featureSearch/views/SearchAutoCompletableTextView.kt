package pl.norririo.treespot.featureSearch.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * A search field whose typed text asks for results, shown in its drop-down; choosing one hands it
 * on, and emptying the field clears the choice.
 */
class SearchAutoCompletableTextView(context: Context, attrs: AttributeSet? = null) :
    AppCompatAutoCompleteTextView(context, attrs) {

    private var results: List<SearchResult> = emptyList()
    private var onTextChanged: (String) -> Unit = {}
    private var onCleared: () -> Unit = {}
    private var onResultSelected: (SearchResult) -> Unit = {}
    private var querying = true

    init {
        threshold = 1
        setAdapter(ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(text: Editable?) {
                if (!querying) return
                if (text.isNullOrEmpty()) onCleared() else onTextChanged(text.toString())
            }
        })
        setOnItemClickListener { _, _, position, _ -> results.getOrNull(position)?.let(onResultSelected) }
    }

    /**
     * The engine has matched the results to the text already, so the drop-down shows them all.
     */
    override fun performFiltering(text: CharSequence?, keyCode: Int) = Unit

    fun setOnTextChangedListener(listener: (String) -> Unit) {
        onTextChanged = listener
    }

    fun setOnClearedListener(listener: () -> Unit) {
        onCleared = listener
    }

    fun setOnResultSelected(listener: (SearchResult) -> Unit) {
        onResultSelected = listener
    }

    fun onNewResults(newResults: List<SearchResult>) {
        if (newResults == results) return
        results = newResults
        @Suppress("UNCHECKED_CAST")
        (adapter as ArrayAdapter<String>).apply {
            clear()
            addAll(newResults.map { it.selectedResultText.getText(context) })
        }
        if (newResults.isNotEmpty() && hasFocus()) showDropDown()
    }

    /**
     * Shows the text of a chosen point without searching for it.
     */
    fun setTextWithoutQuerying(text: String) {
        querying = false
        setText(text, false)
        querying = true
    }
}
