package com.syvonix.mop.interfaces;

public interface ICallback {
    void onFail(String message);
}
