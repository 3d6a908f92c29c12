/*
 * Hosts one cached Flutter engine and bridges it to device push services and launcher badges.
 * During super.onCreate, provideFlutterEngine creates the engine and stores it under
 * MAIN_ENGINE_ID, and configureFlutterEngine registers the FLUTTER_CHANNEL handler. onCreate then
 * looks the engine up, attaches it by hand, starts Dart at "/", sets up push and forwards any push
 * tap found in the launch intent. Push taps, whether at launch or via onNewIntent, reach Dart as a
 * "pushMessage" call on NIM_CHANNEL carrying sessionId and sessionType. Badge requests come from
 * Dart and are routed by ROM name.
 */
package com.garmera.app

import android.content.ComponentName
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.util.VivoPushException
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import java.io.Serializable
import org.json.JSONArray

class MainActivity : FlutterActivity() {
    companion object{
        /**
         * These channel names must equal the ones the Dart side opens, or calls in either
         * direction find no handler.
         */
        const val FLUTTER_CHANNEL = "com.garmera.app/flutter"
        const val NIM_CHANNEL = "com.garmera.app/netease"
        /**
         * Key shared by provideFlutterEngine, which stores the engine, and onCreate, which reads
         * it back; because shouldDestroyEngineWithHost is false, the engine stays in the cache
         * after this activity is destroyed.
         */
        const val MAIN_ENGINE_ID = "garmera_engine_id"
    }

    /**
     * Set in configureFlutterEngine; holds the handler for calls coming from Dart.
     */
    private lateinit var parentChannel: MethodChannel
    /**
     * Created on first need by initIMChannel; every use must go through initIMChannel first, since
     * reading it before it is set throws.
     */
    private lateinit var nimMethodChannel: MethodChannel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookup finds the engine because provideFlutterEngine already stored it while
        // super.onCreate ran; if it is null, none of the setup below happens.
        val engine = FlutterEngineCache.getInstance().get(MAIN_ENGINE_ID)
        if (engine != null) {
            engine.activityControlSurface.attachToActivity(this.exclusiveAppComponent, this.lifecycle)
            // The route is set before the entrypoint runs, so Dart starts at "/".
            engine.navigationChannel.setInitialRoute("/")
            engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
            // Push setup and the launch-intent check run only after Dart has been started, as
            // clickOpenPushMsg may send to Dart right away.
            initPushService()
            clickOpenPushMsg(savedInstanceState)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        //注意：「extra 中与 IMMessage 相关的数据是一个 json 数组」
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")) {
            try {
                // Only the first element of the array is read; an empty array is ignored.
                val data = intent.getStringExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")
                val array = JSONArray(data)
                if (array.length() != 0) {
                    val session = array.getJSONObject(0)
                    val sessionId = session.getString("sessionId")
                    val type = session.getInt("sessionType")
                    // Session type 0 maps to "p2p" and any other number to "team"; for example
                    // [{"sessionId":"a1","sessionType":1}] sends ("a1", "team").
                    val sessionType = if (type == 0) {
                        "p2p"
                    } else {
                        "team"
                    }
                    sendPushMsgToFlutter(sessionId, sessionType)
                } else {
                    return
                }
            } catch (e: Exception) {
                // Bad JSON or a missing sessionId or sessionType key lands here, and the tap is
                // dropped after logging.
                Log.d("ydt","=======onNewIntent error======$e")
                return
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The engine was attached by hand in onCreate, so it is detached here too; else it keeps this
     * activity after it is gone.
     */
    override fun onDestroy() {
        flutterEngine?.activityControlSurface?.detachFromActivity()
        super.onDestroy()
    }
    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        // Builds a fresh engine on each call and replaces whatever was cached under
        // MAIN_ENGINE_ID.
        val flutterEngine = FlutterEngine(this)
        FlutterEngineCache.getInstance().put(MAIN_ENGINE_ID, flutterEngine)
        return flutterEngine
    }

    override fun shouldDestroyEngineWithHost(): Boolean {
        // Keeps the cached engine alive when this activity is destroyed.
        return false
    }

    /**
     * Attachment is done by hand in onCreate, around "page.close" and in onDestroy.
     */
    override fun shouldAttachEngineToActivity(): Boolean {
        return false
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        parentChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, FLUTTER_CHANNEL).also {
            it.setMethodCallHandler{ call,result ->
                val args = call.arguments as? Map<String, Any> ?: mapOf()
                when (call.method) {
                    // flutter关闭页面
                    "page.close" -> {
                        // Detaches the engine while the activity pops, then reattaches it to this
                        // activity's lifecycle until onDestroy detaches it.
                        flutterEngine.activityControlSurface.detachFromActivity()
                        popSystemNavigator()
                        flutterEngine.activityControlSurface.attachToActivity(this.exclusiveAppComponent, this.lifecycle)
                        result.success(null)
                    }
                    // 提示toast
                    "toast.show" -> {
                        val message = args["message"] as? String
                        // "second" is used only when it arrives as a Double; a missing key or an
                        // integer value falls back to 1.5 seconds, so second 3.0 gives 3000 ms
                        // while second 3 gives 1500 ms.
                        val duration = args["second"] as? Double ?: 1.5

                        // 在这里使用message，例如显示Toast
                        if (message != null && message.isNotEmpty()) {
                            showToast(message, duration)
                        }

                        result.success(null)
                    }
                    "push.setBadge" -> {
                        // Both casts are strict: a missing or mistyped num or env throws here,
                        // before any reply is sent.
                        val num = args["num"] as Number
                        val env = args["env"] as String
                        setBadge(num, env)
                        result.success(null)
                    }
                    else -> {
                        // 处理未知方法
                        result.notImplemented()
                    }
                }
            }
        }
    }

