package com.syvonix.lib.applet.main

import android.content.Intent

/** The extra that carries the applet id to the SDK's screens. */
const val EXTRA_APP_ID = "appId"

fun getAppId(intent: Intent?): String? = intent?.getStringExtra(EXTRA_APP_ID)
