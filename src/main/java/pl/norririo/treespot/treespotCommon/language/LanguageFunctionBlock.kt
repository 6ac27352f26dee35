package pl.norririo.treespot.treespotCommon.language

import kotlinx.coroutines.CoroutineScope
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock

/**
 * Runs a block once per key and language, so a screen loads again after the language changes.
 */
class LanguageFunctionBlock(
    scope: CoroutineScope,
    scopeLogger: FunctionBlockScopeLogger
) {
    private val block = LoggingFunctionBlock(scopeLogger)

    fun executeOnce(key: String, function: () -> Unit) =
        block.executeOnce("$key-${LanguageManager.getCurrentLocale().language}", function)
}
