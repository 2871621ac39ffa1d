// Stand-in for the vendor's image browser module (com.yj.common.browser, not served): a full-screen dialog
// paging through the images (loaded by the given engine), with a number indicator, long-press and page callbacks.
package com.yj.common.browser

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yj.common.browser.listeners.ImageEngine
import com.yj.common.browser.listeners.OnLongClickListener
import com.yj.common.browser.listeners.OnPageChangeListener
import com.yj.common.browser.model.ImageBrowserConfig

class ImageBrowser private constructor(private val context: Context) {
    private var currentPosition = 0
    private var imageEngine: ImageEngine? = null
    private var imageList: List<String> = emptyList()
    private var indicatorType = ImageBrowserConfig.IndicatorType.INDICATOR_NUMBER
    private var onLongClickListener: OnLongClickListener? = null
    private var onPageChangeListener: OnPageChangeListener? = null
    private var transformType = ImageBrowserConfig.TransformType.TRANSFORM_DEFAULT
    private var screenOrientationType = ImageBrowserConfig.ScreenOrientationType.SCREEN_ORIENTATION_ALL_THREE

    companion object {
        fun with(context: Context) = ImageBrowser(context)
    }

    fun setCurrentPosition(position: Int) = apply { currentPosition = position }
    fun setImageEngine(engine: ImageEngine) = apply { imageEngine = engine }
    fun setImageList(list: List<String>) = apply { imageList = ArrayList(list) }
    fun setIndicatorType(type: ImageBrowserConfig.IndicatorType) = apply { indicatorType = type }
    fun setOnLongClickListener(listener: OnLongClickListener) = apply { onLongClickListener = listener }
    fun setOnPageChangeListener(listener: OnPageChangeListener) = apply { onPageChangeListener = listener }
    fun setTransformType(type: ImageBrowserConfig.TransformType) = apply { transformType = type }
    fun setScreenOrientationType(type: ImageBrowserConfig.ScreenOrientationType) = apply { screenOrientationType = type }

    /** Opens the browser; [view] is the view the transition starts from (unused here). */
    fun show(view: View?): Dialog? {
        if (imageList.isEmpty()) return null
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = FrameLayout(context)
        val pager = ViewPager(context)
        val indicator = TextView(context).apply {
            setTextColor(Color.WHITE)
            visibility = if (indicatorType == ImageBrowserConfig.IndicatorType.INDICATOR_NUMBER) View.VISIBLE else View.GONE
        }
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = imageList.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { dialog.dismiss() }
                image.setOnLongClickListener {
                    val activity = context as? FragmentActivity ?: return@setOnLongClickListener false
                    onLongClickListener?.onLongClick(activity, image, position, imageList[position])
                    true
                }
                imageEngine?.loadImage(container.context, imageList[position], image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicator.text = "${position + 1}/${imageList.size}"
                onPageChangeListener?.onPageSelected(position)
            }
        })
        val start = currentPosition.coerceIn(0, imageList.size - 1)
        pager.currentItem = start
        indicator.text = "${start + 1}/${imageList.size}"
        root.addView(pager, FrameLayout.LayoutParams(-1, -1))
        root.addView(indicator, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        dialog.setContentView(root)
        dialog.show()
        return dialog
    }
}
