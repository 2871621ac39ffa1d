// Stand-in for the short-video SDK's MVP presenter base (not served by any registry): makes the
// model named by the second type argument and links it back to this presenter.
package com.draralio.sdk.common.ui.mvp;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class YLPresenter<UI, M extends YLModel> {
    protected WeakReference<UI> ui = new WeakReference<>(null);
    protected M model;

    @SuppressWarnings("unchecked")
    public YLPresenter() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type modelType = ((ParameterizedType) type).getActualTypeArguments()[1];
            try {
                model = ((Class<M>) modelType).getDeclaredConstructor().newInstance();
                model.presenter = this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    void attach(UI view) {
        ui = new WeakReference<>(view);
    }

    protected void initData() {
    }

    /** Runs the task on the main thread while the view is still there. */
    protected void doUITask(final Runnable task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ui.get() != null) task.run();
            }
        });
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
        if (model != null) model.onDestroy();
    }

    @SuppressWarnings("unchecked")
    static <P extends YLPresenter> P create(Object view) {
        Type type = view.getClass().getGenericSuperclass();
        try {
            P presenter = ((Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0]).getDeclaredConstructor().newInstance();
            presenter.attach(view);
            return presenter;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
