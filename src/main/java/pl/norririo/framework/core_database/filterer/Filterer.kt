package pl.norririo.framework.core_database.filterer

sealed class Filterer {

    /**
     * Keeps the last collection it was given and returns the part that passes [predicate].
     */
    class OnCollection<T> : Filterer() {
        var predicate: (T) -> Boolean = { true }
        var collection: List<T> = emptyList()
            private set

        fun setCollectionAndFilter(collection: List<T>): List<T> {
            this.collection = collection
            return collection.filter(predicate)
        }
    }
}