    /**
     * Picks a push SDK by the exact Build.BRAND string "VIVO" or "HONOR"; any other brand leaves
     * push untouched. Only VivoPushException is caught, so other exceptions propagate out of
     * onCreate.
     */
    private fun initPushService() {
        try {
            val curRomName = Build.BRAND
            Log.d("initPushService","curRomName=======$curRomName")
            when (curRomName) {
                "VIVO" -> {
                    // The client is initialised before turnOnPush; callback state 0 means
                    // registration succeeded, and any other value is an error code.
                    PushClient.getInstance(applicationContext).initialize(PushConfig.Builder().agreePrivacyStatement(true).build())
                    PushClient.getInstance(applicationContext).turnOnPush { state ->
                        if (state == 0) {
                            Log.d("initPushService", "Push registration success")
                        } else {
                            Log.e("initPushService", "Failed to register push service with error code: $state")
                        }
                    }
                }
                "HONOR" -> {
                    HonorPushClient.getInstance().init(applicationContext, true)
                    // The token is only logged here and is not passed on.
                    HonorPushClient.getInstance().getPushToken(object :HonorPushCallback<String> {
                        override fun onSuccess(token: String?){
                            Log.d("initPushService", "Push registration ===$token")
                        }
                        override fun onFailure(errorCode: Int, error: String) {
                            Log.e("initPushService", "Failed to register push service with error String: $error")
                            Log.e("initPushService", "Failed to register push service with error code: $errorCode" + "==" + error)
                        }
                    })
                }
            }
        } catch (e: VivoPushException) {
            Log.e("initPushService", "VivoPushException occurred", e)
        }
    }

