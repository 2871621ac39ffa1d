package com.melnerex.desktop.mvp.model

import com.melnerex.desktop.mvp.contract.activity.PermissionCheckContract

/**
 * 描述：   入口界面-Activity-Model
 */
class PermissionCheckModel : PermissionCheckContract.Model {

}
