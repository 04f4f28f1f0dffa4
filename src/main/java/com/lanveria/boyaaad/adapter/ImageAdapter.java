/*
 * Feeds a gallery of poster images that scrolls as if endless. getCount reports Integer.MAX_VALUE,
 * and getView wraps each position onto the list with a modulo. setCurrentItem stores the selected
 * position and triggers a rebind, and each poster beside it is tilted, lowered and scaled down. As
 * in the other adapters, a download in the static map with the same adgroup_id shows a progress
 * bar over the poster.
 */
package com.lanveria.boyaaad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;
import com.lanveria.boyaaad.widget.HorizontalProgressBarView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	List<AdEntity>mAppList ;
	public ImageAdapter(Context context, List<AdEntity> appList) {
		this.context = context;
		mAppList=appList;
		mInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
        // 返回极大值，使画廊可以循环滚动
	    return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
/**
 * The selected gallery position, changed only by setCurrentItem. It starts at 0, so before the
 * first call every later position tilts +10.
 */
int currentItem;
	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
	    
	    PosterHolder holder;
	    if (convertView==null) {
	        convertView=mInflater.inflate(ResourceUtil
                    .getLayoutId(context, "lanveria_ad_poster_item"), null);
	        holder = new PosterHolder();
	        holder.relativeLayout=(RelativeLayout) convertView.findViewById(ResourceUtil.getId(context, "lanveria_ad_poster_fl_root"));
	        holder.ivBg=(ImageView) convertView.findViewById(ResourceUtil.getId(context, "lanveria_ad_poster_iv"));
	        holder.barView= (HorizontalProgressBarView) convertView.findViewById(ResourceUtil.getId(context, "lanveria_ad_progressbar"));
	        
            convertView.setTag(holder);
        }else{
            holder = (PosterHolder) convertView.getTag();
        }
	    int colorz=1;
    float dropY;
   
    // The drop grows with density: 45 px per density unit at density 2 or more, otherwise 35.
    // Density 3 gives a dropY of 135.
    if (ScreenAdapterUtil.density >= 2) {
        dropY=45*ScreenAdapterUtil.density;
        colorz=(int) (8*ScreenAdapterUtil.density);
    }else{
        dropY=35*ScreenAdapterUtil.density;
        colorz=(int) (5*ScreenAdapterUtil.density);
    }
    // The list must be non-empty, since position % 0 throws ArithmeticException. With 4 ads,
    // position 9 maps to index 1.
    int index = position % mAppList.size();
    AdEntity mActEntity =mAppList.get(index);
    // Always loads the hdpi URL, whatever the density, with lanveria_ad_act_bg as the default
    // drawable.
    ImageLoader.getInstance().load(mActEntity.getHdpiImageurl(), holder.ivBg, ResourceUtil.getDrawableId(context, "lanveria_ad_act_bg"));
 	    ViewGroup.LayoutParams layoutParams = holder.ivBg.getLayoutParams();
 	    DisplayMetrics metrics = new DisplayMetrics();
 	  ScreenAdapterUtil.init(context.getResources().getDisplayMetrics());
        // The root is 55% of ScreenAdapterUtil.width wide, at a 1.78 aspect ratio. A width of 1080
        // gives 594 by 333.
        layoutParams = new Gallery.LayoutParams((int)(ScreenAdapterUtil.width*0.55),(int)((ScreenAdapterUtil.width*0.55)/1.78f));
        holder.relativeLayout.setLayoutParams(layoutParams);
        holder.ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
        // Color.alpha(1) is the top byte of the int 1, which is 0, so the background color set is
        // fully transparent.
        holder.ivBg.setBackgroundColor(Color.alpha(1));
	    // Items after the selected one tilt +10 degrees, and items before it tilt -10. Both drop
	    // by dropY and shrink to 95%.
	    if(position>currentItem)
	    {
	        holder.relativeLayout.setRotation(10);
	        holder.relativeLayout.setTranslationY(dropY);
	        holder.relativeLayout.setScaleX(0.95f);
	        holder.relativeLayout.setScaleY(0.95f);
	    }else if(position<currentItem){
	        holder.relativeLayout.setRotation(-10);
	        holder.relativeLayout.setTranslationY(dropY);
	        holder.relativeLayout.setScaleX(0.95f);
	        holder.relativeLayout.setScaleY(0.95f);
	    }
	    // Hiding the bar first keeps a reused view from showing an earlier poster's bar. It is
	    // shown again only when adgroup_id matches.
	    holder.barView.setVisibility(View.GONE);
        Iterator<Map.Entry<Long, AdEntity>> it = DownloadCompleteBroadcastReceiver.downLoadHashMap
                .entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, AdEntity> mapEntry = it.next();
            AdEntity entirty = mapEntry.getValue();
            if (mActEntity.getAdgroup_id() == entirty.getAdgroup_id()) {
                if (mActEntity.getDownSize() == 0) {
                    mActEntity.setDownSize(entirty.getDownSize());
                    mActEntity.setTotalSize(entirty.getTotalSize());
                }
                holder.barView
                        .setProgress((int) (mActEntity.getDownSize() / mActEntity.getTotalSize() * 100));
                holder.barView.setVisibility(View.VISIBLE);
            }
        }
	    return convertView;
	}
     /**
      * Caches a poster's three views on the inflated item through setTag.
      */
     class PosterHolder{
	     RelativeLayout relativeLayout;// 根
	     ImageView ivBg;// 背景
	     HorizontalProgressBarView barView;
	 } 
/**
 * notifyDataSetChanged makes the gallery rebind its visible items, so their tilt is recomputed
 * around the new selection.
 */
public void setCurrentItem(int currentItem){
    this.currentItem=currentItem;
    notifyDataSetChanged();
}
}
