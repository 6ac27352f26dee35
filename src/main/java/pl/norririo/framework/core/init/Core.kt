package pl.norririo.framework.core.init

import android.content.Context

object Core {
    lateinit var appContext: Context
}
