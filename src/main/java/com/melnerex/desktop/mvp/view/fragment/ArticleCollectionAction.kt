/*
 * Wraps MineFragment.articleCollection() as a no-argument function value.
 */
package com.melnerex.desktop.mvp.view.fragment

class ArticleCollectionAction(private val fragment: MineFragment) : () -> Unit {
    override fun invoke() {
        fragment.articleCollection()
    }
}
