/*
 * Copies the "type" int extra from the launching intent into a ChannelManagerActivity, falling
 * back to the activity's current value.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ChannelManagerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override public fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    val substitute = target as ChannelManagerActivity
    // The field's own value is the fallback, so a missing extra leaves type at 0.
    substitute.type =
        substitute.intent.getIntExtra("type", substitute.type)
  }
}
