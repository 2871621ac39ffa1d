/*
 * Bundles the reward completion steps into one function object: report the share task, then show
 * the success dialog.
 */
package com.melnerex.desktop.utils

import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.ShareUtils.showSuccessDialog

internal object PostSuccessReport:()->Unit{
    override fun invoke() {
        DataManager.reportShareTask { }
        showSuccessDialog()
    }

}
