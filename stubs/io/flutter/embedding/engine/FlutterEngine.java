// Stand-in for Flutter's engine (not served by any registry here): the members this app calls, no Dart.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

/**
 * Unlike Flutter's engine, this one loads no native library, and its navigation channel is not
 * wired to the Dart executor.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel();
    private final FlutterEngineConnectionRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        pluginRegistry = new FlutterEngineConnectionRegistry(context.getApplicationContext(), dartExecutor.getBinaryMessenger());
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public FlutterEngineConnectionRegistry getPlugins() {
        return pluginRegistry;
    }

    public FlutterEngineConnectionRegistry getActivityControlSurface() {
        return pluginRegistry;
    }
}
