/*
 * Shows the applet feedback-and-complaint screen. onCreate inflates the layout and only then calls
 * initView, which pads the views for system window insets, sets the navigation bar title and
 * attaches one click listener to each of three entry rows. Every listener receives its own row
 * view, the value 500, this activity and the applet id taken from the launching intent, so all
 * three rows act on the same applet.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.modules.ext.StringExt
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackAppletActivity : FeedBackBaseActivity() {

    /**
     * Every lookup here needs the layout set in onCreate first; calling this before setContentView
     * would find no views.
     */
    private fun initView() {

        findViewById<NavigationBar>(R.id.navigationBar).let {
            //根据系统窗口边距调整根布局、导航栏和滚动区域的内边距
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, windowInsets ->
                findViewById<LinearLayout>(R.id.root).setPadding(
                    windowInsets.systemWindowInsetLeft,
                    findViewById<LinearLayout>(R.id.root).paddingTop,
                    windowInsets.systemWindowInsetRight,
                    findViewById<LinearLayout>(R.id.root).paddingBottom
                )
                // The navigation bar takes only the top inset, the root takes left and right while
                // keeping its own top and bottom padding, and the scroll view takes only the
                // bottom inset.
                view.updatePadding(top = windowInsets.systemWindowInsetTop)
                findViewById<ScrollView>(R.id.scrollView).setPadding(
                    findViewById<ScrollView>(R.id.scrollView).paddingLeft,
                    findViewById<ScrollView>(R.id.scrollView).paddingTop,
                    findViewById<ScrollView>(R.id.scrollView).paddingRight,
                    windowInsets.systemWindowInsetBottom
                )
                windowInsets
            }
        }


        findViewById<NavigationBar>(R.id.navigationBar).setTitle(getString(R.string.fin_applet_more_menu_feedback_and_complaint))

        // Read once from the launching intent and passed to all three listeners.
        val appletId = StringExt.normalize(getAppId(intent))

        findViewById<LinearLayout>(R.id.ll_function_error).setOnClickListener(
            ErrorClickListener(
                findViewById(R.id.ll_function_error),
                500, this, appletId)
        )
        findViewById<LinearLayout>(R.id.ll_suggestion).setOnClickListener(
            SuggestionClickListener(
                findViewById(R.id.ll_suggestion),
                500, this, appletId)
        )
        findViewById<LinearLayout>(R.id.ll_report).setOnClickListener(
            ReportClickListener(
                findViewById(R.id.ll_report),
                500, this, appletId)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_feedback_applet)
        initView()
    }

}
