/*
 * Request codes for startActivityForResult, each a distinct consecutive value so returned results
 * can be told apart; ShareModule uses REQUEST_CODE_SHARE.
 */
package com.syvonix.mop.constants;

public class Constants {
    /** 选择请求码 */
    public static final int REQUEST_CODE_CHOOSE = 0x1000000;
    
    /** 位置选择请求码 */
    public static final int REQUEST_CODE_LOCATION_CHOOSE = 0x1000001;
    
    /** 位置预览请求码 */
    public static final int REQUEST_CODE_LOCATION_PREVIEW = 0x1000002;
    
    /** 文档选择请求码 */
    public static final int REQUEST_CODE_SELECT_DOCUMENT = 0x1000003;
    
    /** 分享请求码 */
    public static final int REQUEST_CODE_SHARE = 0x1000004;
}
