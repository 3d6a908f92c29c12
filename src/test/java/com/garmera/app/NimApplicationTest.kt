/*
 * Checks that the application initialises ActivityMgr, HeytapPushManager and HonorPushClient when
 * it starts in the main process, and initialises none of them in a separately named process.
 */
package com.garmera.app

import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.support.common.ActivityMgr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication

@RunWith(RobolectricTestRunner::class)
class NimApplicationTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The callback runs before getPushToken returns, so answer is already set: token on any
     * success, failure plus the code otherwise.
     */
    private fun honorTokenAnswer(): String {
        var answer = ""
        HonorPushClient.getInstance().getPushToken(object : HonorPushCallback<String> {
            override fun onSuccess(result: String?) { answer = "token" }
            override fun onFailure(errorCode: Int, errorString: String?) { answer = "failure $errorCode" }
        })
        return answer
    }

    @Test
    fun start_initialisesHmsHonorAndHeytapPush() {
        assertEquals(NimApplication::class.java, app.javaClass)
        assertSame(app, ActivityMgr.INST.application)
        assertSame(app, HeytapPushManager.getContext())
        assertEquals("token", honorTokenAnswer())
    }

    @Test
    fun startInAnotherProcess_initialisesNone() {
        // All three are first reset to a null context, so state left over from the app's own start
        // cannot satisfy the assertions below.
        ActivityMgr.INST.init(null)
        HeytapPushManager.init(null, false)
        HonorPushClient.getInstance().init(null, false)
        // A process named package:pushservice is not the package-named main process, so running
        // onCreate again must leave all three unset.
        ShadowApplication.setProcessName("${app.packageName}:pushservice")
        app.onCreate()
        assertNull(ActivityMgr.INST.application)
        assertNull(HeytapPushManager.getContext())
        assertEquals("failure ${HonorPushClient.ERROR_NOT_INITIALIZED}", honorTokenAnswer())
    }
}
