// Stand-in for Flutter's engine (not served by any registry here): the members this app calls, no Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries a call on a channel to the handler set on that channel's name, by whichever side set it:
 * the app's handlers answer Dart's calls, and a test or a run playing Dart answers the app's. As
 * Flutter's channel buffers do, a call on a channel with no handler yet waits for one.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<Runnable>> waitingCalls = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
        List<Runnable> waiting = waitingCalls.remove(channel);
        if (waiting != null) {
            waiting.forEach(Runnable::run);
        }
    }

    void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, result);
        } else {
            waitingCalls.computeIfAbsent(channel, c -> new ArrayList<>()).add(() -> send(channel, call, result));
        }
    }
}
