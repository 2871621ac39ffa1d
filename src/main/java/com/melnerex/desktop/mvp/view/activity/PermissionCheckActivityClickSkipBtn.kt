package com.melnerex.desktop.mvp.view.activity

import com.melnerex.universal.extentions.suspendOnMain

/**
 * 跳过按钮被点击
 */
private suspend fun PermissionCheckActivity.clickSkipBtnOnMain() = suspendOnMain { openMainActivity() }
