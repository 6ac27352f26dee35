/*
 * Stores a category id and a slug in a Bundle under private keys; each put returns the same
 * Bundle, so calls chain.
 */
package pl.norririo.framework.guide.extensions

import android.os.Bundle

private const val CATEGORY_ID = "CATEGORY_ID"
private const val SLUG = "SLUG"

fun Bundle.putCategoryId(categoryId: Int): Bundle = apply { putInt(CATEGORY_ID, categoryId) }

/**
 * The key is checked first because getInt gives 0 for a missing key, and 0 would pass as an id.
 */
fun Bundle.getCategoryId(): Int? = if (containsKey(CATEGORY_ID)) getInt(CATEGORY_ID) else null

fun Bundle.putSlug(slug: String): Bundle = apply { putString(SLUG, slug) }

fun Bundle.getSlug(): String? = getString(SLUG)
