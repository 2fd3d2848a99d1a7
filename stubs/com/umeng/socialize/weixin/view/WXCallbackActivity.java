// Stand-in for Umeng's WXCallbackActivity: the screen WeChat returns to after a share or login.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives WeChat's response and closes, handing control back to the screen below it.
 */
public class WXCallbackActivity extends Activity {

	/** Called with WeChat's response; closes this screen. */
	public void onResp(BaseResp resp) {
		finish();
	}
}
