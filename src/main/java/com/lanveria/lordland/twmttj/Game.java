/*
 * Game activity that configures the app shell, watches SD card mounts and starts messaging and
 * payment modules. onCreate sets product and platform fields, then calls super.onCreate. After
 * that it registers a media receiver, restores Utility state and registers with Google Cloud
 * Messaging if Play Services is usable. onInit starts the login, share, notification and payment
 * singletons. Among them, TeleWebPay.init hooks its payment events into HandMachine. Most
 * lifecycle callbacks call super first and then pass the event on to GodSDKHelper. onDestroy
 * unregisters the receiver that onCreate registered.
 */
package com.lanveria.lordland.twmttj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.entity.GZUtil;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.godsdk.GodSDKHelper;
import com.lanveria.entry.fb.LoginFB;
import com.lanveria.entry.guest.Guset;
import com.lanveria.iap.alixpay.AlixPaySimpleStandard;
import com.lanveria.iap.checkout.v3.GooglePay;
import com.lanveria.iap.fet.FetPay;
import com.lanveria.iap.sms.SmsPay;
import com.lanveria.iap.teleweb.TeleWebPay;
import com.lanveria.made.AppGame;
import com.lanveria.made.AppNotification;
import com.lanveria.made.LuaEvent;
import com.lanveria.made.Utility;
import com.lanveria.report.util.ReportWidelyUtil;
import com.lanveria.wx.WXShare;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class Game extends AppGame {
	
	private  BroadcastReceiver mReceiver;
	private  AsyncTask<Void, Integer, Void> task;
    /**
     * Passes the result to GodSDKHelper before the base class sees it, so SDK login or payment
     * flows started from this activity get their results.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	System.out.println("devuser fb game onActivityResult");
		GodSDKHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    	super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle bundle) {	
        // These fields are assigned before super.onCreate runs, so they are already in place
        // during the base class's creation.
        SetRes(R.class);
        productName = "ddz_android_facebook";
        projectName = "facebook";
        targetPlatform = "facebook";
        FlurryAppKey = "YOUR_FLURRY_APP_KEY";
        OutScreenWidth = -1;
        OutScreenHeight = -1;
        super.onCreate(bundle);
		mReceiver = new BroadcastReceiver() {
        	@Override
        	public void onReceive(Context context, Intent intent) {
        		String action = intent.getAction();
        		if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) || action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
        			// Mount and unmount broadcasts both re-run the SD card check.
        			SDTools.isSDCardExist();
        		}
        	}      	
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);//sd卡被插入
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);//sd卡被移除
		// Media mount intents carry a file: data URI, and a filter without this scheme would not
		// match them.
		intentFilter.addDataScheme("file");
		this.registerReceiver(mReceiver, intentFilter);
		if (bundle != null) {
			// Restores what onSaveInstanceState stored through Utility, but only when the activity
			// is being recreated.
			Utility.instance.onRestoreInstanceState(bundle);
		}
    	ReportWidelyUtil.event(1);
    	context = getApplicationContext();
		if (checkPlayServices()) {
		    gcm = GoogleCloudMessaging.getInstance(this);
		    regid = getRegistrationId(context);
		 
		    // An empty registration id starts a background GCM registration, while a stored id is
		    // reused.
		    if (regid.equals("")) {
		        registerInBackground();
		    }
		} else {
		    Log.i("lanveria GCM", "No valid Google Play Services APK found.");
		}
    }
    
    @Override
    protected void onDestroy() {
    	System.out.println("devuser fb game onDestroy");
    	GodSDKHelper.getInstance().onDestroy();
    	super.onDestroy();
    	// Unregistering pairs with registerReceiver in onCreate, so the receiver does not outlive
    	// the activity.
    	unregisterReceiver(mReceiver);
		AdDataManagement.getInstance().clearAll(this);
    }

    @Override
    protected void onInit() {
    	super.onInit();	
    	Guset.instance().init();
    	WXShare.instance().init();
 		AppNotification.instance().init();
 		LoginFB.instance().init();
 		// The payment singletons register their event listeners here, so payment events sent
 		// before onInit are not routed to them.
 		GooglePay.getmInstance().init();
 		SmsPay.instance().init();
 		FetPay.getmInstance().init();
 		TeleWebPay.getmInstance().init();
 		AlixPaySimpleStandard.instance().init();
 		GZUtil.instance().initGZ();
 		GodSDKHelper.getInstance();
 		// getInstance is called first and creates the helper before onCreate and the account check
 		// use it.
 		GodSDKHelper.getInstance().onCreate();
 		GodSDKHelper.getInstance().AlipaySimpleCheckAccount(this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	System.out.println("devuser fb game onNewIntent");
    	super.onNewIntent(intent);
    	GodSDKHelper.getInstance().onNewIntent(intent);
    }
    
    @Override
    protected void onPause() {
    	System.out.println("devuser fb game onPause");
    	super.onPause();
    	GodSDKHelper.getInstance().onPause();
    	
    }
    
    @Override
    protected void onRestart() {
    	System.out.println("devuser fb game onRestart");
    	super.onRestart();
    	GodSDKHelper.getInstance().onRestart();
    }
    
    @Override
    protected void onResume() {
    	System.out.println("devuser fb game onResume");
    	super.onResume();
    	// The Play Services check runs again on each resume, and its result is discarded here.
    	checkPlayServices();
    	GodSDKHelper.getInstance().onResume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
    	super.onSaveInstanceState(bundle);
    	// Utility and LuaEvent save their state after the base class has written the bundle.
    	Utility.instance.onSaveInstanceState(bundle);
    	LuaEvent.onSaveInstanceState();
    }
    
    @Override
    protected void onStart() {
     	System.out.println("devuser fb game start");	
     	super.onStart();
     	GodSDKHelper.getInstance().onStart();
    }
    
    @Override
    protected void onStop() {
    	System.out.println("devuser fb game onStop");
    	super.onStop();
         GodSDKHelper.getInstance().onStop();
    }




}
