/*
 * Fills a grid of app ads. Each cell is sized from the screen metrics, the icon URL and text size
 * are picked by density band, and the cell shows one of three states: name, install message, or
 * progress bar. The constructor lists the Download_Ad folder once, and getView compares those file
 * names with each ad's name to mark it downloaded. getView then scans the static download map for
 * the same adgroup_id and, on a match, shows the progress bar over the other states. Cell views
 * are cached in LanveriaViewHolder.AppHolder and reused through setTag.
 */
package com.lanveria.boyaaad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用分类
 */
@SuppressLint("ResourceAsColor")
public class ClassifyAdapter extends BaseAdapter {
    List<AdEntity> mAppList;
    private LayoutInflater mInflater;
    Context mActivity;
    /**
     * The constructor lists Download_Ad into this once, and getView compares each file's base name
     * here with each ad's name.
     */
    File[] filelist;

    /**
     * The public Download_Ad folder is listed only once, here. Files saved later are not seen
     * until a new adapter is built. If the folder is absent or can't be read, filelist is an empty
     * array.
     */
    public ClassifyAdapter(Context mContext, List<AdEntity> appList) {
        filelist = new File[0];
        mActivity = mContext;
        mAppList = appList;
        mInflater = LayoutInflater.from(mActivity);
        File file = new File(Environment.getExternalStoragePublicDirectory("/Download_Ad").getAbsolutePath());
        if (file != null && file.isDirectory()) { // 已下载的安装包列表
            filelist = file.listFiles();
        }
        if (filelist == null) { // the folder can't be read
            filelist = new File[0];
        }
    }

    @Override
    public int getCount() {
        // A null list yields 0 cells.
        return mAppList == null ? 0 : mAppList.size();
    }

