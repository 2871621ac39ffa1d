/*
 * Builds the cells of an androidx GridLayout in code. Each createGridLayoutItem wraps its content
 * in a new vertical LinearLayout, adds it to the grid at the given row and column, and returns the
 * container to the caller. The overloads differ only in content: an image loaded from a URL with a
 * rounded transform, an image from a drawable resource, or any view the caller supplies. The two
 * image variants place a caption under the image. Sizes and margins are given in dp and converted
 * with dp2px, and text size is given in sp.
 */
package com.melnerex.desktop.mvp.view.control

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.gridlayout.widget.GridLayout
import com.bumptech.glide.Glide
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.getGlideRoundTransformOptions

class GridLayoutItemControl {

    /**
     * Describes a remote-image cell with a click callback. id defaults to 0 and is a var, so it
     * can be assigned after construction.
     */
    data class UrlGridBean(
        val name:String//资源名
        ,val sourceUrl: String//资源
        ,val callback:()->Unit//点击回调
        ,var id:Int = 0//资源id
    )

    /**
     * Same shape as UrlGridBean, but source is an int resource rather than a URL.
     */
    data class GridBean(
        val name:String//资源名
        ,val source:Int//资源
        ,val callback:()->Unit//点击回调
        ,var id:Int = 0//资源id
    )
    companion object{
        /**
         * 实体样式
         */
        fun createGridLayoutItem(  //这个方法负责创建GridLayoutItem
            activity: ComponentActivity,
            gridLayout: GridLayout,
            name: String,//资源名
            sourceUrl: String,//资源
            row:Int,//行
            column:Int,//列
            containerMarginTop:Float,//容器距离上边距 dp
            imageMarginTop:Float,//图片距离上边距 dp
            imageWidth:Float,//图片宽 dp
            imageHeight:Float,//图片高 dp
            textMarginTop:Float,//描述文本距离上边距 dp
            textColor:String,//描述文本颜色
            textSize:Float//描述文本字体大小 sp
        ): LinearLayout {
            val linearLayout = createLinearLayoutContainer( activity)

            val imageView = ImageView(activity)
            val imageParams = LinearLayout.LayoutParams(dp2px(imageWidth),dp2px(imageHeight))
            imageParams.gravity = Gravity.CENTER_HORIZONTAL
            imageParams.setMargins(0,dp2px(imageMarginTop),0,0)
            imageView.layoutParams = imageParams
            // Glide loads asynchronously, bound to the view, so this method returns the cell
            // before the image is shown.
            Glide.with(imageView).load(sourceUrl).apply(getGlideRoundTransformOptions()).into(imageView)

            val name = TextView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(  //这个是设置TextView的布局参数的大小
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply{
                    gravity = (Gravity.CENTER_HORIZONTAL)
                    setMargins(0, dp2px(textMarginTop), 0, 0)
                }
                text = name
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for a string it cannot parse, so a bad textColor fails
                // while the cell is being built.
                setTextColor(Color.parseColor(textColor))
                setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize)
            }
            // The image is added first, so the caption sits below it in the vertical container.
            linearLayout.addView(imageView)
            linearLayout.addView(name)
            // The GridLayout params passed here become the container's layout params and fix its
            // row, column and top margin.
            gridLayout.addView(linearLayout, createGridLayoutParams(containerMarginTop, row, column))
            return linearLayout

        }

        /**
         * 自定义样式
         */
        fun createGridLayoutItem(  //这个方法负责创建GridLayoutItem
            activity: ComponentActivity,
            gridLayout: GridLayout,
            row:Int,//行
            column:Int,//列
            containerMarginTop:Float,//主容器距离上边距 dp
            child:View//子控件
        ): LinearLayout {
            val linearLayout = createLinearLayoutContainer( activity)
            // The child is added with its own layout params unchanged; only the container is
            // positioned in the grid.
            linearLayout.addView(child)
            gridLayout.addView(linearLayout, createGridLayoutParams(containerMarginTop, row, column))
            return linearLayout

        }

        /**
         * 本地资源样式
         */
        fun createGridLayoutItem(  //这个方法负责创建GridLayoutItem
            activity: ComponentActivity,
            gridLayout: GridLayout,
            name: String,//资源名
            source: Int,//资源
            row:Int,//行
            column:Int,//列
            containerMarginTop:Float,//容器距离上边距 dp
            imageMarginTop:Float,//图片距离上边距 dp
            imageWidth:Float,//图片宽 dp
            imageHeight:Float,//图片高 dp
            textMarginTop:Float,//描述文本距离上边距 dp
            textColor:String,//描述文本颜色
            textSize:Float//描述文本字体大小 sp
        ): LinearLayout {
            val linearLayout = createLinearLayoutContainer( activity)

            val imageView = ImageView(activity)
            val imageParams = LinearLayout.LayoutParams(dp2px(imageWidth),dp2px(imageHeight))
            imageParams.gravity = Gravity.CENTER_HORIZONTAL
            imageParams.setMargins(0,dp2px(imageMarginTop),0,0)
            imageView.layoutParams = imageParams
            // The resource is set synchronously, unlike the Glide load in the URL variant.
            imageView.setImageResource(source)

            val name = TextView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(  //这个是设置TextView的布局参数的大小
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply{
                    gravity = (Gravity.CENTER_HORIZONTAL)
                    setMargins(0, dp2px(textMarginTop), 0, 0)
                }
                text = name
                setTextColor(Color.parseColor(textColor))
                setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize)
            }
            linearLayout.addView(imageView)
            linearLayout.addView(name)
            gridLayout.addView(linearLayout, createGridLayoutParams(containerMarginTop, row, column))
            return linearLayout

        }



        /**
         * Shared by all three builders so that every cell gets the same vertical container.
         */
        private fun createLinearLayoutContainer(activity: ComponentActivity) =
            LinearLayout(  //这个方法是用来创建每一个GridLayout子项的容器
                activity
            ).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
                orientation = LinearLayout.VERTICAL//垂直排列
            }

        //创建一个参数
        private fun createGridLayoutParams(containerMarginTop:Float,row:Int,column:Int): GridLayout.LayoutParams {
            // spec(start, weight) makes the cell span one row starting at row. Because every row
            // and column gets weight 1f, the grid shares spare space equally; for example, with
            // three columns and 90 px to spare, each column grows by 30 px.
            val rowSpec: GridLayout.Spec = GridLayout.spec(  //表示行
                row, // 行开始的位置
                1f
            ) // 行的比例

            val columnSpec: GridLayout.Spec = GridLayout.spec(  //表示列
                column, // 列开始的位置
                1f
            ) // 列的比例

            val params: GridLayout.LayoutParams = GridLayout.LayoutParams(rowSpec, columnSpec)
            // Only the top margin is set, which spaces rows apart; the left, right and bottom
            // margins stay 0.
            params.setMargins(0, dp2px(containerMarginTop), 0, 0)
            return params
        }
    }
}
