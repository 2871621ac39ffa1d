/*
 * Function value that calls ShareUtils.templateShare with the argument 1.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.melnerex.desktop.utils.ShareUtils

class TemplateShareAction : () -> Unit {
    override fun invoke() {
        ShareUtils.templateShare(1)
    }
}
