/*
 * Shows a full-size WebView with JavaScript on and loads PluginWebView.webUrl. webUrl and
 * cleanCache are read once, when the view is built. jumpEnable is read again on every link, and
 * isCreated is reset when the screen is destroyed.
 */
package com.jalnoren.bbmodule.plugin.webview.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jalnoren.bbmodule.plugin.webview.PluginWebView;
import com.jalnoren.common.wiget.BBThirdFrameworkActivity;

/**
 * 显示PluginWebView.webUrl的网页界面。
 * Links inside the page are followed only when PluginWebView.jumpEnable is set; Back closes it.
 */
public class WebActivity extends BBThirdFrameworkActivity {

	/** 是否已打开（打开期间不再打开第二个） */
	public static boolean isCreated = false;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View getContentView(LinearLayout.LayoutParams params) {
		WebView webView = new WebView(this);
		webView.setLayoutParams(params);
		webView.setBackgroundColor(Color.WHITE);
		webView.getSettings().setJavaScriptEnabled(true);
		if (PluginWebView.cleanCache) {
			webView.clearCache(true);
		}
		// Returning false lets the WebView load the link in place. Returning true leaves the
		// current page showing, since nothing else loads the link.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// true: 不跳转
				return !PluginWebView.jumpEnable;
			}
		});
		webView.loadUrl(PluginWebView.webUrl);
		return webView;
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen at once instead of stepping back through the page history.
		finish();
	}

	@Override
	protected void onDestroy() {
		isCreated = false;
		super.onDestroy();
	}

	@Override
	public void handlerBefore() {
	}

	@Override
	public void handlerAfter() {
	}

	@Override
	public void handlerExit() {
	}
}
