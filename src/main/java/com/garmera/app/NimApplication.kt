/*
 * Initialises device push SDKs at app start, only in the process NIMUtil.isMainProcess reports as
 * main. Each SDK has its own try, so one failing init is logged and the others still run.
 */
package com.garmera.app

import android.app.Application
import android.util.Log
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.support.common.ActivityMgr
import com.netease.nimlib.sdk.util.NIMUtil

class NimApplication: Application() {

    override fun onCreate() {
        super.onCreate()

        if (NIMUtil.isMainProcess(this)) {
            try {
                ActivityMgr.INST.init(this)
            }catch (e:Exception){
                Log.e("hms push", "==error===",e)
            }
            try {
                // Runs for every brand; MainActivity calls init again on HONOR devices.
                HonorPushClient.getInstance().init(applicationContext, true)
            }catch (e:Exception){
                Log.e("Honor push", "==error===",e)
            }
            try{
                HeytapPushManager.init(this, true)
            }catch (e:Exception){
                Log.e("Oppo push", "==error===",e)
            }
        }
    }
}
