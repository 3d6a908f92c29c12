package com.syvonix.mop.plugins;

/**
 * FinExt SDK 工具类
 * 提供 SDK 版本信息
 */
public final class FinExtSDK {
    
    /** SDK 版本号 */
    public static final String SDK_VERSION = "2.50.5";
    
    private FinExtSDK() {
        // 私有构造函数，防止实例化
    }
}
