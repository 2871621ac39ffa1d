package com.melnerex.universal.utils

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * Lets a RadioGroup keep one button checked also among buttons nested in inner layouts, which
 * RadioGroup itself only does for its direct children.
 */
class RadioGroupUtils(private val group: RadioGroup) {

    fun supportNest() {
        val buttons = ArrayList<RadioButton>()
        collect(group, buttons)
        buttons.filter { it.parent !== group }.forEach { button ->
            button.setOnClickListener {
                buttons.forEach { other -> if (other !== button) other.isChecked = false }
                group.check(button.id)
            }
        }
    }

    private fun collect(view: View, out: MutableList<RadioButton>) {
        if (view is RadioButton) {
            out.add(view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
        }
    }
}
