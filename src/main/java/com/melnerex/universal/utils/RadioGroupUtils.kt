package com.melnerex.universal.utils

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * Lets a [RadioGroup] hold radio buttons nested inside other layouts: checking a nested button
 * checks it through the group, so the other buttons go off and the group's listener hears it.
 */
class RadioGroupUtils(private val group: RadioGroup) {

    /**
     * Only buttons nested inside child layouts get a listener. Call again after adding buttons.
     */
    fun supportNest() {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is ViewGroup && child !is RadioButton) {
                bindNested(child)
            }
        }
    }

    private fun bindNested(parent: ViewGroup) {
        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            if (child is RadioButton) {
                // Replaces any checked-change listener the button had before.
                child.setOnCheckedChangeListener { button, isChecked ->
                    if (isChecked && group.checkedRadioButtonId != button.id) {
                        group.check(button.id)
                    }
                }
            } else if (child is ViewGroup) {
                bindNested(child)
            }
        }
    }
}
