/*
 * Copies intent extras into `ShortVideoDetailActivity`'s fields. The parcelable under
 * "detail_data" goes into `shortVideoRowBean`, and the "title" string goes into `title`. When the
 * extras or that key are absent, `title` keeps its current value.
 */
package com.melnerex.desktop.mvp.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melnerex.client2.models.rsp.ShortVideoRowBean;

public class ShortVideoDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ShortVideoDetailActivity targetContext = (ShortVideoDetailActivity) object;
        targetContext.shortVideoRowBean = (ShortVideoRowBean) targetContext.getIntent().getParcelableExtra("detail_data");
        targetContext.title = targetContext.getIntent().getExtras() == null ? targetContext.title : targetContext.getIntent().getExtras().getString("title", targetContext.title);
    }
}
