/*
 * Runs the app's start tasks before the main screen appears. The app's own tasks and those its
 * components add go into one bundle, and that bundle goes to the executor in a single call. The
 * screen then follows the task service's state: it shows progress while running, shows the message
 * on error, and on idle starts AppActivity and closes itself.
 */
package pl.norririo.treespot.timeMachine.navigation.intro

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.treespot.guideModel.moduleConfiguration.TreespotTasks
import pl.norririo.treespot.timeMachine.R
import pl.norririo.treespot.timeMachine.navigation.AppActivity

/**
 * The launcher: runs the start tasks, the app's own and those its components add, shows their
 * progress, and opens the main screen once the task service is idle again.
 */
class IntroActivity : AppCompatActivity() {

    /**
     * Koin supplies the executor lazily, on first use in onCreate.
     */
    private val executor: BackgroundTaskExecutor by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        val progress = findViewById<ProgressBar>(R.id.intro_progress)
        val status = findViewById<TextView>(R.id.intro_status)

        // Each task goes in with its priority. Every component adds its own tasks to this same
        // bundle before the single execute call, so a component's task added after that call would
        // not run.
        val startTasks = Bundle().apply {
            TreespotTasks.tasks.forEach { (task, priority) -> putServiceTask(task, priority) }
        }
        ApplicationComponents.components.forEach { it.initStartTasks(startTasks) }
        executor.execute(startTasks)

        // The collection is tied to this activity's lifecycle and stops when the activity is
        // destroyed.
        lifecycleScope.launch {
            executor.observeService { state ->
                when (state) {
                    is TaskServiceState.RUNNING -> progress.progress = state.state?.progress ?: 0
                    is TaskServiceState.ERROR -> status.text = state.message
                    TaskServiceState.IDLE -> openApp()
                }
            }
        }
    }

    private fun openApp() {
        // Guards against an IDLE state that arrives after finish() has already run, so the main
        // screen is not started twice.
        if (isFinishing) return
        startActivity(Intent(this, AppActivity::class.java))
        finish()
    }
}
