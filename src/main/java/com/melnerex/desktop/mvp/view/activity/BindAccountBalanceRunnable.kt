/*
 * Completes the given single subject with true each time this runnable runs.
 */
package com.melnerex.desktop.mvp.view.activity

import io.reactivex.subjects.SingleSubject

internal class BindAccountBalanceRunnable(private val subject: SingleSubject<Boolean>): Runnable {

    override fun run() {
        subject.onSuccess(true)
    }
}
