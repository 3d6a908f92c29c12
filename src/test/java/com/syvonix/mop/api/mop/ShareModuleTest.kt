/*
 * Calls the mop plugin's share methods from Dart's side of the app's engine, and checks the
 * chooser each one starts on the open applet's activity. Before each test, MainActivity is
 * launched so that the engine and plugin exist. FinAppClient and FinAppProcessClient are then set
 * so that applet-1 is current and shown by a plain activity. A share with no current applet
 * answers an error.
 */
package com.syvonix.mop.api.mop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.garmera.app.DartSide
import com.garmera.app.MainActivity
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppProcessClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Dart calls the mop plugin's channel on the app's engine while an applet is open. */
@RunWith(RobolectricTestRunner::class)
class ShareModuleTest {
    private lateinit var appletActivity: Activity

    @Before
    fun launchAppAndOpenApplet() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The applet's screen is a bare Activity, whose shadow records the intents started from
        // it.
        appletActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FinAppClient.INSTANCE.appletApiManager.currentAppletId = "applet-1"
        FinAppProcessClient.INSTANCE.setAppletProcessActivity("applet-1", appletActivity)
    }

    private fun share(method: String, arguments: Map<String, Any?>) = DartSide.call("mop", method, arguments)

    /** The chooser that the applet's activity started; returns the share intent inside it. */
    private fun sharedIntent(title: String?): Intent {
        // Takes and removes the next started intent, so each call checks a fresh chooser. A
        // missing title compares as null.
        val chooser = shadowOf(appletActivity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)?.toString())
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun shareText_startsAChooserOverPlainText() {
        // title fills both the chooser title and EXTRA_SUBJECT of the text intent.
        assertEquals("success:null", share("shareText", mapOf("text" to "hello", "title" to "Tell")))
        val intent = sharedIntent("Tell")
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Tell", intent.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun shareImage_sharesTheUriWithReadPermission_butNotTheHostsOwnFiles() {
        assertEquals("success:null", share("shareImage", mapOf("imagePath" to "content://media/external/images/7", "title" to "Pic", "text" to "look")))
        val intent = sharedIntent("Pic")
        assertEquals("image/*", intent.type)
        assertEquals(Uri.parse("content://media/external/images/7"), intent.getParcelableExtra(Intent.EXTRA_STREAM))
        assertEquals("look", intent.getStringExtra(Intent.EXTRA_TEXT))
        // The read grant lets the receiving app open the content URI.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // A path under the app's own fileprovider authority answers an error, and no chooser is
        // started.
        assertTrue(share("shareImage", mapOf("imagePath" to "content://com.garmera.app.fileprovider/share/a.png")).startsWith("error:"))
        assertNull(shadowOf(appletActivity).nextStartedActivity)
    }

    @Test
    fun shareFile_writesEachFileToTheCacheAndSharesContentUris() {
        // This entry has zero bytes and is left out: only a.txt and b.png appear among the shared
        // URIs.
        val empty = mapOf("bytes" to ByteArray(0), "mimeType" to "image/png", "name" to "empty.png")
        assertEquals("success:null", share("shareFile", mapOf("fileData" to listOf(empty,
                mapOf("bytes" to "abc".toByteArray(), "mimeType" to "text/plain", "name" to "a.txt"),
                mapOf("bytes" to "de".toByteArray(), "mimeType" to "image/png", "name" to "b.png")))))
        val many = sharedIntent("")
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.action)
        // Files of mixed types, text/plain and image/png, are shared together with type
        // text/plain.
        assertEquals("text/plain", many.type)
        val uris = many.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Each file is written to the applet activity's cache under its given name and offered
        // through the app's fileprovider.
        assertEquals(listOf("com.garmera.app.fileprovider"), uris.map { it.authority }.distinct())
        assertEquals(listOf("a.txt", "b.png"), uris.map { it.lastPathSegment })
        assertEquals("abc", appletActivity.cacheDir.resolve("a.txt").readText())

        share("shareFile", mapOf("fileData" to listOf(mapOf("bytes" to "x".toByteArray(), "name" to "c.bin"))))
        val one = sharedIntent("")
        assertEquals(Intent.ACTION_SEND, one.action)
        assertEquals("*/*", one.type)

        // An empty list gets one error. A list whose entries are all left out, here one empty and
        // one whose name holds ../, gets another.
        assertEquals("error:File list is empty", share("shareFile", mapOf("fileData" to emptyList<Any>())))
        assertEquals("error:No valid files to share", share("shareFile", mapOf("fileData" to listOf(empty,
                mapOf("bytes" to "x".toByteArray(), "name" to "../x")))))
    }

    @Test
    fun shareWebPage_sharesTheDescriptionAndUrl() {
        assertEquals("success:null", share("shareWebPage", mapOf("url" to "https://example.com", "title" to "Page", "description" to "Read")))
        // The description and the URL are joined by a newline.
        assertEquals("Read\nhttps://example.com", sharedIntent("Page").getStringExtra(Intent.EXTRA_TEXT))
        share("shareWebPage", mapOf("url" to "https://example.com"))
        // Without a title or description, the text is the URL alone and the chooser gets the
        // module's default title.
        assertEquals("https://example.com", sharedIntent("分享链接").getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun withNoAppletOpen_aShareAnswersAnError_andUnknownMethodsAreNotImplemented() {
        // With no current applet id, a share answers an error.
        FinAppClient.INSTANCE.appletApiManager.currentAppletId = null
        assertTrue(share("shareText", mapOf("text" to "hello")).startsWith("error:"))
        // shareVideo is not among the module's apis, so MopPlugin answers notImplemented.
        assertEquals("notImplemented", share("shareVideo", mapOf()))
    }
}
