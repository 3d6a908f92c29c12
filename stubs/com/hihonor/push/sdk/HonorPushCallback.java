// Stand-in for Honor's push SDK (not served by any registry here): the members this app calls.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