    @Override
    public AdEntity getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LanveriaViewHolder.AppHolder mHolder;
        // Each cell view is inflated once and its children are cached in the holder. A reused view
        // keeps its earlier visibility and text, so the code below sets each child's visibility
        // again on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(ResourceUtil.getLayoutId(mActivity,
                    "lanveria_ad_app_classify_item"), null);
            mHolder = new LanveriaViewHolder.AppHolder();
            mHolder.relativeLayout = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(mActivity, "rl_classify_root"));
            mHolder.ivIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(mActivity,
                    "lanveria_ad_classify_iv_icon"));
            mHolder.fl = (FrameLayout) convertView.findViewById(ResourceUtil.getId(mActivity, "fl_ad_iv_root"));
            mHolder.tvName = (TextView) convertView.findViewById(ResourceUtil.getId(mActivity,
                    "tv_classify_name"));

            mHolder.tvDownload = (TextView) convertView.findViewById(ResourceUtil.getId(mActivity, "lanveria_tv_ad_down_tip"));
            mHolder.progressBar = (ProgressBar) convertView.findViewById(ResourceUtil.getId(mActivity, "pr_ad_lanveria"));
            mHolder.tvMes = (TextView) convertView.findViewById(ResourceUtil.getId(mActivity, "tv_lanveria_install"));
            convertView.setTag(mHolder);
        } else {
            mHolder = (LanveriaViewHolder.AppHolder) convertView.getTag();
        }
        /**
         * 替换分辨率
         */
        DisplayMetrics metric = new DisplayMetrics();
        metric=mActivity.getResources().getDisplayMetrics();
        // Runs on every getView call, before ScreenAdapterUtil.density is read below for text
        // size, cell layout and icon choice.
        ScreenAdapterUtil.init(metric);
        /**
         * 替换字体大小
         */
        if (ScreenAdapterUtil.density >= 1.0f&&ScreenAdapterUtil.density<1.4f) {

            mHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            mHolder.tvMes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        } else if (ScreenAdapterUtil.density >= 1.4f&&ScreenAdapterUtil.density<1.8f) {

            mHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            mHolder.tvMes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }else{
            mHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mHolder.tvMes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }
        /**
         * 根布局大小布局
         */
        
       RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.relativeLayout.getLayoutParams();
        // The base is heightPixels when isScreenChange is true, otherwise widthPixels. Width is
        // (base*0.8 - leftButtonWidth - 10*density)/3 and height is base*0.9/3 - titleHeight -
        // 10*density. With base 1920, density 3 and both Config values taken as 0, that is
        // (1536-30)/3 = 502 by 576-30 = 546.
        if(ScreenAdapterUtil.isScreenChange(mActivity)){
            params.width =(int) ( (metric.heightPixels*0.8-Config.leftButtonWidth-ScreenAdapterUtil.density * 10)/3);
            params.height =(int) ( (metric.heightPixels*0.9)/3-Config.titleHeight-ScreenAdapterUtil.density * 10);
        }else{
            params.width =(int) ( (metric.widthPixels*0.8-Config.leftButtonWidth-ScreenAdapterUtil.density * 10)/3);
            params.height =(int) ( (metric.widthPixels*0.9)/3-Config.titleHeight-ScreenAdapterUtil.density * 10);
        }
        
        /**
         * 图标大小布局
         */
       RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) mHolder.fl.getLayoutParams();
        // Unspecified specs let tvName measure at its natural height. That height is then given to
        // both the progress bar and the install text, so all three line up.
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
             
      
        
        /**
         * 进度条
         */
        RelativeLayout.LayoutParams layoutParams2=(RelativeLayout.LayoutParams) mHolder.progressBar.getLayoutParams();
        /**
         * 应用安装
         */
     RelativeLayout.LayoutParams  layoutParams3=(RelativeLayout.LayoutParams) mHolder.tvMes.getLayoutParams();
   
        /**
         * 应用名字
         */
   RelativeLayout.LayoutParams layoutParams4=(RelativeLayout.LayoutParams) mHolder.tvName.getLayoutParams();
        mHolder.tvName.measure(w, h);
        // Whichever branch runs, the icon is a square of side height*0.78 - 11*density. The name
        // gets 22% of the height and the bar gets 95% of the icon width. With height 546 and
        // density 3: side 392, name 120, bar 372.
        if(params.width>params.height){
        layoutParams.height=(int) ((params.height*0.78-ScreenAdapterUtil.density * 11));
        layoutParams.width=(int) ((params.height*0.78-ScreenAdapterUtil.density * 11));
        layoutParams4.height=(int) (params.height*0.22);
        layoutParams2.width =(int) (layoutParams.width*0.95);
        layoutParams2.height =mHolder.tvName.getMeasuredHeight();
        layoutParams3.height=mHolder.tvName.getMeasuredHeight();
        }else{
        layoutParams.height=(int) ((params.height*0.78-ScreenAdapterUtil.density * 11));
        layoutParams.width=(int) ((params.height*0.78-ScreenAdapterUtil.density * 11));
        layoutParams4.height=(int) (params.height*0.22);
        layoutParams2.width =(int) (layoutParams.width*0.95);
        layoutParams2.height =mHolder.tvName.getMeasuredHeight();
        layoutParams3.height=mHolder.tvName.getMeasuredHeight();
        }
        
        /**
         * 下载数字
         */
        FrameLayout.LayoutParams layoutParams1=(FrameLayout.LayoutParams) mHolder.tvDownload.getLayoutParams();
        // The download badge is a square 28% of the icon side, so side 392 gives 109.
        layoutParams1.width=(int) (layoutParams.height*0.28);
        layoutParams1.height=(int) (layoutParams.height*0.28);
        /**
         * 设置大小
         */
        mHolder.relativeLayout.setLayoutParams(params);
        mHolder.fl.setLayoutParams(layoutParams);
       mHolder.progressBar.setLayoutParams(layoutParams2);
       
   
        /**
         * 适配结束
         */
        AdEntity mApp = mAppList.get(position);

        if (mApp != null) {
            // The static map in DownloadCompleteBroadcastReceiver is keyed by Long and holds the
            // ads currently downloading.
            Iterator<Map.Entry<Long, AdEntity>> it = DownloadCompleteBroadcastReceiver.downLoadHashMap.entrySet()
                    .iterator();
        
            mHolder.tvName.setText(mApp.getName());
            mHolder.tvName.setVisibility(View.VISIBLE);
            // Each file name is cut at its first ".apk". So "Foo.apk" becomes "Foo" and matches an
            // ad named "Foo". The downState set here stays on the list's own entity for later
            // calls.
            for (int i = 0; i < filelist.length; i++) {
                String fileName = filelist[i].getName();
                if (fileName.contains(".apk")) {
                    fileName = fileName.substring(0, fileName.indexOf(".apk"));
                }
                if (fileName.equals(mApp.getName())) {
                    mApp.setDownState(1);
                }
            }
            // Downloaded cells show only the install message. Other cells show the name and the
            // badge, with the message and bar hidden.
            if (mApp.getDownState() == 1) {
                mHolder.tvMes.setVisibility(View.VISIBLE);
                mHolder.progressBar.setVisibility(View.GONE);
                mHolder.tvName.setVisibility(View.GONE);
                mHolder.tvMes.setText(ResourceUtil.getStringId(mActivity, "lanveria_ad_install"));
                mHolder.tvDownload.setVisibility(View.GONE);
            } else {
                mHolder.tvMes.setVisibility(View.GONE);
                mHolder.progressBar.setVisibility(View.GONE);
                mHolder.tvName.setVisibility(View.VISIBLE);
                mHolder.tvDownload.setVisibility(View.VISIBLE);
            }
            // A matching download in the map overrides the state set above: the bar shows the
            // percent, and the name and message are hidden. For example, 30 of 120 gives 25.
            while (it.hasNext()) {
                Map.Entry<Long, AdEntity> mapEntry = it.next();
                AdEntity entirty = mapEntry.getValue();
                if (mApp.getAdgroup_id() == entirty.getAdgroup_id()) {
                    // Copies from the map only while this ad's downSize is 0, so after that the ad
                    // keeps its own sizes.
                    if (mApp.getDownSize() == 0) {
                        mApp.setDownSize(entirty.getDownSize());
                        mApp.setTotalSize(entirty.getTotalSize());
                    }
                    mHolder.progressBar
                            .setProgress((int) (mApp.getDownSize() / mApp.getTotalSize() * 100));
                    mHolder.progressBar.setVisibility(View.VISIBLE);
                    mHolder.tvName.setVisibility(View.GONE);
                    mHolder.tvMes.setVisibility(View.GONE);

                }
            }
            String url;
            final float aDensity = ScreenAdapterUtil.density;//屏幕密度
            // Uses the same density bands as the text size. Density below 1.0 also gets the hdpi
            // URL, and the hdpi branch also draws the name in fake bold.
            if (aDensity >= 1.0f&&aDensity<1.4f) {
                url = mApp.getLdpiImageurl();
            } else if (aDensity >= 1.4f&&aDensity<1.8f) {
                url = mApp.getMdpiImageurl();
            } else {
                url = mApp.getHdpiImageurl();
                TextPaint tp =  mHolder.tvName.getPaint();
                tp.setFakeBoldText(true);// 设置字体加粗
            }       

            // lanveria_ad_icon_defaut is passed as the default drawable for this load.
            ImageLoader.getInstance().load(url, mHolder.ivIcon,
                    ResourceUtil.getDrawableId(mActivity, "lanveria_ad_icon_defaut"));
        }
        return convertView;
    }
}
