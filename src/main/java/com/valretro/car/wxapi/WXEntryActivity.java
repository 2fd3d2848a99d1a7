package com.valretro.car.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 *
 * 直接继承 WXCallbackActivity
 */

public class WXEntryActivity extends WXCallbackActivity {

}
