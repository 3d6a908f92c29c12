package com.syvonix.lib.applet.modules.feedback

import android.app.Activity

/**
 * Base of the feedback screens.
 */
open class FeedBackBaseActivity : Activity()
