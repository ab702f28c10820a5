/*
 * Lays adapter views left to right at their natural width and the view's full height, and turns
 * touches into sideways scrolling and item clicks. setAdapter builds every child at once with no
 * recycling, and onLayout places them. A GestureDetector receives every touch and either shifts
 * scrollX within the content's width or finds the child under a tap and reports it through
 * performItemClick.
 */
package com.CustomComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list whose items stand side by side and scroll sideways; a tap on an item reaches the
 * OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final GestureDetector gestures;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Claiming the down event is what lets the detector go on to see the
						// scroll and tap-up that follow it.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// The furthest scroll is the last child's right edge minus the view's
						// width: children ending at 900 in a 600-wide view allow 0 to 300. With no
						// children, or content narrower than the view, the clamp below pins the
						// scroll to 0.
						int end = getChildCount() == 0 ? 0 : getChildAt(
								getChildCount() - 1).getRight() - getWidth();
						scrollTo(Math.max(0, Math.min(end,
								getScrollX() + (int) distanceX)), 0);
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// Child bounds are in content coordinates, so the touch x is shifted by
						// the scroll before the hit test.
						float x = e.getX() + getScrollX();
						for (int i = 0; i < getChildCount(); i++) {
							View child = getChildAt(i);
							if (x >= child.getLeft() && x < child.getRight())
								return performItemClick(child, i,
										adapter.getItemId(i));
						}
						return false;
					}
				});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		scrollTo(0, 0);
		for (int i = 0; i < adapter.getCount(); i++) {
			addViewInLayout(adapter.getView(i, null, this), -1,
					new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}
}
