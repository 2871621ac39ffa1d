/*
 * Copies the four push and source string extras from a HomeActivity's launch intent into the
 * activity's fields of the same names when ARouter injects it. The target must be a HomeActivity,
 * or the cast throws.
 */
package com.melnerex.desktop.mvp.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Generate By ARouter
 */
public class HomeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        HomeActivity substitute = (HomeActivity) target;
        substitute.pushJump = substitute.getIntent().getStringExtra("pushJump");
        substitute.pushOther = substitute.getIntent().getStringExtra("pushOther");
        substitute.pushType = substitute.getIntent().getStringExtra("pushType");
        substitute.from = substitute.getIntent().getStringExtra("from");
    }
}
