package com.garmera.app

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

/** Plays Dart's side of the cached engine's channels in tests. */
object DartSide {
    val engine: FlutterEngine get() = FlutterEngineCache.getInstance().get(MainActivity.MAIN_ENGINE_ID)!!

    /** Calls the app as Dart does: "success:<value>", "error:<message>", "notImplemented", or "" for no answer. */
    fun call(channel: String, method: String, arguments: Any? = null): String {
        var answer = ""
        MethodChannel(engine.dartExecutor.binaryMessenger, channel).invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = "success:$result" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error:$errorMessage" }
            override fun notImplemented() { answer = "notImplemented" }
        })
        return answer
    }

    /** Listens on a channel as Dart does: the list gets the arguments of each call of the method. */
    fun listen(channel: String, method: String): List<Any?> {
        val calls = mutableListOf<Any?>()
        MethodChannel(engine.dartExecutor.binaryMessenger, channel).setMethodCallHandler { call, _ ->
            if (call.method == method) calls.add(call.arguments)
        }
        return calls
    }
}
