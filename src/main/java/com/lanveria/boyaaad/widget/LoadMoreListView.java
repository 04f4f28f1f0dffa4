/*
 * A ListView that appends a footer with a progress bar and asks a listener for more items when the
 * user scrolls to the end. It registers itself as the framework scroll listener, stores the
 * caller's listener separately and forwards every event, so it can track scroll state and test the
 * end condition in each onScroll. mIsLoadingMore blocks repeat requests until the caller calls
 * onLoadMoreComplete.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanveria.boyaaad.util.ResourceUtil;

/**
 * Adds load more listener capability to a ListView.
 * <p/>
 * <p>To add listener to your ListView:
 * <pre class="prettyprint">
 * mListView = (LoadMoreListView) findViewById(R.id.listView1);
 * mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
 *
 * public void onLoadMore() {
 * // Do the work to load more items (e.g. from a Server) 
 * // and update your List and/or Adapter on the UI thread.
 * }
 * });
 * </pre>
 * <p>And when your load more complete (e.g. from a Server)
 * <pre class="prettyprint">
 * mListView.onLoadMoreComplete();
 * </pre>
 *
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = "LoadMoreListView";

	private RelativeLayout mFooterView;
	private View mLoadMoreView;
	private LayoutInflater mInflater;
	private int mCurrentScrollState;
	private OnLoadMoreListener mOnLoadMoreListener;
	private OnScrollListener mOnScrollListener;
	private ProgressBar mProgressBarLoadMore;
	private boolean mIsLoadingMore = false;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this list as parent but not attached, then added as a footer during
		// construction, so it is in place before any adapter is set.
		mFooterView = (RelativeLayout) mInflater.inflate(
				ResourceUtil.getLayoutId(context, "lanveria_ad_load_more_footer"), this,
				false);
		mProgressBarLoadMore = (ProgressBar) mFooterView
				.findViewById(ResourceUtil.getId(context,"load_more_progressBar"));
		mLoadMoreView = mFooterView.findViewById(ResourceUtil.getId(context,
				"load_more_view"));
		addFooterView(mFooterView);

		// Calls the super method because the override below only stores the caller's listener;
		// this keeps this class as the one receiving events.
		super.setOnScrollListener(this);
	}

	public boolean isLoadingMore() {
		return mIsLoadingMore;
	}

	public void onLoadMore() {
		Log.d(TAG, "onLoadMore");
		if (mOnLoadMoreListener != null) {
			mOnLoadMoreListener.onLoadMore();
		}
	}

	/**
	 * Only clears the flag and hides the progress bar; mLoadMoreView keeps its visibility.
	 */
	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
		mProgressBarLoadMore.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (null != mOnScrollListener) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		if (null != mOnLoadMoreListener) {
			// Equal counts mean every row, footer included, fits on screen; the footer content is
			// hidden and no load is requested.
			if (visibleItemCount == totalItemCount) {
				// if mListView's height is so high to show all footerView
				mLoadMoreView.setBackgroundColor(android.R.color.black);
				mProgressBarLoadMore.setVisibility(View.GONE);
				mLoadMoreView.setVisibility(View.GONE);

			} else {

				// True when the last row, which is the footer, is visible. For example, first 10,
				// visible 6 and total 16 give 16 >= 16. A load also needs no load already running
				// and a scroll state other than IDLE, so layout passes without user scrolling do
				// not trigger one.
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
				if (!mIsLoadingMore && loadMore
						&& mCurrentScrollState != SCROLL_STATE_IDLE) {
					mLoadMoreView.setVisibility(View.VISIBLE);
					mProgressBarLoadMore.setVisibility(View.VISIBLE);
					onLoadMore();
					// Stays set until the caller calls onLoadMoreComplete, which blocks further
					// requests while scrolling continues.
					mIsLoadingMore = true;
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The state is stored before forwarding so that the next onScroll sees whether the user is
		// scrolling.
		this.mCurrentScrollState = scrollState;
		if (null != mOnScrollListener) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.mOnLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.mOnScrollListener = onScrollListener;
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
}
