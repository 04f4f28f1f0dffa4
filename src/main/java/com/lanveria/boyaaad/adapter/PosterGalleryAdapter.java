/*
 * Binds each ad in a list to a gallery banner that fills the gallery. The image URL is picked by
 * density band, and a progress bar is shown when a download with the same adgroup_id is in the
 * static map. Banner views are inflated once and reused through a BannerHolder tag.
 */
package com.lanveria.boyaaad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;
import com.lanveria.boyaaad.widget.HorizontalProgressBarView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 主界面活动item
 */

public class PosterGalleryAdapter extends BaseAdapter {
    List<AdEntity> mActList;
    private LayoutInflater mInflater;
    private Context mActivity;

    public PosterGalleryAdapter(Context context, List<AdEntity> objects) {
        mActivity = context;
        mActList = objects;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        // A null list yields 0 banners.
        return mActList == null ? 0 : mActList.size();
    }

    @Override
    public AdEntity getItem(int position) {
        return mActList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanveriaViewHolder.BannerHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(ResourceUtil.getLayoutId(mActivity,
                    "lanveria_ad_gridview_item_act"), null);
            mHolder = new LanveriaViewHolder.BannerHolder();
            mHolder.adIv = (ImageView) convertView.findViewById(ResourceUtil.getId(mActivity,
                    "iv_ad_poster"));
            mHolder.barView = (HorizontalProgressBarView) convertView.findViewById(ResourceUtil
                    .getId(mActivity, "lanveria_ad_banner_progressbar"));
            // Set only when the view is inflated. MATCH_PARENT in both directions makes each
            // banner fill the gallery.
            convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            convertView.setTag(mHolder);
        } else {
            mHolder = (LanveriaViewHolder.BannerHolder) convertView.getTag();
        }
        AdEntity item = getItem(position);
        // Hidden first so a reused view does not keep a bar from an earlier banner.
        mHolder.barView.setVisibility(View.GONE);
        Iterator<Map.Entry<Long, AdEntity>> it = DownloadCompleteBroadcastReceiver.downLoadHashMap
                .entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, AdEntity> mapEntry = it.next();
            AdEntity entirty = mapEntry.getValue();
            if (item.getAdgroup_id() == entirty.getAdgroup_id()) {
                // item is the list's own entity, so sizes copied while downSize is 0 persist
                // across calls. For example, 512 of 2048 shows 25.
                if (item.getDownSize() == 0) {
                    item.setDownSize(entirty.getDownSize());
                    item.setTotalSize(entirty.getTotalSize());
                }
                mHolder.barView
                        .setProgress((int) (item.getDownSize() / item.getTotalSize() * 100));
                mHolder.barView.setVisibility(View.VISIBLE);
            }
        }
        String url ;
        final float aDensity = ScreenAdapterUtil.density;//屏幕密度
        // Density bands: [1.0, 1.4) uses ldpi, [1.4, 1.8) uses mdpi, and anything else, including
        // below 1.0, uses hdpi.
        if (aDensity >= 1.0f&&aDensity<1.4f) {
            url = getItem(position).getLdpiImageurl();
        } else if (aDensity >= 1.4f&&aDensity<1.8f) {
            url = getItem(position).getMdpiImageurl();
        } else {
            url = getItem(position).getHdpiImageurl();
        }
        
        // lanveria_ad_act_bg is passed as the default drawable for the poster load.
        ImageLoader.getInstance().load(
                url, mHolder.adIv,
                ResourceUtil.getDrawableId(mActivity, "lanveria_ad_act_bg"));

        return convertView;
    }
}
