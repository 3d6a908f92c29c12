package com.syvonix.lib.applet.modules.ext

object StringExt {
    /** The string itself, or "" for null. */
    fun normalize(value: String?): String = value ?: ""
}
