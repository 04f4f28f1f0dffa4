/*
 * Dialog that builds a payment page from the gash.html asset and shows it in a WebView. The
 * constructor takes a target url and a data value from a JSON string. setValues reads the
 * template, substitutes these values for the AAAAA and BBBBB markers, and loads the result as
 * HTML. The user leaves with the close button, or with back once the WebView has no history;
 * neither path sends anything to the Handler.
 */
package com.lanveria.iap.gashPay;

import android.app.Dialog;
import android.content.Context;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GashPayDialog extends Dialog implements View.OnClickListener{
	
	private Button close;
	private WebView webview;
	private AppActivity activty;
	private ProgressBar bar;
	private Handler mHandler ;
	private String payUrlData ;
	private String payUrl ;
	
	final String mimeType  = "text/html" ; 
	final String encoding  = "utf-8" ;
	
	/**
	 * A malformed payinfo or a missing url or data key is only printed, leaving payUrl and
	 * payUrlData null when setValues runs.
	 */
	public GashPayDialog(AppActivity Activty,String payinfo , Handler handler) {
		super(Activty, android.R.style.Theme_Black_NoTitleBar);
		
		setContentView(R.layout.yuanchuan_pay_pop); 
		this.activty = Activty;
		try {
			JSONObject json = new JSONObject(payinfo) ;
			payUrl = json.getString("url") ;
			payUrlData = json.getString("data") ;
		} catch (JSONException e) {
			e.printStackTrace();
		} 	
		
		this.mHandler = handler ;
		findViews();
		setValues();
	}
	
	/**
	 * readLine strips line terminators, so all lines come back joined with no line breaks; bytes
	 * are decoded with the platform default charset.
	 */
	private static String read(Context context, String fileName) throws IOException {  
	    InputStream in = context.getAssets().open(fileName);  
	    BufferedReader reader = new BufferedReader(new InputStreamReader(in));  
	    StringBuilder builder = new StringBuilder();  
	  
	    String line = null;  
	    while ((line = reader.readLine()) != null) {  
	          builder.append(line);  
	    }  
	    String result = builder.toString();  
	    in.close();  
	    return result;  
	}  
	
	/** 
	 * find and set Views
	 */
	public void findViews() {
		close = (Button) findViewById(R.id.bt_close);
		webview = (WebView) (findViewById(R.id.webView1));
		bar = (ProgressBar) (findViewById(R.id.progressBar1));
		// The bar is hidden from the start, and no code here shows it again.
		bar.setVisibility(View.INVISIBLE);
		close.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			case R.id.bt_close: 
				dismiss();
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first and dismisses only when there is none; the
		// key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
		        if ( webview.canGoBack())
		        {
			    webview.goBack();
		        }else {
		            dismiss();
		        }
		}else {
		    return super.onKeyDown(keyCode, event);
		}

		return true;
	}
	
	public void setValues() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
            
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            
        webview.setWebViewClient(new MyWebViewClient());
        
        try {
            String dataStr = read(  AppActivity.mActivity, "gash.html" ) ;  
            // Every occurrence of each marker is replaced; for example, a template text
            // value="AAAAA" with data x=1 becomes value="x=1".
            dataStr = dataStr.replace("AAAAA", payUrlData) ;
            dataStr = dataStr.replace("BBBBB", payUrl) ;  
            webview.loadData(dataStr, mimeType, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
     
	}
		
	public class MyWebViewClient extends WebViewClient {
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
			// Certificate errors cancel the request rather than proceeding.
			handler.cancel();
		}
	}


}
