/*
 * Groups cached child views for list items: AppHolder for classify grid cells and BannerHolder for
 * poster banners. Adapters attach a holder with setTag at inflation and read it back when a view
 * is reused.
 */
package com.lanveria.boyaaad.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.boyaaad.widget.HorizontalProgressBarView;

public class LanveriaViewHolder {
    public static class AppHolder {
        RelativeLayout relativeLayout;// 根
        ImageView ivIcon;// 图标
        FrameLayout fl;//图标父布局
        TextView tvName;// 名字
        TextView tvDownload;// 下载的数字
        
        ProgressBar progressBar;// 下载图标的进度条
        TextView tvMes;// 下载完成安装
        ImageView ivBg;
    
        View v;// 进度条父类
      
    }
    public static class BannerHolder {
        ImageView adIv;// 图标
        HorizontalProgressBarView barView;//进度条
    }

}
