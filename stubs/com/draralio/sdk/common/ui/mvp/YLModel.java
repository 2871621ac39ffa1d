// Stand-in for the short-video SDK's MVP model base (not served by any registry).
package com.draralio.sdk.common.ui.mvp;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.net.NSubscriber2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class YLModel<P> {
    protected P presenter;

    public void onDestroy() {
    }

    /** GET url with params; the JSON answer is read as the callback's type argument. */
    protected <T> void requestData(String url, Map<String, String> params, final YLICallBack<T> callBack) {
        Type type = Object.class;
        for (Type t : callBack.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType) type = ((ParameterizedType) t).getActualTypeArguments()[0];
        }
        Request.fetch(url, params, type, new NSubscriber2<T>() {
            @Override
            public void onNext(T data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(-1, -1, e.getMessage());
            }
        });
    }
}
