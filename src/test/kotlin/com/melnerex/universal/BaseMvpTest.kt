/*
 * Screen, a minimal BaseMvpActivity, creates and attaches its Presenter in initView and subscribes
 * to a PublishSubject through bindAutoDispose, while a Robolectric controller drives its
 * lifecycle. The test checks that the presenter counts each RESUME through the listener it adds to
 * the view and stays attached while the activity lives, and that destroy detaches it and disposes
 * the subscription.
 */
package com.melnerex.universal

import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.base.BasePresenter
import com.melnerex.universal.base.BaseView
import com.trello.navi2.Event
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseMvpTest {

    class Presenter : BasePresenter<BaseView>() {
        var resumes = 0
        override fun attachView(view: BaseView) {
            super.attachView(view)
            // Added after super.attachView, which sets mView.
            mView.addListener(Event.RESUME) { resumes++ }
        }
    }

    class Screen : BaseMvpActivity<Presenter>(), BaseView {
        val presenter get() = mPresenter
        val events = PublishSubject.create<Int>()
        val got = mutableListOf<Int>()
        override fun getLayoutId() = R.layout.space
        override fun initView() {
            // The presenter is created and attached here, so mPresenter exists before the
            // subscription below and before any resume.
            mPresenter = Presenter()
            mPresenter.attachView(this)
            events.`as`(bindAutoDispose<Int>()).subscribe({ got += it }, {})
        }
    }

    @Test
    fun presenterIsAttachedAndSubscriptionsLiveWhileTheScreenLives() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        val screen = controller.get()
        val presenter = screen.presenter
        screen.events.onNext(1)
        assertTrue(presenter.isViewAttached())
        // setup() resumed the activity once, giving 1.
        assertEquals(1, presenter.resumes)

        controller.pause().resume()
        // One pause and resume adds a second RESUME, giving 2.
        assertEquals(2, presenter.resumes)

        controller.pause().stop().destroy()
        assertFalse(presenter.isViewAttached())
        // No observers left shows destroy disposed the subscription, and got holds only the value
        // sent before it.
        assertFalse(screen.events.hasObservers())
        assertEquals(listOf(1), screen.got)
    }
}
