/*
 * Shows an introduction page for the agency service in a WebView loaded from Mytools.maintainUrl.
 * Its button opens NewMaintainFrist to start the order flow. The activity stores itself in the
 * static field ME so that MaintainUpActivity can close it once an order is placed.
 */
package com.valretro.car.act.newMaintain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.util.Mytools;

public class ShowUsedActivity extends CO_BaseActivity implements View.OnClickListener {
	private Button btn_to_register;
	private WebView webview;
	private RelativeLayout main;
	private ProgressBar webview_pro;
	private String url = Mytools.maintainUrl;
	/**
	 * Set in onCreate and cleared in onDestroy. It is null whenever no instance is alive.
	 */
	public static ShowUsedActivity ME;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_show_layout);
		addActivity(this);
		ME=this;
		init();
		data();
		click();
	}

	private void init() {
		setPageTitle("代办服务介绍");
		btn_to_register = (Button) findViewById(R.id.btn_to_register);
		webview = (WebView) findViewById(R.id.webview);
		webview_pro = (ProgressBar) findViewById(R.id.webview_pro);
		main = (RelativeLayout) findViewById(R.id.main);
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void data() {
		// Enables JavaScript for the page. The two inner clients keep link navigation inside this
		// view and drive the progress bar.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new myWebViewClient());
		webview.setWebChromeClient(new WebChromeClient());
		webview.loadUrl(url);
	}

	private void click() {
		btn_to_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_register:
			Intent intent = new Intent(this,NewMaintainFrist.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if (webview != null) {
			// The WebView is detached from its parent layout before being destroyed.
			main.removeView(webview);
			webview.removeAllViews();
			webview.destroy();
		}
		// A newer instance may already have replaced ME, so the field is cleared only while it
		// still points to this one.
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}

	/**
	 * 内部类：自定义WebViewClient
	 */
	private class myWebViewClient extends WebViewClient {
		/**
		 * 目的：WebView响应Url请求
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				view.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning true after loading the URL here keeps every link inside this WebView.
			return true;
		}
	}

	/**
	 * 内部类：自定义WebChromeClient
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {
		/**
		 * 目的：WebView显示加载等待界面功能
		 */
		@Override
		public void onProgressChanged(WebView view, final int newProgress) {
			try {
				// The bar hides at 100. Below 100 it is shown if hidden and its value is updated
				// on the UI thread.
				if (newProgress == 100) {
					webview_pro.setVisibility(View.GONE);
				} else {
					if (webview_pro.getVisibility() == View.GONE) {
						webview_pro.setVisibility(View.VISIBLE);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webview_pro.setProgress(newProgress);
						}

					});

				}
			} catch (Exception e) {
				webview_pro.setVisibility(View.GONE);
				e.printStackTrace();
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
