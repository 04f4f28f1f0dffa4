/*
 * Builds the sidebar ad button shown in a floating window: the constructor inflates the layout,
 * records its size in static fields shared by every instance, and wires a click handler. A click
 * stamps MyWindowManager.lastTouchFloatViewTime, opens the ad-wall dialog that matches the init
 * entity's float state, then asks MyWindowManager to create the small floating window. setParams
 * must run before updateViewPosition, because it stores the window LayoutParams and picks the left
 * or right image from the half of the screen that x falls in. setFloatWindowBg loads a remote
 * image or GIF through ImageLoader, or falls back to a bundled drawable.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.InitEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;

import java.lang.reflect.Field;

public class FloatSidebarlView extends LinearLayout {
    /**
     * Both sizes are read from the inflated root's LayoutParams, so they hold whatever the layout
     * declares. Being static, each new instance overwrites them.
     */
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Cached for the process in getStatusBarHeight; zero means the height has not been read yet or
     * the lookup failed, so a failed lookup is tried again on the next call.
     */
    private static int statusBarHeight;
    private WindowManager windowManager;


    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * 记录手指当前在屏幕上的横坐标的值
     */
    private float xInScreen;

    /**
     * 记录手指当前在屏幕上的纵坐标的值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 悬浮窗的布局参数
     */
    private WindowManager.LayoutParams mParams;
    float offsetX;
    float offsetY;
    private LanveriaGifImageView mIvFloat;

    private long downTime;
    private long upTime;
    // 0:普通图片
    // 1:gif
    public int imageType = 0;
    Context mContext;

    /**
     * FloatSidebarlView的构造方法，通过boyaa_ad_float_sidebar_small布局文件实现侧边栏悬浮窗的UI界面
     *
     * @param context
     */
    public FloatSidebarlView(final Context context) {
        super(context);
        this.mContext = context;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(mContext, "lanveria_ad_float_sidebar_small"), this);
        View view = findViewById(ResourceUtil.getId(mContext, "ll_ad_sidebar"));
        // Ids are looked up by name through ResourceUtil, so the layout must contain ll_ad_sidebar
        // holding a LanveriaGifImageView named ad_tv_sidebar, or construction throws.
        mIvFloat = (LanveriaGifImageView) view.findViewById(ResourceUtil.getId(mContext, "ad_tv_sidebar"));

        mIvFloat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWindowManager.lastTouchFloatViewTime = System.currentTimeMillis();
                InitEntity mInitEntity = AdDataManagement.getInstance().getInitEntity();
                if (mInitEntity != null) {
                    // An unknown float state opens no dialog but still recreates the small window;
                    // a null init entity does neither.
                    if (mInitEntity.getFloatState().equals("squares")) {
                        AdWallManager.getInstance().showSudokuDialog(context, true, true);
                    } else if (mInitEntity.getFloatState().equals("commend")) {
                        AdWallManager.getInstance().showClassifyDialog(context, true, true);
                    } else if (mInitEntity.getFloatState().equals("hybrid")) {
                        AdWallManager.getInstance().showH5Dialog(context, true, true);
                    }
                    // 重新创建小悬浮窗
                    MyWindowManager.createSmallWindow(context, AdDataManagement.LANVERIA_SDK_AD_ID, AdDataManagement.LANVERIA_SDK_AD_SEC);
                }
            }
        });
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimen id by reflection, then
                // converts it to pixels for this device.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }


    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 设置小悬浮窗的背景图片。
     */
    public void setFloatWindowBg(String src, int defaultResId, int playTimes) {
        // src must not be null. An empty src shows the local drawable defaultResId. If mIvFloat is
        // null, an empty src falls through and only imageType changes.
        if (src.equals("") && mIvFloat != null) {
            mIvFloat.stopMovie();
            mIvFloat.setImageResource(defaultResId);
        } else {
            if (src.contains(".gif")) {
                imageType = 1;
            } else {
                imageType = 0;
            }
            if (mIvFloat != null) {
                if (imageType == 0) {
                    mIvFloat.stopMovie();
                    ImageLoader.getInstance().load(src, mIvFloat, defaultResId);
                } else {
                    ImageLoader.getInstance().load(src, mIvFloat, defaultResId, playTimes);
                }
            }
        }
    }


    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Example: on a 1080-pixel-wide screen, x = 600 is past 540, so the right-edge image is
        // used; x = 540 or less gets the left one.
        if (mParams.x > screenWidth / 2) {
            setFloatWindowBg(Config.serverSiderRight, ResourceUtil.getDrawableId(mContext, "lanveria_ad_sidebar_right"), 0);
        } else {
            setFloatWindowBg(Config.serveSiderLeft, ResourceUtil.getDrawableId(mContext, "lanveria_ad_sidebar_left"), 0);
        }
    }

    /**
     * 更新手动显示控件位置与大小
     */
    public void updateViewSize(WindowManager.LayoutParams params) {
        mParams = params;
        // The isShown check keeps updateViewLayout from running while the view is not attached to
        // the window manager; the new params are stored either way.
        if (mParams != null && isShown()) {
            windowManager.updateViewLayout(this, mParams);
        }
    }
}
