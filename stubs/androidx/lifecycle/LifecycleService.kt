// Stand-in for androidx.lifecycle:lifecycle-service (not served by the registry here): a Service
// that is a LifecycleOwner, created with the service, started with each start command and
// destroyed with it.
package androidx.lifecycle

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class LifecycleService : Service(), LifecycleOwner {

    private val registry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = registry

    override fun onCreate() {
        registry.currentState = Lifecycle.State.CREATED
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        registry.currentState = Lifecycle.State.STARTED
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        registry.currentState = Lifecycle.State.STARTED
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        registry.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }
}
