/*
 * ARouter injector for TbsGeneralWebViewActivity: inject casts the target and copies the url,
 * title and from string extras from its intent into the activity's fields.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

 class `TbsGeneralWebViewActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(o: Any?) {
        // Fetched on every injection although only string extras are read below.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target or one of another type makes this cast throw.
        val substitute: TbsGeneralWebViewActivity = o as TbsGeneralWebViewActivity
        // Absent extra leaves url null, which initView treats as a reason to finish.
        substitute.url = substitute.intent.getStringExtra("url")

        // A missing title or from keeps the field's empty default.
        substitute.title = substitute.intent.getStringExtra("title") ?: ""

        substitute.from = substitute.intent.getStringExtra("from") ?: ""
    }
}
