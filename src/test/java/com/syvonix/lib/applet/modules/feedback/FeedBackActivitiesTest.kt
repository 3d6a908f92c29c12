/*
 * Robolectric tests of the feedback screens. They check the entry screen's title and its three
 * rows, the success screen's texts per question type, and the combine-hint screen's title. start
 * points the intent at the class and runs the activity through setup. Titles are read from the
 * NavigationBar with id navigationBar.
 */
package com.syvonix.lib.applet.modules.feedback

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.EXTRA_APP_ID
import com.syvonix.lib.applet.page.view.NavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedBackActivitiesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    private fun Activity.title() = findViewById<NavigationBar>(R.id.navigationBar).text.toString()

    @Test
    fun entryScreen_eachRowOpensTheSuccessScreenWithItsTypeOnce() {
        val activity = start(FeedBackAppletActivity::class.java, Intent().putExtra(EXTRA_APP_ID, "applet-1"))
        assertEquals(app.getString(R.string.fin_applet_more_menu_feedback_and_complaint), activity.title())
        // Each row is paired with the question type its click listener fixes.
        for ((row, type) in listOf(R.id.ll_function_error to "error", R.id.ll_suggestion to "suggestion", R.id.ll_report to "complaint")) {
            // Two taps in a row: the second falls within the listener's interval, so only one
            // start is expected.
            activity.findViewById<View>(row).run { performClick(); performClick() }
            // nextStartedActivity removes the intent it returns, so the null check below proves
            // the second tap started nothing.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(FeedBackSubmitSuccessActivity::class.java.name, opened.component!!.className)
            assertEquals(type, opened.getStringExtra("QUESTION_TYPE"))
            assertEquals("applet-1", opened.getStringExtra(EXTRA_APP_ID))
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun successScreen_showsComplaintOrSubmittedTexts() {
        // complaint gets the complaint texts, while suggestion and a missing type both get the
        // submitted texts.
        for ((type, title, detail) in listOf(
                Triple("complaint", R.string.fin_applet_fdbk_report_complaint_successful, R.string.fin_applet_fdbk_report_complaint_successful_detail),
                Triple("suggestion", R.string.fin_applet_fdbk_report_has_been_submitted, R.string.fin_applet_fdbk_report_has_been_submitted_detail),
                Triple(null, R.string.fin_applet_fdbk_report_has_been_submitted, R.string.fin_applet_fdbk_report_has_been_submitted_detail))) {
            // A null type is stored as a null extra, which the screen reads as no type.
            val activity = start(FeedBackSubmitSuccessActivity::class.java, Intent().putExtra("QUESTION_TYPE", type))
            assertEquals(app.getString(title), activity.findViewById<TextView>(R.id.tv_submit_success_title).text.toString())
            assertEquals(app.getString(detail), activity.findViewById<TextView>(R.id.tv_submit_success_desc).text.toString())
        }
    }

    @Test
    fun combineHintScreen_showsItsTitle() {
        val activity = start(FeedBackCombineHintActivity::class.java)
        assertEquals(app.getString(R.string.fin_applet_fdbk_report_combine_hint_title), activity.title())
    }
}
