// Stand-in for the vivo push SDK (not served by any registry here): the members this app calls.
package com.vivo.push.util;

public class VivoPushException extends Exception {
}
