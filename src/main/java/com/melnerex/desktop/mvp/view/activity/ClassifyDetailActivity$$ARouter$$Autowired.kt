/*
 * ARouter injector for ClassifyDetailActivity: inject casts the target, then copies the
 * detail_type, detail_type_id and detail_name extras from its intent into the activity's fields.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ClassifyDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override public fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    // A target of any other type makes this cast throw ClassCastException, so inject is only for
    // ClassifyDetailActivity.
    val substitute = target as ClassifyDetailActivity
    // Each int extra falls back to the field's current value, so -1 remains when the key is
    // missing.
    substitute.detailType =
        substitute.intent.getIntExtra("detail_type", substitute.detailType)
    substitute.detailTypeId =
        substitute.intent.getIntExtra("detail_type_id", substitute.detailTypeId)
    // A missing "detail_name" extra keeps the empty default, as the int fields keep theirs.
    substitute.detailName =
        substitute.intent.getStringExtra("detail_name") ?: substitute.detailName
  }
}
