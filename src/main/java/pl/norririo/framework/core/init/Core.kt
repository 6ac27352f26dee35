package pl.norririo.framework.core.init

import android.content.Context

object Core {
    lateinit var appContext: Context

    /** The app's package, which the servers know it by. */
    var APP_ID: String = ""

    /** The version name of the installed app. */
    var APP_VERSION: String = ""
}
