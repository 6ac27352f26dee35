/*
 * Builds the navigation router as a background task. It reports the preparing state, then waits
 * for the database's data-ready signal and loads the router ingredients from a RouterRepository.
 * It hands them to the application's controlled router and finally reports the ready state.
 */
package pl.norririo.framework.guide.backgroundTasks

import io.reactivex.schedulers.Schedulers

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.preparingRouterTask
import pl.norririo.framework.guide.backgroundTasks.taskStates.routerReadyTask
import pl.norririo.framework.guide.repository.RouterRepository

class CreateNavigationRouterTask(val database: ControlledDatabase) :
    BackgroundTask(
        TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK,
        needGpxCreatorService = false
    ) {
    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // Listeners see the ready state only after createNavigationRouter returns, because that
        // call blocks until the router has been created.
        receiver(preparingRouterTask)

        val routerRepository = RouterRepository()

        createNavigationRouter(routerRepository)

        receiver(routerReadyTask)
    }

    /**
     * Only the first dataReady emission is used. If the chain errors, blockingFirst rethrows the
     * error. If it completes without emitting, blockingFirst throws, so routerReadyTask is never
     * sent.
     */
    private fun createNavigationRouter(routerRepository: RouterRepository) {
        // Blocks until the database is ready and the router has been built
        database.dataReady.subscribeOn(Schedulers.computation())
            .flatMapSingle { routerRepository.loadRouterIngredients() }
            .map { routerIngredients ->
                TreespotApplication.controlledRouter.createNavigationRouter(
                    routerIngredients
                )
            }
            .blockingFirst()
        println("RESULT")
    }
}
