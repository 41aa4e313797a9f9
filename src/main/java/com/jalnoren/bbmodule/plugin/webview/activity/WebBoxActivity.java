/*
 * Hosts a web page in a full-screen activity, with a back button and a top bar image drawn over
 * it, or shows a no-network screen when Wi-Fi is off. Launch extras supply the page URL, screen
 * height and an optional notification string. Same-host links stay in the WebView, and other links
 * go to external apps. Page script can call JsOperation through the JavaScript object "activity"
 * to close the page, check or install apps, and report paid results. openApp hands the download
 * choice to mHandler on the main thread.
 */
package com.jalnoren.bbmodule.plugin.webview.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.BBResources;
import com.jalnoren.bbmodule.utils.BBWindowManager;
import com.jalnoren.bbmodule.utils.BitmapUtil;
import com.jalnoren.bbmodule.utils.NetUtil;
import com.jalnoren.bbmodule.utils.ReflectUtil;
import com.jalnoren.common.wiget.BBThirdFrameworkActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class WebBoxActivity extends BBThirdFrameworkActivity{

	private int screenHeight;
	private int baseHeight;
	private RelativeLayout mRootView;
	private WebView mWebView;
	private RelativeLayout backBtnLayout;
	private RelativeLayout navigationLayout;
	private RelativeLayout noNetworkLayout;
	private String url = null;
	/**
	 * Optional notification from the launch intent. The back button and adPaidCallback post it
	 * through the static PlatformSystem.postNotification, which is reached by reflection.
	 */
	private String notification = null;
	private boolean backFromMarket = false;
	private RelativeLayout rootView;
	private RelativeLayout progress;

	/**
	 * Request code for the Wi-Fi settings screen that the no-network button opens.
	 */
	private static int REQUESTCODE = 2;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry extras, since getExtras() returning null would throw here.
		// getContentView needs screenHeight and url, so they are read before the base onCreate in
		// case it builds the content.
		Intent intent = getIntent();
		screenHeight = intent.getExtras().getInt("screenHeight");
		baseHeight = intent.getExtras().getInt("baseHeight");
		url = intent.getExtras().getString("url");
		notification = intent.getExtras().getString("notification");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View getContentView(LinearLayout.LayoutParams params) {
		mRootView = new RelativeLayout(this);
		mRootView.setLayoutParams(params);
		mRootView.setBackgroundColor(Color.WHITE);

		rootView = new RelativeLayout(this);
		rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		rootView.setBackgroundColor(Color.WHITE);
		mRootView.addView(rootView);
		// Only an active Wi-Fi link, as NetUtil reports it, loads the page; otherwise the
		// no-network layer takes its place.
		if (NetUtil.isWiFiActive(this)) {
			addBox();
		} else {
			addNoNetwork();
		}

		// The bar and back button are added after the content layer, so they draw above the page
		// or the no-network screen.
		addNavigationBar();
		addBackBtn();

		return mRootView;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * rootView存在时加载WebView
	 */
	private void addBox() {
		if (rootView != null) {
			addWebView();
		}
	}

	private void configActivityFlags() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 加载WebView
	 */
        @SuppressLint("SetJavaScriptEnabled")
        @SuppressWarnings("deprecation")
	private void addWebView() {
		mWebView = new WebView(this);
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The top margin scales 20 px of a 640 px-high layout to the real screen height; for
		// example, 1280 * 20 / 640 = 40 px.
		webViewParams.setMargins(0, screenHeight * 20 / 640, 0, 0);
		mWebView.setLayoutParams(webViewParams);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		// With LOAD_NO_CACHE, the cleared cache and the blank load, each opening fetches the page
		// fresh and shows nothing stale first.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		mWebView.clearCache(true);
		mWebView.destroyDrawingCache();
		// Page script reaches the JsOperation methods marked @JavascriptInterface as
		// window.activity, for example activity.backToGame().
		mWebView.addJavascriptInterface(new JsOperation(this), "activity");

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			// Returning true on every path means the WebView never navigates on its own; this
			// method alone decides where a link goes. A URL with no host, such as "tel:123", gives
			// a null host, which never equals the page host, so it goes to an external app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the navigator's own site is shown here, where pages can reach the object "activity"
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebBoxActivity.this.url).getHost())) {
					view.loadUrl(url);
				} else {
					// If no app handles the link, the exception is only logged and the click does
					// nothing.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Drops the spinner, toasts, and lays the no-network screen over the failed page.
				view.removeView(progress);
				progress = null;
				Toast.makeText(WebBoxActivity.this, "Oh~ The page is not work!", Toast.LENGTH_SHORT).show();
				addNoNetwork();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Any earlier spinner is removed first, so redirects that start several pages in a
				// row never stack overlays.
				view.removeView(progress);
				progress = (RelativeLayout) RelativeLayout.inflate(
						WebBoxActivity.this,
						BBResources.getIdentifier(WebBoxActivity.this, "bb_progress_flower", "layout"),
						null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				view.addView(progress, params);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				view.removeView(progress);
				progress = null;
				super.onPageFinished(view, url);
			}

		});

		mWebView.loadUrl(url);
		rootView.addView(mWebView);
	}

	/**
	 * 顶部导航栏
	 */
	@SuppressWarnings("deprecation")
	private void addNavigationBar() {
		// 设置顶部导航布局
		navigationLayout = new RelativeLayout(this);
		FrameLayout.LayoutParams navigationLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// 设置布局背景
		ImageView navigationImage = new ImageView(this);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and no alpha, which is enough for an opaque bar
		// image.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;// 当存储Pixel的内存空间在系统内存不足时是否可以被回收
		opt.inInputShareable = true;// 是否可以共享输入数据
		InputStream is = this.getResources()
				.openRawResource(BBResources.getIdentifier(this, "jalnoren_web_navigation", "drawable"));
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		IOUtils.closeQuietly(is);
		BitmapDrawable bd = new BitmapDrawable(this.getResources(), bm);
		navigationImage.setBackgroundDrawable(bd);
		RelativeLayout.LayoutParams navigationImageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		navigationImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		navigationLayout.addView(navigationImage, navigationImageParams);
		rootView.addView(navigationLayout, navigationLayoutParams);
	}

	/**
	 * 添加返回按钮
	 */

	@SuppressWarnings("deprecation")
	private void addBackBtn() {
		// 设置返回按钮布局
		backBtnLayout = new RelativeLayout(this);
		FrameLayout.LayoutParams backBtnLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// 计算并设置返回按钮图片界面布局
		Bitmap bitmap = BitmapUtil.getBitmapFromResId(this,
				BBResources.getIdentifier(this, "jalnoren_web_back_button", "drawable"));
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// Scales the button image from a 640 px-high layout and enlarges it by 1.5. For example,
		// screenHeight 1280 with a 60 px-high image gives 1280 * 60 / 640 = 120, then 120 * 3 / 2
		// = 180 px.
		int desHeight = screenHeight * bitmapHeight / 640 * 3 / 2;
		int desWidth = (screenHeight * bitmapWidth / 640) * 3 / 2;
		// 设置返回按钮
		Button backBtn = new Button(this);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;// 当存储Pixel的内存空间在系统内存不足时是否可以被回收
		opt.inInputShareable = true;// 是否可以共享输入数据
		InputStream is = this.getResources()
				.openRawResource(BBResources.getIdentifier(this, "jalnoren_web_back_button", "drawable"));
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		IOUtils.closeQuietly(is);
		BitmapDrawable bd = new BitmapDrawable(this.getResources(), bm);
		backBtn.setBackgroundDrawable(bd);
		RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(desWidth, desHeight);
		// The margins come from the scaled size: a 180 px-high button gets 180 / 100 = 1 px at the
		// top.
		backBtnParams.setMargins(desWidth / 10, desHeight / 100, 0, 0);
		backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backBtnLayout.addView(backBtn, backBtnParams);
		rootView.addView(backBtnLayout, backBtnLayoutParams);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabling the button at once stops a second tap from posting the notification
				// twice or finishing again.
				view.setClickable(false);
				// 如果没有包含notification，则直接finish
				if (notification != null) {
					// 收到notification
					if (StringUtils.isNotEmpty(notification)) {
						try {
							// A failed reflective call is only logged, and the page still closes.
							ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.PlatformSystem", "postNotification", new Object[] {notification});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				finish();
				overridePendingTransition(BBResources.getIdentifier(WebBoxActivity.this, "fade_in", "anim"), BBResources.getIdentifier(WebBoxActivity.this, "fade_out", "anim"));
			}
		});
	}

	/**
	 * 显示无网络
	 */
	private void addNoNetwork() {
		// 无网络布局
		noNetworkLayout = new RelativeLayout(this);
		FrameLayout.LayoutParams noNetworkLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// 设置无网络图片
		Button noNetworkButton = new Button(this);
		noNetworkButton.setBackgroundResource(BBResources.getIdentifier(this, "jalnoren_web_no_network", "drawable"));
		RelativeLayout.LayoutParams noNetworkButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		noNetworkButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		noNetworkLayout.addView(noNetworkButton, noNetworkButtonParams);
		rootView.addView(noNetworkLayout, noNetworkLayoutParams);

		noNetworkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends the user to the system Wi-Fi settings.
				startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), REQUESTCODE);
			}
		});
	}

	@Override
	public void handlerBefore() {

	}

	@Override
	public void handlerAfter() {
		// Keeps the screen on while this page is shown.
		configActivityFlags();
	}

	@Override
	public void handlerExit() {

	}

	/**
	 * Bridge object given to page script. Its methods run on the WebView's script thread, not the
	 * main thread, which is why openApp posts UI work through runOnUiThread and mHandler.
	 */
	class JsOperation {

		Activity mActivity;

		public JsOperation(Activity activity) {
			mActivity = activity;
		}

		@JavascriptInterface
		public void backToGame() {
			mActivity.finish();
		}

		@JavascriptInterface
		public void openApp(final String urlStr, final String appKey) {
			backFromMarket = true;
			// An installed app is launched directly. Otherwise, with Wi-Fi on, the link's content
			// type decides between downloading the package and opening the market.
			if (BBWindowManager.isAppInstalled(WebBoxActivity.this, appKey)) {
				BBWindowManager.launchApp(WebBoxActivity.this, appKey, false);
			} else if (NetUtil.isWiFiActive(WebBoxActivity.this)) {
				// The dialog can be cancelled by the user, and it is dismissed by mHandler or by
				// the error path below.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mProgressDialog = ProgressDialog.show(WebBoxActivity.this, "Wait", "Opening...", false, true);
					}
				});

				// 后台获取链接的内容类型，再交给mHandler决定下载方式
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							URL url = new URL(urlStr);
							// getContentType connects and reads the response headers, so only the
							// headers are needed before disconnecting; the body is not downloaded
							// here.
							URLConnection conn = url.openConnection();
							String contentType = conn.getContentType();
							if (conn instanceof HttpURLConnection) {
								((HttpURLConnection) conn).disconnect();
							}
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("url", urlStr);
							data.putString("key", appKey);
							data.putString("contentType", contentType);
							msg.setData(data);
							// Passes url, key and contentType to the main thread, where mHandler
							// picks the download path.
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							// On a bad URL or a failed connection, the dialog is closed and a
							// toast is shown on the main thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mProgressDialog.dismiss();
									Toast.makeText(WebBoxActivity.this, "Oh~ The page is not work!", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}

				}).start();
			} else {
				Toast.makeText(WebBoxActivity.this, "Please open wifi...", Toast.LENGTH_SHORT).show();
			}
		}

		@JavascriptInterface
		public boolean hasApp(String key) {
			return BBWindowManager.isAppInstalled(WebBoxActivity.this, key);
		}

		/**
		 * Takes a "|"-separated message whose field 0 is a type and field 3 a closed flag. For
		 * example, "1|a|b|1" posts any pending notification and closes the page, but with no
		 * notification it returns and keeps the page open. "1|a|b|0" posts the notification and
		 * stays. "2|a|b|1" closes without posting.
		 */
		@JavascriptInterface
		public void adPaidCallback(String messageID) {
			// A null message becomes "", so setKeyChain still runs but nothing else does.
			if (messageID == null) {
				messageID = "";
			}
			try {
				// setKeyChain always runs first with the current notification, which may be null,
				// before the message is parsed.
				ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.PlatformSystem", "setKeyChain", new Object[] {notification, messageID});
				if (!"".equals(messageID)) {
					// The pattern "[|]" matches a literal pipe, since a bare "|" is regex
					// alternation. A message with fewer than four fields throws at values[3], and
					// the catch below only logs it.
					String[] values = messageID.split("[|]");
					String type = values[0];
					String isClosed = values[3];
					if ("1".equals(type)) {
						if ("1".equals(isClosed)) {
							// 有notification时发送通知并关闭页面
							if (notification != null && !"".equals(notification)) {
								ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.PlatformSystem", "postNotification", new Object[] {notification});
								// Clearing the notification keeps a later back-button tap from
								// posting it a second time.
								notification = null;
							} else {
								return;
							}
							finish();
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						} else {
							if (notification != null && !"".equals(notification)) {
								ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.PlatformSystem", "postNotification", new Object[] {notification});
							}
						}
					} else {
						if ("1".equals(isClosed)) {
							finish();
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch
	 * views and start the download plugin.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog was shown before the worker thread started, so it exists here; the check
			// skips dismissing one the user already cancelled.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			Bundle data = msg.getData();
			String key = data.getString("key");
			String url = data.getString("url");
			String contentType = data.getString("contentType");
			// An APK content type goes to the PluginDownload class, which is loaded by reflection
			// and handed this activity. Any other type opens the market page for the app key.
			if ("application/vnd.android.package-archive".equals(contentType)) {
				try {
					Plugin plugin = (Plugin) ReflectUtil.newInstance("com.jalnoren.bbmodule.plugin.download.PluginDownload");
					plugin.setActivity(WebBoxActivity.this);
					ReflectUtil.invokeMethod(plugin, "downloadApp", new Object[] {key, url});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				BBWindowManager.openMarketToDownload(WebBoxActivity.this, key);
			}
			super.handleMessage(msg);
		}
	};

}
