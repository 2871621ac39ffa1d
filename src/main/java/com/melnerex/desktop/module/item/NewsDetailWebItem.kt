/*
 * Renders a news article detail as a list item: a header (title, time, read count, author) and a
 * body shown either in a TbsWebView or as rich text in a TextView, chosen by the shared useWeb
 * flag. bindData fills the header on every bind, but builds the body only while hasBind is false.
 * For the web path, setWebView attaches a loading listener, and the first progress-100 or load-end
 * event runs onLoadEnd once, guarded by isLoadEnd. onLoadEnd and the rich-text done callback both
 * hand the body view to collapseWebViewHeight or expandWebViewHeight. Those use shouldExpand to
 * measure the content, cap its height, fill remain, and toggle the expand bar and its rotating
 * arrow.
 */
package com.melnerex.desktop.module.item

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.smtt.sdk.WebView
import com.melnerex.desktop.R
import com.melnerex.desktop.module.webview.WebImageBrowser
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.webview.TbsWebView
import com.melnerex.desktop.webview.TbsWebViewConnector
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.getScreenHeight
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.registerLocalBroadcast
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.webview.WebViewLoadingListener
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.OnImageClickListener
import news.client.models.NewsArticleDetailsDTO
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class NewsDetailWebItem : BaseItem{

    private var hasBind = false
    /**
     * Fraction of the content hidden by the height cap, from 0 to 1. shouldExpand writes it, and
     * onLoadEnd shows it as a percentage, so it must be computed before the label is set.
     */
    private var remain : Float = 0f
    /**
     * Kept so the destroy callback can release the view; it is cleared to null after destroy.
     */
    private var webView: TbsWebView ?= null

    //字体大小配置
    private var fontSize: Int by NoNullSp({ "font_size" }, Int::class.javaObjectType, 120)

    /**
     * Ensures onLoadEnd runs only once, even though both onLoading(100) and onLoadEnd(isSuccess)
     * can arrive.
     */
    var isLoadEnd = AtomicBoolean(false)

    /**
     * Selects collapseWebViewHeight (when true) or expandWebViewHeight once the content is ready.
     */
    private var isExpand: Boolean = true

    //屏幕高度*ratio最大不能超过这个高度
    private val ratio: Float = 1.5f
    //阈值
    private var remainRatio: Float = 0.3f

    //是否总是展开，如果值为true则强制打断收起逻辑
    private var isAlwaysExpand = true

    /**
     * Created lazily, so items on the rich-text path never build it.
     */
    private val picker: WebImageBrowser by lazy {
        WebImageBrowser()
    }

    private val screenHeight: Int by lazy { getScreenHeight() }


    /**
     * The layout depends only on the shared companion flag useWeb, not on position or data.
     */
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return if(useWeb){
            R.layout.item_news_detail_web
        } else{
            R.layout.item_news_detail_web_rich_text
        }
    }

    /**
     * Articles use their own id. Other data falls back to its hash, and Kotlin's nullable hashCode
     * gives 0 for null.
     */
    override fun getId(data: Any?): Long {
        return when(data) {
            is NewsArticleDetailsDTO -> data.id
            else -> data.hashCode().toLong()
        }
    }

    /**
     * Scales a 25sp base by fontSize relative to 120: the default 120 gives 25sp, and 150 gives
     * 31.25sp.
     */
    private fun getTitleSize(): Float{
        return (25*fontSize.toFloat()/120)
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        // Data that is not an article leaves the holder's views untouched.
        if(data is NewsArticleDetailsDTO) {
            //标题
            holder.getView<TextView>(R.id.tvTitle)?.text = data.title
            holder.getView<TextView>(R.id.tvTitle)?.textSize = getTitleSize()
            // Re-reads fontSize when the font-size broadcast arrives, so the title follows the
            // setting without a rebind.
            holder.lifecycleOwner?.registerLocalBroadcast("font_size_changed"){
                holder.getView<TextView>(R.id.tvTitle)?.textSize = getTitleSize()
            }
            //时间
            holder.getView<TextView>(R.id.tvTime)?.text = data.publishTimeStr
            //阅读
            holder.getView<TextView>(R.id.tvReadCount)?.text =
                String.format(Locale.getDefault(), "%s%s", data.readCount.toString(), getString(R.string.reading));

            // An empty or null author hides the source label, which avoids a blank gap.
            if(data.authorName.isNullOrEmpty()){
                holder.getView<TextView>(R.id.tvSource)?.visibility = View.GONE
            }else{
                holder.getView<TextView>(R.id.tvSource)?.text = data.authorName
                holder.getView<TextView>(R.id.tvSource)?.visibility = View.VISIBLE
            }

            //内容
            if(!hasBind && useWeb){
                //使用web
                useWebView(adapter, holder, data, position)
            }else if(!hasBind && !useWeb){
                //使用富文本
                useRichText(adapter, holder, data, position)
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun useWebView(adapter: RecyclerView.Adapter<*>, holder: CommonViewHolder, data: NewsArticleDetailsDTO, position: Int){
        webView = holder.getView(com.yshx.wukong.R.id.web_view)

        if (webView != null) setWebView(webView!!, holder, data, adapter, position)

        // Disables hardware or software layer caching for the web view.
        webView?.setLayerType(View.LAYER_TYPE_NONE, null)

        // On holder destroy, the web view is destroyed and the reference is dropped.
        holder.ifIsDestroyCalled(this){
            webView?.destroy()
            webView = null
        }

        // A horizontal-edge drag, such as x=950 on a 1000px-wide item (beyond 900), asks the
        // parent not to intercept. Returning false still lets the web view handle the event.
        webView?.setOnTouchListener { v, event ->
            val isInterceptTouch =
                event.action == MotionEvent.ACTION_MOVE && !(event.x in 0f..(holder.itemView.width*0.9f))
            if(isInterceptTouch) v.parent.requestDisallowInterceptTouchEvent(true)
            return@setOnTouchListener false
        }
        // Loads the HTML built by MixUtils.getFullContent with no base URL, as UTF-8 text/html.
        webView?.loadDataWithBaseURL(null, MixUtils.getFullContent(data.comment), "text/html", "UTF-8", null);
        hasBind = true
    }

    private fun useRichText(adapter: RecyclerView.Adapter<*>, holder: CommonViewHolder, data: NewsArticleDetailsDTO, position: Int){
        // On this layout, the web_view id is a TextView, and the rich-text renderer draws into it.
        holder.getView<TextView>(com.yshx.wukong.R.id.web_view)?.let{

            // Removes only the first "&nbsp" before the text is rendered.
            RichText.from(data.comment?.replaceFirst("&nbsp", ""))
                .autoFix(true)
                .autoPlay(true)
                .singleLoad(false)
                .scaleType(ImageHolder.ScaleType.fit_auto)
                .clickable(true)
                .imageClick(RichTextImageClickCallback(holder))
                .done { _ ->
                    if(isExpand) collapseWebViewHeight(it, holder, adapter, position)
                    else expandWebViewHeight(it, holder, adapter, position)

                }.into(it)
        }
    }

    private fun setWebView(webView: TbsWebView, holder: CommonViewHolder, data: NewsArticleDetailsDTO, adapter: RecyclerView.Adapter<*>, position: Int){
        TbsWebViewConnector.connect(webView, getWebViewLoadingListener(webView, holder, data, adapter, position))

        // The image browser is hooked to the web view here. Its click listener and HTML parsing
        // are attached in onLoadEnd, after the page exists.
        picker.connect(webView as WebView)

        //设置缩放比例
        webView.settings.textZoom = fontSize

        holder.lifecycleOwner?.registerLocalBroadcast("font_size_changed") {
            webView.settings.textZoom = fontSize
        }
    }

    private fun onLoadEnd(webView: TbsWebView, holder: CommonViewHolder, data: NewsArticleDetailsDTO?, adapter: RecyclerView.Adapter<*>, position: Int){
        picker.setImageClickListener(webView as WebView)
        picker.parseHTML(webView as WebView)

        // Capping or expanding needs the loaded content, because shouldExpand measures the view.
        if(isExpand)
            collapseWebViewHeight(webView as View, holder, adapter, position)
        else
            expandWebViewHeight(webView as View, holder, adapter, position)

        holder.getView<TextView>(R.id.tvRemain)?.run {
            // Shows remain as a whole percentage: a remain of 0.4 becomes "40%", placed between
            // the localized brackets.
            text = String.format(Locale.CHINA, "%s%s%s%s%s", getString(R.string.read_all), getString(R.string.bracket_left), getString(R.string.remain), ((remain*100).toInt().toString()+"%"), getString(R.string.bracket_right))
        }

        data?.let {
            // Posts the article so listeners can hide the progress indicator they showed on load
            // start.
            LiveEventBus.get().with("hide_detail_progress", NewsArticleDetailsDTO::class.java).post(it)
        }
    }

    private fun getWebViewLoadingListener(webView: TbsWebView, holder: CommonViewHolder, data: NewsArticleDetailsDTO?, adapter: RecyclerView.Adapter<*>, position: Int): WebViewLoadingListener{
        return object : WebViewLoadingListener {
            override fun onLoadStart(){
                data?.let {
                    LiveEventBus.get().with("show_detail_progress", NewsArticleDetailsDTO::class.java).post(it)
                }
            }
            override fun onLoading(progress: Float){
                LiveEventBus.get().with("update_detail_progress", Float::class.javaObjectType).post(progress)
                // Either this branch or onLoadEnd(isSuccess) finishes loading, whichever comes
                // first. isSuccess is ignored, so a failed load still runs onLoadEnd.
                if(progress >= 100 && !isLoadEnd.get()){
                    isLoadEnd.set(true)
                    this@NewsDetailWebItem.onLoadEnd(webView, holder, data, adapter, position)
                }
            }

            override fun onLoadEnd(isSuccess: Boolean){
                if(!isLoadEnd.get()){
                    isLoadEnd.set(true)
                    this@NewsDetailWebItem.onLoadEnd(webView, holder, data, adapter, position)
                }

            }
        }
    }

    /**
     * Removes the cap with WRAP_CONTENT when the content is taller than the threshold, and hides
     * the expand bar. Otherwise the bar is shown and the arrow animates.
     */
    private fun expandWebViewHeight(view: View, holder: CommonViewHolder, adapter: RecyclerView.Adapter<*>, position: Int){
        if(shouldExpand(view)){
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.getView<View>(R.id.expand)?.visibility = View.GONE
            holder.getView<View>(R.id.divider)?.visibility = View.VISIBLE

            cancelExpandAnimator(holder)
        } else {
            holder.getView<View>(R.id.expand)?.visibility = View.VISIBLE
            holder.getView<View>(R.id.divider)?.visibility = View.GONE
            startExpandAnimator(holder)
        }
        view.requestLayout()
    }

    private fun collapseWebViewHeight(view: View , holder: CommonViewHolder, adapter: RecyclerView.Adapter<*>, position: Int){
        // The expand button is wired on every collapse, and tapping it calls expandWebViewHeight
        // on the same view.
        holder.getView<View>(R.id.btnExpand)?.setOnClickListener {
            expandWebViewHeight(view,holder, adapter, position)

        }
        if (shouldExpand(view)) {
            // The cap is 1.5 × screen height; with a 2000px screen, the view is fixed at 3000px.
            view.layoutParams.height = (screenHeight*ratio).toInt()
            holder.getView<View>(R.id.expand)?.visibility = View.VISIBLE
            holder.getView<View>(R.id.divider)?.visibility = View.GONE

            startExpandAnimator(holder)

        } else {
            holder.getView<View>(R.id.expand)?.visibility = View.GONE
            holder.getView<View>(R.id.divider)?.visibility = View.VISIBLE

            cancelExpandAnimator(holder)

        }
        // Needed because the layoutParams height was changed in place.
        view.requestLayout()
    }

    private fun startExpandAnimator(holder: CommonViewHolder){
        holder.getView<View>(R.id.ivExpand)?.run {
            val animator: ValueAnimator =
                holder.getTag(this) {
                    ObjectAnimator.ofFloat(
                        this,
                        View.ROTATION,
                        0f,
                        180f
                    ).apply {
                        // Rotates the arrow 0°→180° and back, 1000ms each way, with no end, until
                        // cancelled.
                        repeatMode = ValueAnimator.REVERSE
                        duration = 1000
                        repeatCount = ValueAnimator.INFINITE
                        start()
                    }
                }

            // Cancels the endless animator when the holder is destroyed.
            holder.ifIsDestroyCalled(animator){
                it.cancel()
            }
        }

    }

    private fun cancelExpandAnimator(holder: CommonViewHolder){
        holder.getView<View>(R.id.ivExpand)?.run {
            (holder.getTag(this) as ValueAnimator?)?.cancel()
        }
    }

    private fun shouldExpand(view: View): Boolean{
        // While isAlwaysExpand is true, content is never treated as too tall: no cap is applied
        // and remain is not updated.
        if(isAlwaysExpand) return false
        // Measures with no size limit, to get the full content height and not the current capped
        // height.
        view.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        if (view.measuredHeight <= screenHeight*ratio) return false

        // With a 3000px threshold, a 5000px measure gives (5000−3000)/5000 = 0.4, which is above
        // 0.3, so it returns true. A 4000px measure gives 0.25, which returns false, so short
        // overflows are not capped.
        remain = ((view.measuredHeight - screenHeight*ratio)/view.measuredHeight).toFloat()
        return remain > remainRatio
    }

    /**
     * Handles rich-text image taps by opening the image browser at the tapped URL, with a copy of
     * all image URLs for paging.
     */
    private class RichTextImageClickCallback(val holder: CommonViewHolder) : OnImageClickListener {
        override fun imageClicked(imageUrls: List<String>, position: Int) {
            val toStartUrl = imageUrls[position]
            WebImageBrowser.openBrowser(holder.context, toStartUrl, ArrayList(imageUrls))
        }
    }

    companion object {
        /**
         * Shared by every instance: it picks both the layout and the body-rendering path for all
         * items.
         */
        var useWeb = true
    }

}
