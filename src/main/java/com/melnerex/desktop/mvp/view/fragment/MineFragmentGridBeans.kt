/*
 * Builds the menu-grid entries for MineFragment each time the object is invoked as a function.
 * Three entries are always added, then two more depend on the bottom tabs in GlobalSetting.bean.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.melnerex.desktop.R
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.mvp.view.control.GridLayoutItemControl

class MineFragmentGridBeans(private val fragment: MineFragment) : () -> Array<GridLayoutItemControl.GridBean> {
    override fun invoke(): Array<GridLayoutItemControl.GridBean> {
        val beans = mutableListOf<GridLayoutItemControl.GridBean>()

        // 添加收支记录选项
        beans.add(GridLayoutItemControl.GridBean(
            name = "收支记录",
            source = R.mipmap.icon_income_record,
            callback = BalanceRecordAction(fragment)
        ))

        // 添加提现记录选项
        beans.add(GridLayoutItemControl.GridBean(
            name = "提现记录",
            source = R.mipmap.icon_withdrawal_record,
            callback = WithdrawRecordAction(fragment)
        ))
        // The invite-code item holds no fragment reference.
        beans.add(
            GridLayoutItemControl.GridBean(
                "绑邀请码", R.mipmap.icon_invite_friends, BindingInvitationAction()
            )
        )
        // 底部有资讯标签时才显示文章收藏
        GlobalSetting.bean?.bottomTabItems?.find {
            // The favorites entry is added only if a tab with idName "news" exists; a null bean or
            // tab list skips it.
            it.idName == "news"
        }?.let {
            beans.add(GridLayoutItemControl.GridBean(
                name = "文章收藏",
                source = R.mipmap.icon_my_favorite,
                callback = ArticleCollectionAction(fragment)
            ))
        }

        // 底部没有邀请赚标签时才在此显示
        GlobalSetting.bean?.bottomTabItems?.find {
            // The entry is added only when no tab matches, including when bean or bottomTabItems
            // is null. For example, tabs ["news"] give five entries.
            it.idName == "invited_to_earn"
        } ?: beans.add(GridLayoutItemControl.GridBean(
            name = "邀请赚",
            source = R.mipmap.icon_invited_to_earn,
            callback = InvitedToEarnAction()
        ))

        // The array order follows the order of the adds above.
        return beans.toTypedArray()
    }
}
