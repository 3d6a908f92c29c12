/*
 * Routes Flutter method calls on the mop channel to a registered BaseApi whose apis() lists the
 * method name. It then turns that module's ICallback answer into the channel result. Modules are
 * added when the plugin joins an engine. The attached activity is kept in MopPluginService and
 * cleared again on detach. A method that no module lists is answered notImplemented.
 */
package com.syvonix.mop;

import com.syvonix.mop.api.BaseApi;
import com.syvonix.mop.api.mop.ShareModule;
import com.syvonix.mop.interfaces.ICallback;
import com.syvonix.mop.service.MopPluginService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The mop Flutter plugin: sends each call on the "mop" channel to the API module that offers it.
 */
public class MopPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private static final String CHANNEL = "mop";
    private final List<BaseApi> apis = new ArrayList<>();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        apis.add(new ShareModule(binding.getApplicationContext()));
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        MopPluginService.getInstance().setActivity(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivity() {
        MopPluginService.getInstance().setActivity(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        for (BaseApi api : apis) {
            // Modules are searched in the order they were added. The first one that lists the name
            // gets the call, and the return below ensures no later module sees it.
            if (Arrays.asList(api.apis()).contains(call.method)) {
                api.invoke(call.method, (Map) call.arguments, new ICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        result.success(data);
                    }

                    @Override
                    public void onFail(String message) {
                        // The error code is the method name, so Dart sees, for example, code
                        // shareText with the module's message as its text.
                        result.error(call.method, message, null);
                    }
                });
                return;
            }
        }
        result.notImplemented();
    }
}
