/*
 * Turns a link string from the server into in-app navigation. Web links open a generic web-view
 * route with a title. Links in the app scheme are split into a path name and query pairs, and
 * those pairs become Intent extras for the matching activity.
 */
package com.melnerex.desktop.utils

import android.annotation.SuppressLint
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.mvp.view.activity.WithdrawDetailActivity
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.manager.ActivityStackManager

/**
 * 常用工具调用
 */
object CommonTools {
    /**
     * 解析服务器url
     * 进行统一的页面跳转 例: app://WithdrawDetails?ID=1032561
     */
    @SuppressLint("DefaultLocale")
    fun clickJump(url: String?, title: String? = "") {
        //这里需要做判空，且跳转需要做异常处理，以免造成无法跳转
        if (url == null || url.isEmpty()) {
            return
        }
        // Any exception from parsing or navigation is logged by the catch below and the jump is
        // dropped, for example a missing "?", a pair without "=" or a non-numeric value.
        try {
            //对接外部域名
            if (url.indexOf("http") == 0) {
                // Only a string that starts with "http" takes this branch.
                ARouter.getInstance().build("/view/activity/tbs_general_web_view").withString(
                    "url",
                    url
                ).withString("title", title).navigation()
            } else {
                //这里的逻辑是解析域名后面带的参数，并将其键值减的名字转为小写，作为key，值为value. name是特殊字段，它的值不转成Long
                //对url解析得到真实参数
                //获取参数开始位置
                val paramIndex = url.indexOf("app://") + 6
                //获取参数结束位置
                val paramsEndIndex = url.indexOf("?")
                //截取 Link参数:JumpDetail
                val pathName = url.substring(paramIndex, paramsEndIndex)
                //获取携带参数  问号后面是参数
                val paramsStr = url.substring(url.indexOf("?") + 1, url.length)
                //参数以键值对形式写入intent中
                val paramsArr = paramsStr.split("&")
                // A path name with no branch here matches nothing, and the call does nothing.
                when (pathName) {
                    "WithdrawDetails" -> {
                        val intent = Intent()
                        for (item in paramsArr) {
                            val paramKeyValue = item.split("=")
                            val paramKey = paramKeyValue[0].toLowerCase()
                            if (paramKey == "name") {
                                intent.putExtra(paramKey, paramKeyValue[1])
                            } else {
                                // In the example the key becomes "id" with the Long 1032561. Every
                                // key other than name needs a numeric value.
                                intent.putExtra(paramKey, paramKeyValue[1].toLong())
                            }
                        }
                        // This runs after the loop, so this fixed title replaces any name taken
                        // from the URL.
                        intent.putExtra("name","提现详情")
                        ActivityStackManager.startActivity(WithdrawDetailActivity::class.java, intent)
                    }
                }

            }
        } catch (exception: Exception) {
            exception.loge()
        }
    }
}
