/*
 * Shows a hint page. onCreate inflates its layout and then calls initView, which pads the root for
 * the left and right system insets and the navigation bar for the top one, then sets the bar
 * title. Nothing here reads intent data or handles clicks.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackCombineHintActivity : FeedBackBaseActivity() {

    private fun initView() {
        findViewById<NavigationBar>(R.id.navigationBar).let {
            //根据系统窗口边距调整根布局和导航栏的内边距
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, windowInsets ->
                findViewById<LinearLayout>(R.id.root).setPadding(
                    windowInsets.systemWindowInsetLeft,
                    findViewById<LinearLayout>(R.id.root).paddingTop,
                    windowInsets.systemWindowInsetRight,
                    findViewById<LinearLayout>(R.id.root).paddingBottom
                )
                view.updatePadding(top = windowInsets.systemWindowInsetTop)
                // No view on this page receives the bottom inset, and the insets are passed on as
                // received.
                windowInsets
            }
        }

        findViewById<NavigationBar>(R.id.navigationBar).setTitle(getString(R.string.fin_applet_fdbk_report_combine_hint_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_activity_feedback_combine_hint)
        initView()
    }

}
