/*
 * Base ViewModel that, from construction on, listens for database update events and calls
 * onDatabaseChange when the event names a database switch.
 */
package pl.norririo.framework.core_treespot_framework.viewModel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway

abstract class RxViewModel: ViewModel() {
    protected val compositeDisposable = CompositeDisposable()

    init {
        compositeDisposable.add(
                UpdateFinishedGateway.databaseUpdateEmitter.subscribe {
                    if(it == "action_database_switched")
                        onDatabaseChange()
                }
        )
    }

    override fun onCleared() {
        // Clearing disposes the subscription, so the emitter stops calling into a cleared model.
        compositeDisposable.clear()
        super.onCleared()
    }

    open fun onDatabaseChange(){

    }
}
