package app.dialogs;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Implements the ViewPager listener interface and adds no behavior of its own.
 */
public class EmptyPageListener implements ViewPager.PageTransformer{
	public void transformPage(View page, float position){}
}
