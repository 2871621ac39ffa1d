/*
 * Stateless singleton callback that reports one fixed event key through mock on every call,
 * whatever it receives.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.melnerex.universal.extentions.mock

object ReportMineFrequentUpdate : (Boolean?) -> Unit {
    /**
     * Ignores the flag, including null, and always triggers the same mock key.
     */
    override fun invoke(p: Boolean?) {
        mock("mine_frequent_update")
    }
}
