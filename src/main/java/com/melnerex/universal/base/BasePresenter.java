package com.melnerex.universal.base;

/**
 * The presenter side of an MVP screen: holds its view between attachView and detachView.
 */
public class BasePresenter<V extends BaseView> {

    /**
     * Null while no view is attached; check isViewAttached before using it.
     */
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
