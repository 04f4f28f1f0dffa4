/*
 * Full-screen dialog that shows the confirmation web page for one cfmid and reports the outcome to
 * the Handler it was given. The result is read from navigation: when a page finishes loading at
 * the fixed success or failure address, the matching FetPay code is posted and the dialog closes.
 * Closing by button or back key posts FET_PAY_CANCEL instead.
 */
package com.lanveria.iap.fet;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lanveria.made.AppActivity;
import com.lanveria.lordland.twmttj.R;

/**
 * 
 * @ClassName: FetPayPopupDialog 
 * @Description: 充值 弹出框
 */
public class FetPayPopupDialog extends Dialog implements View.OnClickListener {
	
	private Button close;
	private WebView webview;
	private AppActivity activty;
	private ProgressBar bar;
	private Handler mHandler ;
	private String cfMid;
	
	public static final String FET_PAY_SUC_URL = "http://pay.gamevendor.example/android/success.php" ; 
	public static final String FET_PAY_ERR_URL = "http://pay.gamevendor.example/android/fail.php" ;  
	
	/**
	 * The layout must be set before findViews looks up its views, and setValues needs the WebView
	 * that findViews assigns.
	 */
	public FetPayPopupDialog(AppActivity Activty,String cfMid , Handler handler) {
		super(Activty, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		setContentView(R.layout.yuanchuan_pay_pop); 
		this.activty = Activty;
		this.cfMid = cfMid;
		this.mHandler = handler ;
		findViews();
		setValues();
	}

	/** 
	 * find and set Views
	 */
	public void findViews() {
		close = (Button) findViewById(R.id.bt_close);
		webview = (WebView) (findViewById(R.id.webView1));
		bar = (ProgressBar) (findViewById(R.id.progressBar1));
		
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			case R.id.bt_close: 
				dismiss();
				mHandler.sendEmptyMessage(FetPay.FET_PAY_CANCEL);
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled, so holding the key does not post several cancel
		// messages; returning true consumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismiss();
			mHandler.sendEmptyMessage(FetPay.FET_PAY_CANCEL);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	public void setValues() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVerticalScrollBarEnabled(false);
		
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		
		webview.setWebViewClient(new MyWebViewClient());
		
		String url = "http://mobile.fetnet.net/HttpDispatcher/TXConfirm/promptConfirm?cfmid=" + cfMid ;
		webview.loadUrl(url);
	}
	
	public class MyWebViewClient extends WebViewClient {
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The bar stays visible until onPageFinished hides it.
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			/**
			 * 这里做通知  充值 
			 */
			bar.setVisibility(View.GONE);
			view.requestFocus(View.FOCUS_DOWN);
			
			// Matching uses exact string equality, so a success or failure address with an added
			// query string or fragment is not recognised and the dialog stays open; nothing is
			// posted once the activity is finishing.
			if (FET_PAY_SUC_URL.equals(url) && !activty.isFinishing()) {
				mHandler.sendEmptyMessage(FetPay.FET_PAY_SUCC_SAVE_ORDER);
				dismiss();
			} else if (FET_PAY_ERR_URL.equals(url) && !activty.isFinishing()) {
				mHandler.sendEmptyMessage(FetPay.FET_PAY_FIALE);
				dismiss();
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Certificate errors cancel the load instead of proceeding.
			handler.cancel();
		}
	}
	
}
