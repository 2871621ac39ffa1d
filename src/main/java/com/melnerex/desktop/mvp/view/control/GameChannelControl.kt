/*
 * Configures the games channel for the channel framework. The channel list is read from GamesPdDb
 * with key "0". Each tab's numeric id picks the GameListType for its ListFragment. The
 * channel-switch action is routed by the global game-list setting, and refreshChannelAction and
 * switchChannelAction name this channel's events.
 */
package com.melnerex.desktop.mvp.view.control

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.duoyou.ad.openapi.DyAdApi
import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.melnerex.client2.models.enums.GameListType
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.data.db.GamesPdDb
import com.melnerex.desktop.module.channel.ChannelControl
import com.melnerex.desktop.module.channel.common.list.ListFragment
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.widget.draglistview.ChannelMode

class GameChannelControl : ChannelControl {
    override val channel: List<ChannelMode>
        get() = GamesPdDb.selectData("0")

    override fun createFragment(mode: ChannelMode, position: Int): Fragment =
        ListFragment.create(GameListType.values()[mode.id!!.toInt()])

    override fun onChannelSwitch(context: Context) {
        // GlobalSetting.bean must be loaded before a switch. The value 1 or 2 opens one of the two
        // ad SDK pages keyed by the user id, and any other value opens the channel manager with
        // type 3.
        when (GlobalSetting.bean!!.gameListType) {
            1 -> XWADPage.jumpToAD(
                XWADPageConfig.Builder(DataManager.userId.toString())
                    .pageType(0)
                    .msaOAID(MixUtils.getDeviceId(ActivityStackManager.getApplicationContext()))
                    .build()
            )

            2 -> {
                DyAdApi.getDyAdApi().setTitle("多游")
                DyAdApi.getDyAdApi().jumpAdList(ActivityStackManager.getTopActivity() as Context,DataManager.userId.toString(),0)
            }

            else ->
                ARouter.getInstance().build("/view/activity/channel_manager")
                    .withInt(
                        "type", 3
                    ).navigation()
        }
    }


    override fun onTabSelected(mode: ChannelMode, index: Int) {
        // Records a click event named after the tab's GameListType, using the same id-to-ordinal
        // mapping as createFragment.
        mock("click${GameListType.values()[mode.id!!.toInt()]}")
    }

    override val refreshChannelAction: String = "refresh_game_channel"

    override val switchChannelAction: String = "switch_game_channel"
}
