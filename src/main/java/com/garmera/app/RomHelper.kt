package com.garmera.app

import android.os.Build

/**
 * Tells which ROM this device runs: "EMUI" where ro.build.version.emui is set, else the
 * manufacturer in upper case ("VIVO", "HONOR", ...). Read on each use.
 */
class RomHelper private constructor() {
    val romName: String
        get() = if (systemProperty("ro.build.version.emui").isNotEmpty()) "EMUI" else Build.MANUFACTURER.uppercase()

    private fun systemProperty(key: String): String {
        val systemPropertiesClass = Class.forName("android.os.SystemProperties")
        return systemPropertiesClass.getMethod("get", String::class.java, String::class.java).invoke(null, key, "") as String
    }

    companion object {
        private val instance = RomHelper()

        @JvmStatic
        fun getInstance(): RomHelper = instance
    }
}
