package pl.norririo.framework.core_treespot_framework.configuration

import android.app.Application
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.router.ControlledRouter
import pl.norririo.framework.core_treespot_framework.util.ImageManager

/**
 * The base of the app's Application: it makes itself reachable to the code that has no context.
 */
abstract class TreespotApplication : Application() {

    override fun onCreate() {
        application = this
        Core.appContext = this
        Core.APP_ID = packageName
        Core.APP_VERSION = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        super.onCreate()
    }

    companion object {
        lateinit var application: Application

        /** The settings the app gives the framework. */
        lateinit var settings: AbstractApplicationSettings

        /** The folders of the files the app keeps. */
        val fileSettings: FileSettings get() = FileSettings(application)

        val imageManager: ImageManager get() = ImageManager(application)

        val controlledRouter = ControlledRouter()
    }
}
