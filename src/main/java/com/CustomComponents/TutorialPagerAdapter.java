/*
 * Supplies the three tutorial images to a ViewPager, each a full-stretch ImageView made when the
 * pager asks for it and removed when the pager drops it. The page object is the view itself, which
 * is why isViewFromObject compares identity.
 */
package com.CustomComponents;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bling.decostudiophotoeditor.R;
import com.evlalor.Editor;

/**
 * The first-start tutorial's pages; a tap on the last one hides the tutorial.
 */
public class TutorialPagerAdapter extends PagerAdapter {

	private static final int[] PAGES = { R.drawable.tutorial_1,
			R.drawable.tutorial_2, R.drawable.tutorial_3 };

	private final Context context;

	public TutorialPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setImageResource(PAGES[position]);
		// Only the last page listens for clicks, so the tutorial can be left only after paging to
		// its end.
		if (position == PAGES.length - 1) {
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor.hideTutorial();
				}
			});
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