    private fun clickOpenPushMsg(savedInstanceState: Bundle?) {
        // Two sources are tried in order: first the sessionId and sessionType string extras, and
        // otherwise, when the ROM name is "EMUI", a deeplink in the intent data.
        val romName = RomHelper.getInstance().romName
        if (intent.hasExtra("sessionId") && intent.hasExtra("sessionType")) {
            val sessionIdValue = intent.getStringExtra("sessionId")
            val sessionTypeValue = intent.getStringExtra("sessionType")
            // Both extras must be non-null strings, since !! throws otherwise and nothing here
            // catches it.
            sendPushMsgToFlutter(sessionIdValue!!, sessionTypeValue!!)
        }else if(romName == "EMUI" && intent.data.toString().contains("codelabpush/deeplink?")){
            try {
                val deeplink = intent.data.toString()
                // The query after the first "deeplink?" is split by hand without URL decoding;
                // "…/codelabpush/deeplink?sessionId=42&sessionType=p2p&x" builds {sessionId=42,
                // sessionType=p2p}, "x" is skipped, and "a=b=c" keeps only "b".
                val pushMsg = deeplink.split("deeplink?")[1]
                val pushMsgPairs = pushMsg.split("&")
                val pushData = mutableMapOf<String,String>()
                for (pair in pushMsgPairs){
                    val keyValue = pair.split("=")
                    if(keyValue.size > 1){
                        pushData[keyValue[0]] = keyValue[1]
                    }
                }
                // At least two pairs are needed before the map is sent; a lone pair is dropped.
                if(pushData.size > 1){
                    initIMChannel()
                    nimMethodChannel.invokeMethod("pushMessage", pushData)
                }
            }catch (e:Exception){
                Log.d("pushError","======huawei push error=======$e")
            }
        }
    }

    /**
     * Sends a tap to Dart for both onNewIntent and clickOpenPushMsg; failures, such as having no
     * engine for initIMChannel, are logged and swallowed.
     */
    private fun sendPushMsgToFlutter(sessionIdValue: String, sessionTypeValue: String) {
        try{
            initIMChannel()
            nimMethodChannel.invokeMethod(
                "pushMessage",
                mapOf(
                    "sessionId" to sessionIdValue,
                    "sessionType" to sessionTypeValue
                )
            )
        }catch (e:Exception){
            Log.e("error","==clickOpenPushMsg error===",e)
        }
    }

    private fun initIMChannel(){
        if (!this::nimMethodChannel.isInitialized) {
            // flutterEngine!! requires the activity to hold its engine by now; once set, the
            // channel is reused for later calls.
            nimMethodChannel = MethodChannel(flutterEngine!!.dartExecutor.binaryMessenger, NIM_CHANNEL)
        }
    }

    private fun setBadge(num:Number,env:String){
        // Uses the ROM name from RomHelper, not Build.BRAND as initPushService does; only "VIVO"
        // and "HONOR" get a badge.
        val romName = RomHelper.getInstance().romName
        Log.d("badge","====setBadge==romName=$romName")
        if (romName == "VIVO"){
            setVivoBadge(num,env)
        }
        else if(romName == "HONOR"){
            setHonorBadge(num,env)
        }
    }

