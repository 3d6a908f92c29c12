/*
 * Robolectric tests that launch MainActivity and act as Dart through DartSide on the cached
 * engine. They cover engine start-up and brand-specific push set-up, and how notification intents
 * become pushMessage calls on the NIM channel. They also cover the toast, badge and page methods
 * on the app's channel. Each test launches its own activity first, because DartSide reads the
 * engine from the cache.
 */
package com.garmera.app

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.syvonix.mop.service.MopPluginService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /**
     * Returns a live list that collects the arguments of each pushMessage call made on the NIM
     * channel after this handler is set.
     */
    private fun pushMessages() = DartSide.listen(MainActivity.NIM_CHANNEL, "pushMessage")

    private fun callApp(method: String, arguments: Any? = null) = DartSide.call(MainActivity.FLUTTER_CHANNEL, method, arguments)

    @Test
    fun launch_runsTheCachedEngineAttachedOnRouteSlash_andSetsPushUpByBrand() {
        // Each pair is a brand and the log prefix its push set-up writes under tag
        // initPushService. A null prefix means that brand writes no extra line.
        for ((brand, pushLog) in listOf("VIVO" to "Push registration success", "HONOR" to "Push registration ===", "Xiaomi" to null)) {
            ShadowLog.clear()
            ShadowBuild.setBrand(brand)
            val activity = launch().get()
            val engine = DartSide.engine
            assertSame(activity.flutterEngine, engine)
            assertSame(activity, engine.activityControlSurface.activity)
            assertEquals("/", engine.navigationChannel.initialRoute)
            assertTrue(engine.dartExecutor.isExecutingDart)
            val logs = ShadowLog.getLogsForTag("initPushService").map { it.msg }
            // Every brand logs one line under the tag, and VIVO and HONOR log one more, so the
            // expected counts are 2, 2 and 1.
            assertEquals(brand, pushLog != null, logs.any { pushLog != null && it.startsWith(pushLog) })
            assertEquals(brand, 1 + (if (pushLog != null) 1 else 0), logs.size)
        }
    }

    @Test
    fun openFromNotification_sendsTheSessionFromExtrasOrEmuiDeeplink() {
        launch(Intent(app, MainActivity::class.java).putExtra("sessionId", "a1").putExtra("sessionType", "p2p"))
        assertEquals(listOf(mapOf("sessionId" to "a1", "sessionType" to "p2p")), pushMessages())

        // With the EMUI property set, the ACTION_VIEW deeplink's sessionId and sessionType query
        // parameters are sent, and the valueless flag parameter is left out.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0")
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("garmera://app/codelabpush/deeplink?sessionId=b2&sessionType=team&flag")))
        assertEquals(listOf(mapOf("sessionId" to "b2", "sessionType" to "team")), pushMessages())

        // This deeplink has no sessionType, so nothing is sent.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("garmera://app/codelabpush/deeplink?sessionId=b2")))
        assertEquals(emptyList<Any>(), pushMessages())
    }

    @Test
    fun tapWhileRunning_sendsTheFirstNimSessionAsP2pOrTeam() {
        val controller = launch()
        // Listening starts once, after launch, so this single list gathers the messages from all
        // four new intents.
        val messages = pushMessages()
        // Only the first element of each JSON array is sent, with sessionType 0 sent as p2p and 1
        // as team. The empty array and the text that is not JSON send nothing.
        for (content in listOf("""[{"sessionId":"s1","sessionType":0},{"sessionId":"x","sessionType":0}]""",
                """[{"sessionId":"t1","sessionType":1}]""", "[]", "not json")) {
            controller.newIntent(Intent(app, MainActivity::class.java).putExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT", content))
        }
        assertEquals(listOf(mapOf("sessionId" to "s1", "sessionType" to "p2p"), mapOf("sessionId" to "t1", "sessionType" to "team")), messages)
    }

    @Test
    fun toastShow_showsTheMessageForItsSecondsAndAnswersSuccess() {
        launch()
        // An empty message still answers success but shows no toast.
        assertEquals("success:null", callApp("toast.show", mapOf("message" to "")))
        assertNull(ShadowToast.getLatestToast())

        // second arrives as a double. With 2.0 the toast stays up for 2000 ms: still shown after
        // 1999 ms of idling, cancelled after 1 ms more.
        assertEquals("success:null", callApp("toast.show", mapOf("message" to "Saved", "second" to 2.0)))
        val toast = ShadowToast.getLatestToast()
        assertEquals("Saved", toast.view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS)
        assertFalse(shadowOf(toast).isCancelled)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertTrue(shadowOf(toast).isCancelled)
    }

    /** Plays a launcher's badge provider: keeps each call it gets. */
    class LauncherProvider : ContentProvider() {
        /**
         * Records method, package, class and badgenumber from the extras as one line, and returns
         * no bundle.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            calls.add("$method ${extras!!.getString("package")} ${extras.getString("class")} ${extras.getInt("badgenumber")}")
            return null
        }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            val calls = mutableListOf<String>()
        }
    }

    @Test
    fun setBadge_reachesTheVivoOrHonorLauncher() {
        LauncherProvider.calls.clear()
        Robolectric.setupContentProvider(LauncherProvider::class.java, "com.vivo.abe.provider.launcher.notification.num")
        Robolectric.setupContentProvider(LauncherProvider::class.java, "com.hihonor.android.launcher.settings")
        launch()

        // With manufacturer vivo and no ro.vivo.os.name set, the badge goes out as a broadcast,
        // and env dev puts com.youdingtetest.app in it.
        ShadowBuild.setManufacturer("vivo")
        assertEquals("success:null", callApp("push.setBadge", mapOf("num" to 5, "env" to "dev")))
        val broadcast = shadowOf(app).broadcastIntents.last()
        assertEquals("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM", broadcast.action)
        assertEquals("com.youdingtetest.app", broadcast.getStringExtra("packageName"))
        assertEquals(5, broadcast.getSerializableExtra("notificationNum"))

        // Once ro.vivo.os.name is set, the vivo path calls the provider with the short class name.
        // HONOR passes the full class name, and env pre changes the package sent.
        ShadowSystemProperties.override("ro.vivo.os.name", "OriginOS")
        callApp("push.setBadge", mapOf("num" to 6, "env" to "release"))
        ShadowBuild.setManufacturer("HONOR")
        callApp("push.setBadge", mapOf("num" to 7, "env" to "pre"))
        assertEquals(listOf("change_badge com.garmera.app MainActivity 6",
                "change_badge com.youdingtepre.app com.garmera.app.MainActivity 7"), LauncherProvider.calls)
    }

    @Test
    fun pageClose_popsTheActivityAndReattachesTheEngineUntilDestroy_otherMethodsAreNotImplemented() {
        val controller = launch()
        val activity = controller.get()
        // page.close finishes the activity, yet the engine and MopPluginService keep pointing at
        // it until it is destroyed.
        assertEquals("success:null", callApp("page.close"))
        assertTrue(activity.isFinishing)
        assertSame(activity, DartSide.engine.activityControlSurface.activity)
        assertSame(activity, MopPluginService.getInstance().activity)
        controller.pause().stop().destroy()
        assertNull(DartSide.engine.activityControlSurface.activity)
        assertNull(MopPluginService.getInstance().activity)
        // Methods the app does not handle answer notImplemented.
        assertEquals("notImplemented", callApp("page.open"))
    }
}
