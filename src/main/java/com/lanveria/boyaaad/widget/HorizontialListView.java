/*
 * Lays out every item view of an adapter in one horizontal LinearLayout inside a scroll view, with
 * no view recycling by scroll position. setAdapter registers an observer, so each data change runs
 * fillRow again; fillRow reuses children in place and gives each one a click listener for its
 * position.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the classify wall: the adapter's items side by side, scrolled by hand, redrawn when the
 * adapter's data changes. A tap on an item goes to the item click listener (with no parent view).
 */
public class HorizontialListView extends HorizontalScrollView {
	/**
	 * The scroll view's only direct child, because HorizontalScrollView allows one; all item views
	 * live in it.
	 */
	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	/**
	 * Kept as a single instance so the same observer can be unregistered from the previous
	 * adapter.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// A null adapter throws here. The observer is registered before the first fill, so every
		// later change redraws the row.
		adapter.registerDataSetObserver(mObserver);
		fillRow();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Scrolls back to the first item.
	 */
	public void moveTofront() {
		smoothScrollTo(0, 0);
	}

	/**
	 * Gives each item view back to the adapter to reuse, adds the new ones and drops the extra.
	 */
	private void fillRow() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = mRow.getChildAt(i);
			View item = mAdapter.getView(i, old, mRow);
			// getView may return the view it was given; only when it returns a different view is
			// the child at i replaced.
			if (item != old) {
				if (old != null) {
					mRow.removeView(old);
				}
				mRow.addView(item, i);
			}
			// A new listener is set on every fill, so each click reports the item's position in
			// the current data.
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// The AdapterView argument is null because this row is not an AdapterView,
						// so a listener must not rely on it.
						mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
					}
				}
			});
		}
		// For example, after the data shrinks from 5 items to 3, children 3 and 4 are removed.
		if (mRow.getChildCount() > count) {
			mRow.removeViews(count, mRow.getChildCount() - count);
		}
	}
}
