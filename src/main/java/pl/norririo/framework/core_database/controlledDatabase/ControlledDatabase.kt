package pl.norririo.framework.core_database.controlledDatabase

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper

/**
 * The database in use. It is opened on first use; [dataReady] emits once it can be read.
 */
class ControlledDatabase(private val open: () -> TreespotDatabaseHelper) {

    private var helper: TreespotDatabaseHelper? = null
    private val ready = BehaviorSubject.create<Unit>()

    val dataReady: Observable<Unit> = ready.take(1)

    @Synchronized
    fun <T> useDatabase(block: (TreespotDatabaseHelper) -> T): T {
        val current = helper ?: open().also {
            it.readableDatabase
            helper = it
            ready.onNext(Unit)
        }
        return block(current)
    }

    /**
     * Closes the database; the next use opens its file anew, as after an update replaced it.
     */
    @Synchronized
    fun reopen() {
        helper?.close()
        helper = null
    }
}
