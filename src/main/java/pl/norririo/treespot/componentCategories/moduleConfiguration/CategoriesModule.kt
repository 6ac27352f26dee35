/*
 * Registers a Koin module holding one CategoryBridgeRepository, created once and handed out
 * wherever a CategoryRepository is asked for.
 */
package pl.norririo.treespot.componentCategories.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideRepository.category.CategoryBridgeRepository

object CategoriesModule {
    operator fun invoke(): Module = module {
        single { CategoryBridgeRepository() } bind CategoryRepository::class
    }
}
