package com.syvonix.mop.api;

import android.content.Context;

import com.syvonix.mop.interfaces.ICallback;

import java.util.Map;

/**
 * An API module of the mop plugin: it offers the events named by apis() and handles them in invoke.
 */
public abstract class BaseApi {
    private final Context context;

    public BaseApi(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String[] apis();

    public abstract void invoke(String event, Map param, ICallback callback);
}
