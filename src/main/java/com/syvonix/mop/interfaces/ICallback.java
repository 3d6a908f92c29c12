/*
 * The answer a BaseApi module gives for one call: data on success, or a text message on failure.
 */
package com.syvonix.mop.interfaces;

public interface ICallback {
    void onSuccess(Object data);

    void onFail(String message);
}
