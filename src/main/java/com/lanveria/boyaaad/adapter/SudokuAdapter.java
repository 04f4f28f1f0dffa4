/*
 * Adapts the list of ads given at construction to the grid wall, inflating each cell from its
 * layout resource by name and reusing cells through a view holder. The list is read live on every
 * call, so changes to it show after notifyDataSetChanged.
 */
package com.lanveria.boyaaad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.util.List;

/**
 * 九宫格: the cells of the grid wall, each an ad's icon (by screen density) and name.
 */
public class SudokuAdapter extends BaseAdapter {
    private Context mContext;
    private List<AdEntity> mAppList;

    public SudokuAdapter(Context context, List<AdEntity> appList) {
        mContext = context;
        mAppList = appList;
    }

    @Override
    public int getCount() {
        return mAppList.size();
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
        LanveriaViewHolder.AppHolder mHolder;
        // A new cell looks up its views once and keeps them in the tag, and a recycled cell reads
        // them back, so the tag of every cell this adapter makes is an AppHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,
                    "lanveria_ad_app_grid_item"), null);
            mHolder = new LanveriaViewHolder.AppHolder();
            mHolder.ivIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "iv_icon"));
            mHolder.tvName = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "tv_name"));
            convertView.setTag(mHolder);
        } else {
            mHolder = (LanveriaViewHolder.AppHolder) convertView.getTag();
        }
        AdEntity mApp = mAppList.get(position);
        mHolder.tvName.setText(mApp.getName());
        String url;
        // The icon size follows the density that ScreenAdapterUtil recorded: 1.2 falls in [1.0,
        // 1.4) and takes the ldpi URL, 1.5 falls in [1.4, 1.8) and takes the mdpi URL, and 2.0
        // takes the hdpi URL.
        float aDensity = ScreenAdapterUtil.density;
        if (aDensity >= 1.0f && aDensity < 1.4f) {
            url = mApp.getLdpiImageurl();
        } else if (aDensity >= 1.4f && aDensity < 1.8f) {
            url = mApp.getMdpiImageurl();
        } else {
            url = mApp.getHdpiImageurl();
        }
        // The loader shows the default icon first, so a recycled cell never keeps the previous
        // ad's picture while this one loads.
        ImageLoader.getInstance().load(url, mHolder.ivIcon,
                ResourceUtil.getDrawableId(mContext, "lanveria_ad_icon_defaut"));
        return convertView;
    }
}
