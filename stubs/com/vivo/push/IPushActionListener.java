// Stand-in for the vivo push SDK (not served by any registry here): the members this app calls.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
