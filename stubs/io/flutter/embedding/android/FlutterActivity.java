// Stand-in for Flutter's engine (not served by any registry here): the members this app calls, no Dart.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.core.app.ComponentActivity;
import io.flutter.embedding.engine.FlutterEngine;

/** Hosts a FlutterEngine: makes it in onCreate, configures it and attaches it when asked to. */
public class FlutterActivity extends ComponentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        if (shouldAttachEngineToActivity()) {
            flutterEngine.getActivityControlSurface().attachToActivity(getExclusiveAppComponent(), getLifecycle());
        }
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return new FlutterEngine(context);
    }

    /** Registers the app's plugins as Flutter does, through the registrant that Flutter's tool writes. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedPluginRegistrant failed", e);
        }
    }

    public boolean shouldDestroyEngineWithHost() {
        return true;
    }

    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Context getContext() {
        return this;
    }

    public Activity getExclusiveAppComponent() {
        return this;
    }

    /** Pops Flutter's host: this activity finishes. */
    public void popSystemNavigator() {
        finish();
    }
}
