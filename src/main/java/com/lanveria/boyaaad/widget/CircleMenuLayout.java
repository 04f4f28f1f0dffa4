/*
 * Arranges one inflated view per ad entry around a circle and lets the user spin them by dragging.
 * dispatchTouchEvent turns finger motion into changes of mStartAngle and calls requestLayout.
 * onLayout then places each child one slot further round, enlarges the child nearest the top and
 * reports it as selected. On release, the rest of the turn to the nearest slot is posted as an
 * AutoFlingRunnable, which moves 5 degrees every 50 ms and sets isFling so that touches are
 * ignored meanwhile. setMenuAdapter must run before layout, because updateView reads mAppList by
 * child index and shows download progress from the receiver's shared map.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CircleMenuLayout extends ViewGroup {

	private boolean isFling;
	private int mFlingableValue = 300;// 滑动识别灵敏度
	private static final int FLINGABLE_VALUE = 300;
	private static final int NOCLICK_VALUE = 8;

	/**
	 * Angle in degrees of child 0's slot. Screen y grows downward, so 270 is straight up. Each
	 * onLayout pass adds a full turn, so this keeps its value modulo 360.
	 */
	private double mStartAngle = 270;// 默认起始角度270度

	private float mFirstX;
	private float mFirstY;

	private float mLastX;
	private float mLastY;

	/**
	 * Signed rotation gathered since ACTION_DOWN. It picks the snap target and decides whether the
	 * release may still reach a child as a click.
	 */
	private float mTmpAngle;

	private long mDownTime;

	// 上一次与当前触摸点的角度
	float start;
	/**
	 * The angles from the last ACTION_MOVE. ACTION_UP reuses them instead of computing new ones.
	 */
	float end;

	float mMinimumVelocity;// 最低滑动速度
	float mMaximumVelocity;// 最高滑动速度

	/**
	 * Set in onMeasure to the larger measured side. Half of it is used as the centre coordinate on
	 * both axes.
	 */
	private int mRadius;
	/**
	 * 菜单项尺寸相对半径的比例
	 */
	private static final float RADIO_DEFAULT_CHILD_DIMENSION = 1 / 4f;
	/**
	 * 菜单的内边距, 实际使用时该值一定 * density
	 */
	private static final float RADIO_PADDING_LAYOUT = 10 * 4;

	int mTouchSlop;// 用来判断是否移动
	int maxScrollEdge;

	VelocityTracker mVelocityTracker;// 手指触摸速度跟踪
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Index of the child drawn large with the selected background. Only onLayout and
	 * setMenuAdapter change it.
	 */
	private int currentItme = 0;

	private float mPadding;
	private double mPressAngle;// 按下时的起始角度
	private double mUpAngle;// 暂时没用

	private AutoFlingRunnable mFlingRunnable;
	private float mLastMotionY;
	
	private int childViewMaxwidth;
	private int childViewMinwidth;
	/**
	 * Holds one entry per child, in child order.
	 */
	List<AdEntity> mAppList;
	// 用于fling滚动
	Scroller mScroller;
	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(getContext());
		setPadding(0, 0, 0, 0);
		init(context);

	}
	/**
     * 当前选中项，固定返回0
     * @return
     */
    public int getSelected() {
        return 0;
    }
	/**
	 * 计算触摸角度
	 * 
	 * @param xTouch
	 * @param yTouch
	 * @return
	 */
	private float getAngle(float xTouch, float yTouch) {
		// asin of the vertical offset over the distance only gives -90..90 degrees. A point right
		// of centre gives 0 and a point below gives 90, but mirrored points on the left give the
		// same values, so callers also need getQuadrant.
		double x = xTouch - (mRadius / 2d);
		double y = yTouch - (mRadius / 2d);
		return (float) (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
	}
	private int getDefaultWidth() {
		// Fallback size for onMeasure when no background sets a minimum: the smaller screen
		// dimension.
		WindowManager mWinmanager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics mDisplayMetrics =new DisplayMetrics();
		mWinmanager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		return Math.min(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
	}
	// 获取触摸角度之前先判断四象限，后面计算则去掉之前的角度坐标的映射
	// 获取触摸的象限判断
	private int getQuadrant(float x, float y) {
		// With y growing downward: 1 is top-right, 2 is top-left, 3 is bottom-left, 4 is
		// bottom-right. Points on an axis count as right or bottom.
		int tmpX = (int) (x - mRadius / 2);
		int tmpY = (int) (y - mRadius / 2);
		if (tmpX >= 0) {
			return tmpY >= 0 ? 4 : 1;
		} else {
			return tmpY >= 0 ? 3 : 2;
		}

	}
	// 滑动速度跟踪
	private void obtainVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

	}
	// 释放滑动速度跟踪
	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
	// 以p1为顶点，p2与p3之间的夹角（弧度，0~PI）
	double angle(double p1_x, double p1_y, double p2_x, double p2_y, double p3_x, double p3_y)
	{
	// Gives the unsigned angle at p1 by subtracting the two direction angles. Example: p1 (0,0),
	// p2 (1,0), p3 (0,1) gives 0 and PI/2, so the result is PI/2.
	double dx21 = p2_x - p1_x;
	double dy21 = p2_y - p1_y;
	double dx31 = p3_x - p1_x;
	double dy31 = p3_y - p1_y;
	double m12 = Math.sqrt( dx21*dx21 + dy21*dy21 );
	double m13 = Math.sqrt( dx31*dx31 + dy31*dy31 );
	double  angle1 = Math.acos( dx21 / m12 );
	if (dy21 < 0.0)
		angle1 = -angle1;
	double theta = Math.acos( dx31 / m13 );
	if (dy31 < 0.0)
		theta = -theta;
	theta -= angle1;
	if (theta < 0.0) theta = -theta;
	// Folds the difference into 0..PI, so 300 degrees becomes 60.
	if (theta > Math.PI) theta = 2.0 * Math.PI - theta;
	return theta;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		// Every event is fed to the tracker, including the one that started the gesture.
		obtainVelocityTracker(event); 
		
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// While the snap runnable is turning the circle, the whole gesture is swallowed so it
			// cannot fight the animation.
			if (isFling) {
				return true;
			}
			
			// 记录触摸的角度
			mPressAngle = mStartAngle;
			mLastX = x;
			mLastY = y;

			mFirstX = x;
			mFirstY = y;

			mDownTime = System.currentTimeMillis();// 是否区分点击
			mTmpAngle = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			if (isFling) {
				return true;
			}
			start = getAngle(mLastX, mLastY);
			end = getAngle(x, y);
			// On the left half the asin value moves the other way, so the delta is flipped. A
			// clockwise drag then raises mStartAngle on both sides: on the right y grows (end >
			// start), and on the left y shrinks (start > end).
			if(getQuadrant(x, y)==1||getQuadrant(x, y)==4){
				
				mStartAngle +=end-start;
				mTmpAngle += end-start;
			}else{
				mStartAngle +=start-end;
				mTmpAngle += start-end;
				
			}

			// Children move to the new angle on the next layout pass.
			requestLayout();

			mLastX = x;
			mLastY = y;
			mLastMotionY = y;
			break;

		case MotionEvent.ACTION_UP:
			if (isFling) {
				return true;
			}
			
			// Adds the last move's delta once more, using the stored start and end.
			if(getQuadrant(x, y)==1||getQuadrant(x, y)==4){
				
				mTmpAngle += end-start;
			}else{
				mTmpAngle += start-end;
				
			}
		
			// 根据当前旋转的mTmpAngle角度计算旋转的方向
			mUpAngle = mPressAngle + mTmpAngle; // 暂时没用
			// 根据手指松开是的角度判断将层转到的位置相对mTmpAngle的旋转角度
			int count = Math.round(mTmpAngle / (360 / getChildCount()));
			double angle3;
			if (mTmpAngle > 360 / (getChildCount() * 2)) {
				// Example: press at 270 and a current angle of 340 give (270 + 60 - 340) % 360 =
				// -10, so the runnable turns back 10 degrees and rests at 330, one slot on.
				angle3 = (mPressAngle + 360 / getChildCount() * count - mStartAngle) % 360;
			} else if (mTmpAngle < -(360 / (getChildCount() * 2))) {
				angle3 = (mPressAngle + 360 / getChildCount() * count - mStartAngle) % 360;
			} else {
				// A drag within half a slot (30 degrees for 6 children) returns to the angle at
				// press.
				angle3 = (mPressAngle - mStartAngle) % 360;
			}
			// onLayout may have wrapped mStartAngle, so the difference can exceed half a turn.
			// Folding it into -180..180 takes the shorter way: 350 becomes -10.
			if(angle3>180){
				angle3=angle3-360;
			}else if(angle3<-180){
				angle3=360+angle3;
			}
				Log.i("test", mTmpAngle+"mTmpAngle"+"angle1"+angle3+"mPressAngle"+mPressAngle+"mStartAngle"+mStartAngle);
				// The runnable is posted, not run, so it starts after this event is finished.
				post(mFlingRunnable = new AutoFlingRunnable(false, angle3));

			// 速度检测，检测用户是否是要滑动
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			if (Math.abs((int) velocityTracker.getYVelocity()) > mMinimumVelocity) {
				getChildCount();
			}

			// The tracker is recycled at the end of each gesture, and the next event obtains a new
			// one.
			releaseVelocityTracker();

			// A turn of more than 8 degrees consumes the release, so the image's click listener
			// does not fire after a spin.
			if (Math.abs(mTmpAngle) > NOCLICK_VALUE) {
				return true;
			}
			break;

			
		}
		// DOWN, MOVE and small releases also go through normal dispatch, so children still get
		// their touches.
		return super.dispatchTouchEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claiming every event means the gesture stays with this layout when it starts outside a
		// child.
		return true;
	}
	public void fling(int velocityY) {
		if (getChildCount() > 0) {
			// Starts a vertical fling from the current scroll position, bounded between y 0 and
			// 2000, and redraws.
			mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, 2000);
			awakenScrollBars(mScroller.getDuration());
			invalidate();
		}
	}

	void init(Context context) {
		mScroller = new Scroller(getContext());
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);
		final ViewConfiguration configuration = ViewConfiguration.get(context);

		// The platform's touch slop and fling speed bounds, scaled for the screen.
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int resWidth = 0;
		int resHeight = 0;

		/**
		 * 根据传入的参数，分别获取测量模式和测量值
		 */
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		/**
		 * 如果宽或者高的测量模式非精确值
		 */
		if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
			// 主要设置为背景图的高度
			resWidth = getSuggestedMinimumWidth();
			// 如果未设置背景图片，则设置为屏幕宽高的默认值
			resWidth = resWidth == 0 ? getDefaultWidth() : resWidth;

			resHeight = getSuggestedMinimumHeight();
			// 如果未设置背景图片，则设置为屏幕宽高的默认值
			resHeight = resHeight == 0 ? getDefaultWidth() : resHeight;
		} else {
			// 否则直接设置为测量的大小
			resWidth = resHeight = Math.min(widthSize, heightSize);
		}

		// Unless both specs are EXACTLY, the size comes from the background or the screen.
		// Otherwise it is a square: an exact 1080x1500 gives 1080x1080.
		setMeasuredDimension(resWidth, resHeight);

		// 获得半径
		mRadius = Math.max(getMeasuredWidth(), getMeasuredHeight());

		// 菜单项的个数
		final int count = getChildCount();

		// With mRadius 1000, the selected item is 450 wide and 252 high (0.56). The others are 300
		// wide and 165 high (0.55).
		childViewMaxwidth = (int) (mRadius * 0.45);
		childViewMinwidth = (int) (mRadius * 0.3);

		// 测量menu item的宽/高
		int childSize = (int) (mRadius * RADIO_DEFAULT_CHILD_DIMENSION);
		// Every visible child is measured at a quarter of mRadius. onLayout then gives the sizes
		// above directly to child.layout.
		int childMode = MeasureSpec.EXACTLY;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// 计算menu item的测量值
			int makeMeasureSpec = -1;

			makeMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, childMode);
			child.measure(makeMeasureSpec, makeMeasureSpec);
		}

		// 布局的内边距
		mPadding = RADIO_PADDING_LAYOUT * ScreenAdapterUtil.density;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// angleDelay below is 360 / childCount in float arithmetic, so the items go round exactly
		// once, and an empty layout places nothing.
		int layoutRadius = mRadius;
		// Laying out the child views
		final int childCount = getChildCount();

		int left, top;
		// menu item 的尺寸
		int cWidth =10;
		int cHeight =12;

		// 根据menu item的个数，计算角度

		float angleDelay = 360f / childCount;

		// 遍历去设置menuitem的位置
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				// A GONE child still takes its slot, so the others stay in place.
				mStartAngle += angleDelay;
				continue;
			}

			// 转到顶部（270度）附近的项成为选中项
			if (Math.abs(mStartAngle - 270) < angleDelay / 2.0f) {
				// The child within half a slot of the top becomes selected. The listener only
				// hears about it when the index changes, not on every pass.
				if (currentItme != i) {
					currentItme = i;
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.itemSelected(child, currentItme);
					}
				}

			}

			if (i == currentItme) {
				cWidth = childViewMaxwidth;
				cHeight = (int) (childViewMaxwidth * 0.56);
				
				child.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "lanveria_ad_sector_select_bg_item"));
			} else {
				cWidth = childViewMinwidth;
				cHeight =(int) (childViewMinwidth * 0.55);
				child.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "lanveria_ad_sector_unselect_bg_item"));
			}
			// 如果小于0，使其始终为正
			mStartAngle %= 360;
			
			// Java's % keeps the sign, so -30 stays -30 and becomes 330 here. The angle ends up in
			// 0..360.
			if(mStartAngle > 360f) {
				mStartAngle = mStartAngle - 360;
			} else if(mStartAngle < 0f) {
				mStartAngle = mStartAngle + 360;
			}
			// 中心点到menu item中心的距离
			float tmp = layoutRadius/2f - cWidth/2 - mPadding;

			// The distance from the centre is half of mRadius, minus half the width, minus
			// mPadding. Example: mRadius 1000, mPadding 80, width 450 gives 195. At 270 degrees
			// the item box is x 500-225 = 275 and y 500-195-225 = 80.
			if (i == currentItme) {
				left = layoutRadius / 2
						+ (int) Math.round(tmp * Math.sin(Math.toRadians(mStartAngle))
								- 1f * cWidth *0.5F);
				top = layoutRadius / 2
						+ (int) Math.round(tmp * Math.cos(Math.toRadians(mStartAngle))
								- 1f * cWidth * 0.5F);
				// The cosine value in top is used as the left edge and the sine value in left as
				// the top edge. This puts 270 degrees at the top.
				child.layout(top, left, top+cWidth, left+cHeight);
				updateView(i,cWidth,cHeight);
			} else {
				// Unselected items get half the size difference added to their vertical
				// coordinate, which here is the variable named left.
				left = layoutRadius / 2 + ((childViewMaxwidth - childViewMinwidth)/2)
						+ (int) Math.round(tmp * Math.sin(Math.toRadians(mStartAngle))
								- 1f * cWidth *0.5F);
				
				top = layoutRadius / 2
						+ (int) Math.round(tmp * Math.cos(Math.toRadians(mStartAngle))
								- 1f * cWidth * 0.5F);
				child.layout(top, left, top+cWidth, left+cHeight);
				updateView(i,cWidth,cHeight);
			}
				
			// Moves on by one slot for the next child. After the loop the angle has gained exactly
			// 360.
			mStartAngle += angleDelay;
			
		}

	}
	 
	public void updateView(int i,int cWidth, int cHeight){
		View child =  getChildAt(i);
		// Requires mAppList to have an entry at every child index.
		AdEntity entity = mAppList.get(i);
		RelativeLayout mLayout = (RelativeLayout) child.findViewById(ResourceUtil.getId(getContext(), "lanveria_ad_rl_sector"));
		  ImageView image = (ImageView) child.findViewById(ResourceUtil.getId(getContext(), "lanveria_id_circle_menu_item_image"));
		  HorizontalProgressBarView  progressbar = (HorizontalProgressBarView) child.findViewById(ResourceUtil.getId(getContext(), "lanveria_ad_progressbar"));
		  // The bar is hidden first and shown again only if a download in the shared map matches
		  // this entry's adgroup id.
		  progressbar.setVisibility(View.GONE);
		  for (Map.Entry<Long, AdEntity> m : DownloadCompleteBroadcastReceiver.downLoadHashMap.entrySet()) {
			  AdEntity downEntity = m.getValue();
			  if(entity.getAdgroup_id() == downEntity.getAdgroup_id() ){
				  // Sizes are copied from the download entry only while this entry's own downSize
				  // is 0.
				  if(!(entity.getDownSize() != 0)){
					  entity.setDownSize(downEntity.getDownSize());
					  entity.setTotalSize(downEntity.getTotalSize());
				  }
				
				  double percent = (entity.getDownSize()/entity.getTotalSize())*100;
				  progressbar.setProgress((int) (percent));
				  progressbar.setVisibility(View.VISIBLE);
			  }
		  }
		  
		  LayoutParams relativeLayout =mLayout.getLayoutParams(); 
		  LayoutParams attributeImage =image.getLayoutParams(); 
		  LayoutParams attrProgressbar =progressbar.getLayoutParams();
		  image.setScaleType(ImageView.ScaleType.FIT_XY);
 		  // The selected image fills 85% by 80% of its slot, so 450x252 becomes 382x201. Others
 		  // fill 90% by 85%.
 		  if(i == currentItme){
			  relativeLayout.width =(int)(cWidth*0.85);
			  relativeLayout.height = (int)(cHeight*0.8);
			  attributeImage.width = (int)(cWidth*0.85);
			  attributeImage.height = (int)(cHeight*0.8);
			  attrProgressbar.width =(int)(cWidth*0.85);
			  attrProgressbar.height = (int)(cHeight*0.8);
 		  }else{
 			 relativeLayout.width = (int)(cWidth*0.9);
 			relativeLayout.height = (int)(cHeight*0.85);
 			 attributeImage.width =(int) (cWidth*0.9);
			 attributeImage.height = (int)(cHeight*0.85);
			 attrProgressbar.width =(int) (cWidth*0.9);
			  attrProgressbar.height = (int)(cHeight*0.85);
 		  }
 		  mLayout.setLayoutParams(relativeLayout);
 		  image.setLayoutParams(attributeImage);
 		  progressbar.setLayoutParams(attrProgressbar);
		
		
	}
	public void setFlingableValue(int mFlingableValue) {
		this.mFlingableValue = mFlingableValue;
	}

	public void setMenuAdapter(List<AdEntity> mAppList) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Child 0 starts at the top and is selected.
		currentItme = 0;
		mStartAngle=270;
		this.mAppList = mAppList;
		for(int i=0;i<mAppList.size();i++){
			// The final copy lets each click listener report its own list position.
			final int index = i;
			AdEntity entity = mAppList.get(i);
			// Inflating against this view without attaching gives layout params from this
			// ViewGroup. addView below attaches the view.
			View view = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "lanveria_ad_sector_menu_item"), this, false);
			ImageView image = (ImageView) view.findViewById(ResourceUtil.getId(getContext(), "lanveria_id_circle_menu_item_image"));
			 if (image != null) {
				  image.setVisibility(View.VISIBLE);
				  ImageLoader.getInstance().load(entity.getHdpiImageurl(), image, ResourceUtil.getDrawableId(getContext(), "lanveria_ad_act_bg"));
				  image.setOnClickListener(new View.OnClickListener() {

		                @Override
		                public void onClick(View v) {
		                    if (mOnMenuItemClickListener != null) {
		                    	mOnMenuItemClickListener.itemClick(v,index);
		                    }
		                }
		            });
			 }
			 addView(view);
			
		}
	
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener mOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = mOnMenuItemClickListener;
	}

	public void setPadding(float padding) {
		// onMeasure sets mPadding again from the density, so this value lasts only until the next
		// measure.
		mPadding = padding;
	}

	/**
	 * 自动滚动的Runnable
	 * 
	 *
	 */
	private class AutoFlingRunnable  implements Runnable {
		private boolean angelPerSecond;
		int angleCount=0;
		int currentAngleCount=0;
		double mflingAngels;
		double OffsetAngle=0;
		public AutoFlingRunnable(boolean floatAngel, double flingAngels) {
			this.angelPerSecond = floatAngel;
			this.mflingAngels = flingAngels;
			// Splits the turn into whole 5-degree steps plus a signed remainder. 23 gives 4 steps
			// and then 3; -10 gives 2 steps and then -0.
			angleCount =Math.abs((int)(mflingAngels/5));
			OffsetAngle = this.mflingAngels % 5;
		}
		@Override
		public void run() {
			// After the last step the remainder is applied and touches are allowed again. A turn
			// under 5 degrees finishes on the first run.
			if(angleCount==currentAngleCount){
				mStartAngle+=OffsetAngle;
				requestLayout();
				isFling = false;
				
			}else{
				if(mflingAngels>0){
					mStartAngle+=5;
				}else{
					mStartAngle+=-5;
				}
				currentAngleCount++;
				isFling = true;
				// Each step posts this runnable again 50 ms later until the step count is reached.
				postDelayed(this, 50);
				requestLayout();
			}
			
		}
	}
	
	
	

	/**
	 * 点击的回调接口
	 * 
	 *
	 */
	public interface OnMenuItemClickListener {
		/**
		 * itemClick comes from an image tap with its list index. itemSelected comes from onLayout
		 * when a new child reaches the top.
		 */
		void itemClick(View view, int pos);
		void itemSelected(View view, int pos);
	}
}