    private fun setVivoBadge(num: Number, env: String) {
        // SystemProperties is hidden, so its get(key, default) is reached by reflection; when the
        // property is absent, get returns "Funtouch" and the broadcast path is taken.
        val systemPropertiesClass = Class.forName("android.os.SystemProperties")

        // "dev" and "pre" select their own package names; every other env, including an unknown
        // one, uses the release package.
        val appPackageName = when (env) {
            "dev" -> "com.youdingtetest.app"
            "pre" -> "com.youdingtepre.app"
            else -> "com.garmera.app"
        }

        val getMethod = systemPropertiesClass.getMethod("get", String::class.java, String::class.java)
        getMethod.isAccessible = true
        val currentOsName = getMethod.invoke(null, "ro.vivo.os.name", "Funtouch") as String

        Log.d("badge","====setBadge==currentOsName=$currentOsName")

        if (currentOsName == "Funtouch") {
            val intent = Intent()
            val action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"
            intent.action = action
            intent.putExtra("packageName", appPackageName)
            intent.putExtra("className", "com.garmera.app.MainActivity")
            // The boxed number is passed as is, so the receiver gets whatever Number type Dart
            // sent, for example an Integer or a Long.
            intent.putExtra("notificationNum", num as Serializable)
            // The flag is read by reflection; getIntConstant returns 0 when it is absent, which
            // adds no flag.
            intent.addFlags(getIntConstant(Intent::class.java.canonicalName, "FLAG_RECEIVER_INCLUDE_BACKGROUND", 0))
            sendBroadcast(intent)
        } else {
            val uri = Uri.parse("content://com.vivo.abe.provider.launcher.notification.num")
            val extras = Bundle()
            extras.putString("package", appPackageName)
            extras.putString("class", "MainActivity")
            // Fractions are truncated, so 3.7 becomes 3.
            extras.putInt("badgenumber", num.toInt())

            var provider: ContentProviderClient? = null
            try {
                // The unstable client is null when no such provider exists, and then nothing is
                // sent.
                provider = contentResolver.acquireUnstableContentProviderClient(uri)
                if (provider != null) {
                    val bundle = provider.call("change_badge", null, extras)
                    if (bundle != null) {
                        val code = bundle.getInt("result")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (provider != null) {
                    // close() exists from API 24 (N); older releases use release() to free the
                    // client.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        provider.close()
                    } else {
                        provider.release()
                    }
                }
            }
        }
    }

    private fun setHonorBadge(num: Number, env: String) {
        try {
            val packagename = when (env) {
                "dev" -> "com.youdingtetest.app"
                "pre" -> "com.youdingtepre.app"
                else -> "com.garmera.app"
            }

            // The class name comes from this app's launch activity, while the package name follows
            // env; any failure, including the !! checks, is swallowed by the catch below.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val componentName: ComponentName? = launchIntent!!.component
            val classname = componentName!!.className
            val extras: Bundle = Bundle()
            extras.putString("package", packagename)
            extras.putString("class", classname)
            extras.putInt("badgenumber", num.toInt())

            // The launcher provider's change_badge method receives the package, class and
            // badgenumber extras.
            context.contentResolver.call(
                Uri.parse("content://com.hihonor.android.launcher.settings/badge/"),
                "change_badge",
                null,
                extras
            )
        }catch(ex:Exception){

        }
    }

    /**
     * Returns defaultValue whenever the class or field cannot be read.
     */
    private fun getIntConstant(clzStr: String?, fieldName: String?, defaultValue: Int): Int {
        // Starts at the default, so any failure below leaves defaultValue as the result.
        var ret = defaultValue
        try {
            try {
                val clz = Class.forName(clzStr)
                val field = clz.getField(fieldName)
                // The field is static, so the object passed to get is ignored; a value that is not
                // an Int fails the cast and keeps the default.
                ret = field[clz] as Int
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (ex:Throwable){

        }
        return ret
    }

    private fun showToast(message: String, durationSeconds: Double) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.custom_toast_layout, findViewById(R.id.custom_toast_container))

        val text = layout.findViewById<TextView>(R.id.toast_text)
        text.text = message

        val toast = Toast(this)
        toast.view = layout
        // Placed at bottom centre, offset 100 pixels up.
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 100) // 位置
        // Toast takes only LENGTH_SHORT or LENGTH_LONG; the longer one lets the handler below end it.
        toast.duration = Toast.LENGTH_LONG
        toast.show()

        // 使用 Handler 来控制提示消失的时间
        val handler = android.os.Handler()
        // The Handler binds to the calling thread's looper, here the main thread where channel
        // calls arrive. The toast is cancelled after durationSeconds × 1000 ms, e.g. 1.5 → 1500
        // ms, and a delay past the LENGTH_LONG period cannot lengthen it.
        handler.postDelayed({
            toast.cancel()
        }, (durationSeconds * 1000).toLong())
    }

}
