package pl.norririo.library.searchLibrary.engine

import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * Where the engine looks for results: the app gives one through Koin.
 */
interface SearchSource {
    suspend fun search(words: List<String>): List<SearchResult>
}

/**
 * Splits a query into its words and asks the source for the results that match all of them; a
 * blank query finds nothing.
 */
class SearchEngine(private val source: SearchSource) {

    suspend fun query(query: String): List<SearchResult> {
        val words = query.trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        return source.search(words)
    }
}
