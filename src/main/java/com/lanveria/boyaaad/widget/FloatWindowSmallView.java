/*
 * Draggable floating ad icon held in a WindowManager window. The constructor inflates the layout,
 * stores the shared static size, and shows the normal icon. setParams must receive the window's
 * LayoutParams before any touch, because dragging writes into them. onTouchEvent switches to the
 * pressed image on down and moves the window once the finger leaves an 8 dp dead zone. On up, a
 * short, still press counts as a click and opens the ad-wall dialog chosen by the init entity's
 * float state; any other release snaps the window to the nearer screen side and copies the
 * position into the static x and y.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.GoldAdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends LinearLayout {
    public static int viewWidth;
    public static int viewHeight;
    private static int statusBarHeight;
    private WindowManager windowManager;
    /**
     * 当前模块标识
     */
    private String mappKey = "";

    /**
     * 当前token标识
     */
    private String mtoken = "";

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

    /**
     * Last known window position, shared by all instances; setParams, dragging and edge snapping
     * update it.
     */
    public static int x, y;

    private long downTime;
    private long upTime;
    // 0:普通图片
    // 1:gif
    public int imageType = 0;
    Context mContext;

    /**
     * FloatWindowSmallView的构造方法，通过boyaa_ad_float_window_small布局文件实现小悬浮窗的UI界面
     *
     * @param context
     */
    public FloatWindowSmallView(Context context, String appkey, String token) {
        super(context);
        this.mappKey = appkey;
        this.mtoken = token;
        this.mContext = context;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(mContext, "lanveria_ad_float_window_small"), this);
        View view = findViewById(ResourceUtil.getId(mContext, "small_window_layout"));
        mIvFloat = (LanveriaGifImageView) view.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_float_icon"));
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        // The constructor passes playTimes 1 for a GIF icon, while the press and release swaps in
        // onTouchEvent pass 0.
        setFloatWindowBg(Config.serverIconUrl, ResourceUtil.getDrawableId(mContext, "ad_float_normal"), 1);
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The height is cached in a static field; zero means it has not been read or the
        // reflection failed, so a failure is retried on each call and the coordinates are then
        // shifted by 0.
        if (statusBarHeight == 0) {
            try {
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
        // The window origin is the finger's screen point minus the point touched inside the view,
        // so the icon stays under the same spot of the finger. Example: a finger at (400, 900)
        // that first touched the view at (30, 40) puts the window at (370, 860).
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        x = (int) (xInScreen - xInView);
        y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // downTime feeds the 500 ms click test on ACTION_UP.
                downTime = System.currentTimeMillis();
                setFloatWindowBg(Config.serverPressIconUrl, ResourceUtil.getDrawableId(mContext, "ad_float_press"), 0);
                break;
            case MotionEvent.ACTION_MOVE:
                MyWindowManager.lastTouchFloatViewTime = System.currentTimeMillis();
                // 手指移动的时候更新小悬浮窗的位置
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                offsetX = xInScreen - xDownInScreen;
                offsetY = yInScreen - yDownInScreen;
                // Dead zone: if density is 3, a move within 24 px of the down point in both axes
                // leaves the window where it is. Beyond that, each move places the window from the
                // current finger point.
                if (offsetX < 8 * ScreenAdapterUtil.density && offsetX > -8 * ScreenAdapterUtil.density && offsetY > -8 * ScreenAdapterUtil.density && offsetY < 8 * ScreenAdapterUtil.density) {
                    // 解决手指产生移动后抖动的问题
                    break;
                } else {
                    updateViewPosition();
                }

                break;
            case MotionEvent.ACTION_UP:
                MyWindowManager.lastTouchFloatViewTime = System.currentTimeMillis();
                // 如果按下时间不足500毫秒且手指移动距离在8dp以内，则视为触发了单击事件。
                int screenWidth = windowManager.getDefaultDisplay().getWidth();
                int screenHeight = windowManager.getDefaultDisplay().getHeight();
                // The normal image is restored on every release, whether the gesture was a click
                // or a drag.
                setFloatWindowBg(Config.serverIconUrl, ResourceUtil.getDrawableId(mContext, "ad_float_normal"), 0);
                upTime = System.currentTimeMillis();
                offsetX = xInScreen - xDownInScreen;
                offsetY = yInScreen - yDownInScreen;
                boolean isClick = false;
                // The test uses elapsed time and the net displacement from the down point, so a
                // drag that returns near its start within 500 ms also counts as a click.
                if (upTime - downTime < 500
                        && offsetX < 8 * ScreenAdapterUtil.density && offsetX > -8 * ScreenAdapterUtil.density && offsetY > -8 * ScreenAdapterUtil.density && offsetY < 8 * ScreenAdapterUtil.density) {
                    if (AdDataManagement.getInstance().getInitEntity().getFloatState().equals("squares")) {
                        AdWallManager.getInstance().showSudokuDialog(mContext, true, true);
                    } else if (AdDataManagement.getInstance().getInitEntity().getFloatState().equals("commend")) {
                        AdWallManager.getInstance().showClassifyDialog(mContext, true, true);
                    } else if (AdDataManagement.getInstance().getInitEntity().getFloatState().equals("hybrid")) {
                        AdWallManager.getInstance().showH5Dialog(mContext, true, true);
                    } else if (AdDataManagement.getInstance().getInitEntity().getFloatState().equals("special_poster")) {
                        AdWallManager.getInstance().showPosterDialog(mContext, true, true);
                    } else if (AdDataManagement.getInstance().getInitEntity().getFloatState().equals("special_sector")) {
                        AdWallManager.getInstance().showSecterDialog(mContext, true, true);
                    } else if (AdDataManagement.getInstance().getInitEntity().getFloatState().equals("inspired")) {
                        // For the inspired state, a gold entity with task length 0 and task state
                        // 1 opens the sector dialog, any other gold entity opens the gold H5
                        // dialog, and a missing one opens nothing while the gesture still counts
                        // as a click.
                        GoldAdEntity mGoldAdEntity = AdDataManagement.getInstance().getmGoldAdEntity();
                        if (mGoldAdEntity != null) {
                            if ((mGoldAdEntity.getTaskLength() == 0) && (mGoldAdEntity.getTaskState() == 1)) {
                                AdWallManager.getInstance().showSecterDialog(mContext, true, true);
                            } else {
                                AdWallManager.getInstance().showGoldH5Dialog(mContext, true, true);
                            }
                        }
                    }
                    isClick = true;
                }
                // Snapping follows only a non-click, so a click leaves the window where it was.
                if (!isClick) {
                    // 手指抬起时，进行自动贴边处理
                    if (xInScreen > screenWidth / 2) {
                        // x is set to the full screen width to push the window to the right edge.
                        // y takes the finger's y rather than yInScreen - yInView, so the window
                        // top moves to the finger's height.
                        mParams.x = screenWidth;
                        mParams.y = (int) yInScreen;
                    } else {
                        mParams.x = 0;
                        mParams.y = (int) yInScreen;
                    }
                    windowManager.updateViewLayout(this, mParams);
                    x = mParams.x;
                    y = mParams.y;
                }
                break;
            default:
                break;
        }
        // Returning true for every action consumes the whole gesture, so this view keeps receiving
        // the MOVE and UP events that follow DOWN.
        return true;
    }

    /**
     * 设置小悬浮窗的背景图片。
     *
     * @param src 图片的URL地址，为空时使用默认资源。
     * @param defaultResId 默认图片资源。
     * @param playTimes gif的播放次数。
     */
    public void setFloatWindowBg(String src, int defaultResId, int playTimes) {
        // src must not be null. An empty src with a view present stops any GIF and shows the
        // bundled drawable. Otherwise a src containing .gif goes through the GIF loader with
        // playTimes, and any other src stops the current GIF before a still-image load.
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
        y = mParams.y;
        x = mParams.x;
    }

    /**
     * 更新悬浮图标显示控件位置与大小
     */
    public void updateViewSize(WindowManager.LayoutParams params) {
        // Unlike the sidebar, the new params are stored only when params already exist and the
        // view is shown. In any other case the call is ignored and mParams keeps its old value.
        if (mParams != null && isShown()) {
            mParams = params;
            windowManager.updateViewLayout(this, mParams);
        }
    }
}
