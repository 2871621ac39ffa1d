/*
 * Binds a GameListBean into a list row and turns a tap into a jump to an ad or game page. The jump
 * goes to either the XWADPage SDK or the DyAdApi SDK, depending on the bean's type and id.
 * bindData fills the icon, title, tip and cash views and attaches the click listener. Every tap
 * first posts the bean on LiveEventBus and then branches on data.type. For the Entrance type it
 * also branches on the global setting gameListType, and for DuoYou and XianWan it branches on
 * special negative ids. Both SDKs receive DataManager.userId as a string, and the XWADPage calls
 * also receive a device id from MixUtils.
 */
package com.melnerex.desktop.recyclerview.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.melnerex.client2.models.enums.GameListType
import com.melnerex.client2.models.rsp.GameListBean
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.glidetransform.GlideRoundTransform
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class GameListItem : BaseItem {
    /**
     * The bean's id is widened to Long, so negative special ids such as -1 to -4 stay negative.
     * Non-bean data uses its hash code, and null gives 0.
     */
    override fun getId(data: Any?) = when (data) {
        is GameListBean -> {
            data.id.toLong()
        }
        else -> {
            data.hashCode().toLong()
        }
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        // Only GameListBean data is bound; any other value leaves the row's views and listeners as
        // they were.
        when (data) {
            is GameListBean -> {
                /*绑定点击事件*/
                bindListener(holder,data,position)
                /*获取图标*/
                holder.getView<ImageView>(R.id.iv_game_icon)?.let {
                    loadImage(holder, data.iconUrl, it)
                }
                /*获取标题*/
                holder.getView<TextView>(com.yshx.wukong.R.id.tv_title)?.let {
                    it.text = data.title
                }
                /*获取广告备注*/
                holder.getView<TextView>(com.yshx.wukong.R.id.tv_tip)?.let {
                    // Both branches set visibility, so a recycled row whose earlier item had a tip
                    // does not keep showing it when the new tip is empty.
                    if (data.tip.isNotEmpty()) {
                        it.visibility = View.VISIBLE
                        it.text = data.tip
                    } else {
                        it.visibility = View.GONE
                    }
                }
                /*获取广告金额*/
                holder.getView<TextView>(R.id.tv_cash)?.let {
                    // The cash value is shown as its plain toString form, with no formatting.
                    it.text = data.cash.toString()
                }
            }
        }


    }

    private fun bindListener(holder: CommonViewHolder, data: GameListBean,position: Int) {
        // The listener goes on the click_me child view rather than on itemView, so only taps on
        // that view trigger a jump.
        holder.getView<View>(R.id.click_me)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                @Debounce(800)
                override fun onClick(v: View) {
                    data?.let {
                        // Posted on game_list_item_click before any jump, for every type,
                        // including types and ids that match no branch below.
                        LiveEventBus.get().with("game_list_item_click", GameListBean::class.java)
                            .post(data)
                    }
                    when (data.type) {
                        GameListType.Entrance -> {
                            // For Entrance items, the global gameListType picks the SDK. A value
                            // of 1 opens the XWADPage detail page (pageType 1) for this id. A
                            // value of 2 opens the DyAdApi detail page for this id. Any other
                            // value does nothing after the bus post.
                            when (GlobalSetting.bean!!.gameListType) {
                                1 -> {
                                    XWADPage.jumpToAD(
                                        XWADPageConfig
                                            .Builder(DataManager.userId.toString())
                                            .pageType(1)
                                            .msaOAID(
                                                MixUtils.getDeviceId(
                                                    ActivityStackManager.getApplicationContext()
                                                )
                                            )
                                            .advertID(data.id.toString())
                                            .build()
                                    )
                                }
                                2 -> {
                                    // setTitle is called on the shared DyAdApi instance just
                                    // before each jump, so the title is the bean's title for
                                    // detail pages and a fixed string for list pages.
                                    com.duoyou.ad.openapi.DyAdApi.getDyAdApi().setTitle(data.title)
                                    com.duoyou.ad.openapi.DyAdApi.getDyAdApi().jumpAdDetail(
                                        ActivityStackManager.getTopActivity() as Context,
                                        DataManager.userId.toString(), data.id.toString()
                                    )
                                }
                            }
                        }
                        GameListType.DuoYou -> {
                            // Only ids -1, -2 and -3 are handled, and each opens a DyAdApi list
                            // with index 0, 1 or 2. For example, a DuoYou bean with id -2 sets the
                            // second title and calls jumpAdList with 1. Any other id does nothing.
                            when (data.id) {
                                //任意多游广告列表
                                -1 -> {
                                    com.duoyou.ad.openapi.DyAdApi.getDyAdApi().setTitle("超多游戏尽在其中")
                                    com.duoyou.ad.openapi.DyAdApi.getDyAdApi().jumpAdList(
                                        ActivityStackManager.getTopActivity() as Context,
                                        DataManager.userId.toString(), 0
                                    )
                                }
                                -2 -> {
                                    com.duoyou.ad.openapi.DyAdApi.getDyAdApi().setTitle("精彩手游荟萃")
                                    com.duoyou.ad.openapi.DyAdApi.getDyAdApi().jumpAdList(
                                        ActivityStackManager.getTopActivity() as Context,
                                        DataManager.userId.toString(), 1
                                    )
                                }
                                //棋牌广告列表
                                -3 -> {
                                    com.duoyou.ad.openapi.DyAdApi.getDyAdApi().setTitle("全是棋牌一次玩个够")
                                    com.duoyou.ad.openapi.DyAdApi.getDyAdApi().jumpAdList(
                                        ActivityStackManager.getTopActivity() as Context,
                                        DataManager.userId.toString(), 2
                                    )
                                }
                            }
                        }
                        GameListType.XianWan -> {
                            // Only id -4 is handled. It opens XWADPage with pageType 0 and no
                            // advertID, unlike the detail jumps, which use pageType 1 and the
                            // bean's id.
                            when (data.id){
                                -4 ->{
                                    XWADPage.jumpToAD(
                                        XWADPageConfig
                                            .Builder(DataManager.userId.toString())
                                            .pageType(0)
                                            .msaOAID(
                                                MixUtils.getDeviceId(
                                                    ActivityStackManager.getApplicationContext()
                                                )
                                            )
                                            .build()
                                    )
                                }
                            }
                        }
                        // All seven XianWan list types share one jump: the XWADPage detail page
                        // with pageType 1 and the bean's id as advertID, the same call as Entrance
                        // with gameListType 1.
                        GameListType.XianWanALL,
                        GameListType.XianWanRecommend,
                        GameListType.XianWanSimpleAd,
                        GameListType.XianWanWelfareActivities,
                        GameListType.XianWanPuzzle,
                        GameListType.XianWanHandGame,
                        GameListType.XianWanFishing -> {
                            XWADPage.jumpToAD(
                                XWADPageConfig
                                    .Builder(DataManager.userId.toString())
                                    .pageType(1)
                                    .msaOAID(
                                        MixUtils.getDeviceId(
                                            ActivityStackManager.getApplicationContext()
                                        )
                                    )
                                    .advertID(data.id.toString())
                                    .build()
                            )
                        }
                        else -> {
                            // Any type not listed above falls back to the DyAdApi detail page,
                            // titled with the bean's title, just as Entrance with gameListType 2
                            // does.
                            com.duoyou.ad.openapi.DyAdApi.getDyAdApi().setTitle(data.title)
                            com.duoyou.ad.openapi.DyAdApi.getDyAdApi().jumpAdDetail(
                                ActivityStackManager.getTopActivity() as Context,
                                DataManager.userId.toString(), data.id.toString()
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Every data value uses the same row layout, whatever its type.
     */
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return R.layout.item_game_list
    }

    private fun loadImage(holder: CommonViewHolder, path: String, imageView: ImageView) {
        // The request is scoped to the holder's context rather than to the view. The icon is
        // decoded at 60 by 60 dp in pixels, the memory cache is skipped, and GlideRoundTransform
        // gets 8.
        Glide.with(holder.context)
            .asDrawable()
            .load(path)
            .apply(
                RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有版本的图像
                    .centerCrop()
                    .dontTransform()//禁用变换
                    .dontAnimate()//防止闪烁
                    .override(
                        60f.dp2px(),
                        60f.dp2px()
                    )
                    .placeholder(R.drawable.icon_img_loading)
                    .error(R.drawable.icon_img_error)
                    .transform(GlideRoundTransform(8))
            )
            .into(imageView)
    }
}
