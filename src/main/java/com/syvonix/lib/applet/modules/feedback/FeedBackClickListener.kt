/*
 * Turns a tap on a feedback row into a launch of FeedBackSubmitSuccessActivity, carrying the
 * applet id and a question type. The three subclasses only fix that type as error, suggestion or
 * complaint. Each listener keeps its own next-allowed time, so a repeat tap on the same row within
 * interval milliseconds starts nothing.
 */
package com.syvonix.lib.applet.modules.feedback

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.syvonix.lib.applet.main.EXTRA_APP_ID

/**
 * Opens the submit-success screen for one feedback row with its question type. A tap within
 * interval milliseconds of the last one that opened it opens nothing.
 */
open class FeedBackClickListener(
    view: View,
    private val interval: Long,
    private val activity: Activity,
    private val appletId: String,
    private val questionType: String
) : View.OnClickListener {

    private var nextClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now < nextClickTime) {
            return
        }
        // The deadline is set before the activity starts. With interval 1000, a tap at 5000 blocks
        // taps until 6000; a tap at exactly 6000 opens again, because the check above is strictly
        // less-than.
        nextClickTime = now + interval
        activity.startActivity(
            Intent(activity, FeedBackSubmitSuccessActivity::class.java)
                .putExtra(EXTRA_APP_ID, appletId)
                .putExtra("QUESTION_TYPE", questionType)
        )
    }
}

class ErrorClickListener(view: View, interval: Long, activity: Activity, appletId: String) :
    FeedBackClickListener(view, interval, activity, appletId, "error")

class SuggestionClickListener(view: View, interval: Long, activity: Activity, appletId: String) :
    FeedBackClickListener(view, interval, activity, appletId, "suggestion")

class ReportClickListener(view: View, interval: Long, activity: Activity, appletId: String) :
    FeedBackClickListener(view, interval, activity, appletId, "complaint")
