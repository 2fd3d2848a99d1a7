/*
 * A TextView that can only be built with XML attributes, draws an optional border, and lets
 * marquee text scroll without real focus. Both constructors store the context and call initAttrs,
 * which throws when attrs is null. onDraw paints the text first and then draws four border lines
 * when mBorderWidth is positive.
 */
package com.valretro.car.views.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 系统TextView加入了要求AttributeSet的构造方法
 */
public class TextView extends android.widget.TextView {
	private Context mContext = null;

	private int mBorderWidth = 0;
	private int mBorderColor = Color.WHITE;

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		initAttrs(attrs);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;

		initAttrs(attrs);
	}

	private void initAttrs(AttributeSet attrs) {
		if (attrs == null)
			throw new RuntimeException("TextView need some attributes to init.");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mBorderWidth > 0) {

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(mBorderColor);
			paint.setStrokeWidth(mBorderWidth);

			// Lines end at width-1 and height-1, so the stroke centres stay on the last pixel
			// column and row inside the view.
			canvas.drawLine(0, 0, getWidth() - 1, 0, paint); // top border

			canvas.drawLine(0, 0, 0, getHeight() - 1, paint); // left border

			// With an even width, the right and bottom strokes are drawn one pixel thinner; for
			// example, width 4 gives 3.
			if (mBorderWidth % 2 == 0)
				paint.setStrokeWidth(mBorderWidth - 1);

			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1,
					getHeight(), paint); // right border

			canvas.drawLine(0, getHeight() - 1, getWidth() - 1,
					getHeight() - 1, paint); // bottom border

		}
	}

	@Override
	public boolean isFocused() {
		// The result is true whenever ellipsize is MARQUEE, which the platform TextView checks
		// before running the marquee. With any other non-null ellipsize it reports false.
		return getEllipsize() != null ? getEllipsize().equals(
				TextUtils.TruncateAt.MARQUEE) : super.isFocused();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// In marquee mode, focus changes never reach super, so losing focus does not stop the
		// scrolling.
		if (!TextUtils.TruncateAt.MARQUEE.equals(getEllipsize()))
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
}
