/*
 * Starts the incentive video via AlertDialogUtils, passing an IncentiveVideoCallback whose body is
 * empty.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.melnerex.desktop.utils.AlertDialogUtils

class PlayIncentiveVideoAction : () -> Unit {
    override fun invoke() {
        AlertDialogUtils.playIncentiveVideo(IncentiveVideoCallback())
    }
}
