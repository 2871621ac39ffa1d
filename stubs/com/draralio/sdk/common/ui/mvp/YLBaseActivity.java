// Stand-in for the short-video SDK's MVP activity base (not served by any registry).
package com.draralio.sdk.common.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.draralio.sdk.common.event.YLEventEngine;

public abstract class YLBaseActivity<P extends YLPresenter> extends AppCompatActivity {
    protected P presenter;

    public abstract View onCreateContentView(LayoutInflater inflater);

    public abstract void initView(View contentView);

    protected boolean useEvent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = YLPresenter.create(this);
        presenter.initData();
        View contentView = onCreateContentView(getLayoutInflater());
        setContentView(contentView);
        if (useEvent()) YLEventEngine.getDefault().register(this);
        initView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        if (useEvent()) YLEventEngine.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }
}
