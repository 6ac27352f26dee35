package pl.norririo.library.mvvm.architecture.functionBlock

/**
 * Tells which blocks ran and which were skipped.
 */
open class FunctionBlockScopeLogger {
    open fun log(message: String) = println("FunctionBlock| $message")
}

/**
 * Runs a block once per key: later calls with the same key are skipped.
 */
open class LoggingFunctionBlock(private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()) {

    private val executed = HashSet<String>()

    @Synchronized
    fun executeOnce(key: String, block: () -> Unit) {
        if (executed.add(key)) {
            logger.log("run $key")
            block()
        } else {
            logger.log("skip $key")
        }
    }
}
