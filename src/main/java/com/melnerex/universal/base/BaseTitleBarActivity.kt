package com.melnerex.universal.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.melnerex.universal.R

/**
 * A screen under a title bar (back button, title, an extra text on the right, a divider line):
 * the screen's own layout, [setContentView], goes below the bar; [after] runs once both are set.
 */
abstract class BaseTitleBarActivity : AppCompatActivity() {

    protected lateinit var title_system_bar: View
    protected lateinit var iv_back_to: ImageView
    protected lateinit var tv_title_content: TextView
    protected lateinit var tv_other: TextView
    protected lateinit var title_line: View

    /** The screen's layout below the title bar; 0 for none. */
    open fun setContentView(): Int = 0

    open fun after() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bar layout is set first, so the bar views and the frame fl_title_bar_content exist
        // before the screen's own layout goes in.
        setContentView(R.layout.layout_base_title_bar)
        title_system_bar = findViewById(R.id.title_system_bar)
        iv_back_to = findViewById(R.id.iv_back_to)
        tv_title_content = findViewById(R.id.tv_title_content)
        tv_other = findViewById(R.id.tv_other)
        title_line = findViewById(R.id.title_line)
        // The overload with no argument is the subclass's own layout. The call with an id above
        // sets the whole window.
        val layout = setContentView()
        if (layout != 0) {
            // The layout is added into the frame below the bar, not in place of the bar.
            LayoutInflater.from(this).inflate(layout, findViewById<FrameLayout>(R.id.fl_title_bar_content), true)
        }
        iv_back_to.setOnClickListener { finish() }
        // Runs last, so subclasses see both the bar views and their own layout.
        after()
    }

    /** Colours the status bar and the title bar with [colorRes]. */
    fun setThemeColor(colorRes: Int) {
        val color = ContextCompat.getColor(this, colorRes)
        window.statusBarColor = color
        title_system_bar.setBackgroundColor(color)
    }
}
