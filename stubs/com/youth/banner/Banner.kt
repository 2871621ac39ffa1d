// Stand-in for the youth banner 1.x library's Banner (not served): a view pager of pages made by the
// image loader, turning to the next page every delay time while auto play is on.
package com.youth.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.youth.banner.loader.ImageLoaderInterface

class Banner(context: Context) : FrameLayout(context) {

    private var imageLoader: ImageLoaderInterface<View>? = null
    private var delayTime = 2000
    private var autoPlay = true
    private val items = ArrayList<Any?>()
    private val handler = Handler(Looper.getMainLooper())
    val viewPager = ViewPager(context)

    private val turnPage = object : Runnable {
        override fun run() {
            if (items.size > 1) {
                // Wraps from the last page back to page 0; the library pads copies at both ends so
                // looping scrolls forward.
                viewPager.currentItem = (viewPager.currentItem + 1) % items.size
                handler.postDelayed(this, delayTime.toLong())
            }
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val loader = imageLoader
                val made = loader?.createImageView(context)
                // A null loader view leaves a blank View with no displayImage call; the library
                // makes an ImageView and loads into it.
                if (made != null) loader.displayImage(context, items[position], made)
                val page = made ?: View(context)
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getItemPosition(obj: Any) = POSITION_NONE
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setImageLoader(loader: ImageLoaderInterface<*>): Banner {
        imageLoader = loader as ImageLoaderInterface<View>
        return this
    }

    fun setDelayTime(time: Int): Banner {
        delayTime = time
        return this
    }

    fun isAutoPlay(isAutoPlay: Boolean): Banner {
        autoPlay = isAutoPlay
        return this
    }

    /** Shows [list] as the pages, from the first one. */
    fun update(list: List<*>) {
        items.clear()
        items.addAll(list)
        viewPager.adapter?.notifyDataSetChanged()
        viewPager.currentItem = 0
        startAutoPlay()
    }

    fun startAutoPlay() {
        handler.removeCallbacks(turnPage)
        if (autoPlay) handler.postDelayed(turnPage, delayTime.toLong())
    }

    fun stopAutoPlay() {
        handler.removeCallbacks(turnPage)
    }
}
