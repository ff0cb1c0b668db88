package com.brarofen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarofen.global.Constant;
import com.brarofen.layout.StartPageEnd;

/**
 * Intro pages: one page per picture of Constant.START_PAGE_IMGS, the last one a StartPageEnd
 * whose button leaves. Opened from the welcome screen it goes on to the main screen; opened from
 * the settings it just closes.
 */
public class StartPageAcitvity extends Activity {

	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewPager = new ViewPager(this);
		mViewPager.setAdapter(new StartPageAdapter());
		setContentView(mViewPager);
	}

	private View.OnClickListener mEndOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The welcome screen finishes after starting this one, which leaves it the task root.
			if (isTaskRoot()) {
				startActivity(new Intent(StartPageAcitvity.this, FrameworkActivity.class));
			}
			finish();
		}
	};

	private class StartPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Constant.START_PAGE_IMGS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page;
			if (position == getCount() - 1) {
				StartPageEnd end = new StartPageEnd(StartPageAcitvity.this);
				end.mImg.setImageResource(Constant.START_PAGE_IMGS[position]);
				end.mBtn.setOnClickListener(mEndOnClickListener);
				page = end;
			} else {
				ImageView img = new ImageView(StartPageAcitvity.this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setImageResource(Constant.START_PAGE_IMGS[position]);
				page = img;
			}
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
