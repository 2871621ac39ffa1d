/*
 * Runs the activity's bindData, reached through six outer links, once the final submit calls back.
 */
package com.melnerex.desktop.mvp.view.activity

class SexStep5BindDataAction(private val outer: SexStep5ClickListener) : () -> Unit {
    override fun invoke() = outer.outer.outer.outer.outer.outer.bindData()
}
