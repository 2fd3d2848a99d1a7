/*
 * Receives WeChat SDK responses and passes each one unchanged to the Umeng callback activity.
 */
package com.valretro.car.act.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	@Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);
	}
}
