/*
 * Scroll view that calls the registered listener's ScrollBottom whenever an overscroll happens
 * while the viewport's bottom edge has reached the end of the content.
 */
package com.valretro.car.views.WaterFall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	protected Context ctx = null;
	protected OnScrollStateChanged sc = null;
	
	public CustomScrollView(Context context) {
		super(context);
		ctx = context;
	} 

	public CustomScrollView(Context context,AttributeSet attr){
		super(context,attr);
	}

	public void setOnScrollStateChanged(OnScrollStateChanged _sc){
		sc = _sc;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// With scrollY 800, height 600 and range 1400, 1400 >= 1400, so the bottom callback fires.
		if (this.getScrollY()+this.getHeight() >= computeVerticalScrollRange()) {
			if (sc != null) {
				sc.ScrollBottom();
			}
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	public interface OnScrollStateChanged{
		void ScrollTop();
		void ScrollBottom();
	}
}
