// Stand-in for Flutter's engine (not served by any registry here): the members this app calls, no Dart.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import androidx.lifecycle.Lifecycle;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.List;

/** The engine's plugins, and the activity control surface that tells them of the activity it attaches to. */
public class FlutterEngineConnectionRegistry {
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity activity;

    FlutterEngineConnectionRegistry(Context applicationContext, BinaryMessenger messenger) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger);
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
    }

    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(this::getActivity);
            }
        }
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activity = null;
    }

    public Activity getActivity() {
        return activity;
    }
}
