/*
 * Shows the confirmation page after a feedback submission. onCreate inflates the layout before
 * initView, which pads the root and navigation bar for system insets, sets the same title as the
 * feedback screen, and fills the success title and description according to the QUESTION_TYPE
 * intent extra.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.view.NavigationBar

class FeedBackSubmitSuccessActivity : FeedBackBaseActivity() {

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
                windowInsets
            }
        }

        findViewById<NavigationBar>(R.id.navigationBar).setTitle(getString(R.string.fin_applet_more_menu_feedback_and_complaint))
        // A missing extra becomes an empty string and so falls to the else branch.
        val type = intent.getStringExtra("QUESTION_TYPE") ?: ""
        // The match is exact and case-sensitive: only "complaint" picks the complaint texts, while
        // any other value, such as "Complaint" or an empty string, shows the generic submitted
        // texts.
        if (type == "complaint"){
            findViewById<TextView>(R.id.tv_submit_success_title).text = getString(R.string.fin_applet_fdbk_report_complaint_successful)
            findViewById<TextView>(R.id.tv_submit_success_desc).text = getString(R.string.fin_applet_fdbk_report_complaint_successful_detail)
        }else{
            findViewById<TextView>(R.id.tv_submit_success_title).text = getString(R.string.fin_applet_fdbk_report_has_been_submitted)
            findViewById<TextView>(R.id.tv_submit_success_desc).text = getString(R.string.fin_applet_fdbk_report_has_been_submitted_detail)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, whose lookups need this layout.
        setContentView(R.layout.fin_applet_activity_feedback_submit_success)
        initView()
    }

}
