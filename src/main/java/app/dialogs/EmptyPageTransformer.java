package app.dialogs;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager page transformer that leaves the pages as they are.
 */
public class EmptyPageTransformer implements ViewPager.PageTransformer{
	/**
	 * Runs for every visible page on each scroll; the empty body keeps the ViewPager's default
	 * slide.
	 */
	public void transformPage(View page, float position){}
}
