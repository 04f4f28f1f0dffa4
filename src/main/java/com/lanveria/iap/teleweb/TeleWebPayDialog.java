/*
 * Shows a payment web page in a full-screen, title-less dialog. A progress bar is visible while
 * each page loads. The close button dismisses the dialog and sends TELE_PAY_CANCEL when a handler
 * was given. The back key steps back through the WebView history before it closes the dialog. The
 * constructor must inflate the layout before findViews, because findViewById searches the content
 * view. findViews must run before setValues, which uses the WebView.
 */
package com.lanveria.iap.teleweb;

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

import com.lanveria.lordland.twmttj.R;
import com.lanveria.made.AppActivity;

public class TeleWebPayDialog extends Dialog implements View.OnClickListener{

 private  WebView webview;
 private Button close;
 private String payUrl;
 private ProgressBar bar;
 private AppActivity activty;
 private  Handler mHandler;
 /**
  * handler may be null, and then closing the page reports nothing.
  */
 public TeleWebPayDialog(AppActivity activty,String payUrl,Handler handler) {
     super(activty, android.R.style.Theme_Black_NoTitleBar);
     setContentView(R.layout.yuanchuan_pay_pop);
     this.activty=activty;
     this.payUrl = payUrl;
     this.mHandler = handler;
     findViews();
     setValues();
 }

 
 public void findViews(){
	 	close=(Button)findViewById(R.id.bt_close);
     webview = (WebView) findViewById(R.id.webView1);
     bar=(ProgressBar)findViewById(R.id.progressBar1);
     close.setOnClickListener(this);
 }
 @Override
 public void onClick(View v) {
     switch (v.getId()) {
	     case R.id.bt_close:	
	     dismiss();
	     // The null check covers dialogs opened by startMoreWebPay, which pass no handler.
	     if(mHandler!=null) mHandler.sendEmptyMessage(TeleWebPay.TELE_PAY_CANCEL);
	         break;
	     default:
	         break;
     }
 }

 @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {   
  // Returns true for the back key, so it is consumed. With no page history left, the dialog is
  // dismissed without sending the cancel message that the close button sends.
  if((keyCode == KeyEvent.KEYCODE_BACK))   
  {   
      // 返回退出事件也改为退回到上一页，保证webview有页面跳转的事件   
      if (webview.canGoBack())
          webview.goBack();
      else {
  		dismiss();
  	}
  } else{   
      return super.onKeyDown(keyCode, event);   
  }   
         return true;   
   }   

 public void setValues() {
     // 设置js可用
     webview.getSettings().setJavaScriptEnabled(true);
     // 隐藏垂直滚动条
     webview.setVerticalScrollBarEnabled(false);
     webview.getSettings().setSupportZoom(true);
     webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
     webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
     // The client is set before loadUrl so that the first page load already triggers the
     // progress-bar callbacks.
     webview.setWebViewClient(new MyWebViewClient());
     webview.loadUrl(payUrl);
     System.out.println("devuser this.payUrl="+payUrl);
 }

 public class MyWebViewClient extends WebViewClient {
	@Override
	  public void onPageFinished(WebView view, String url) {
	  	  	// Hides the bar that onPageStarted made visible, once each page finishes.
	  	  	bar.setVisibility(View.GONE);
	  	  	view.requestFocus(View.FOCUS_DOWN);
	          if (url != null && !url.equals("")) {
	  			System.out.println("payUrl = "+url);
 				return;
	          }	
	  }
	   
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	  super.onPageStarted(view, url, favicon);
    	  bar.setVisibility(View.VISIBLE);
      }
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler,
      		SslError error) {
      	// Any SSL error aborts the page load instead of continuing.
      	handler.cancel();// Android默认的处理方式
      }

      public boolean shouldOverviewUrlLoading(WebView view, String url) {
  	  view.loadUrl(url);
  	  return true;
      }
 }
}
