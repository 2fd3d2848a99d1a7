package com.valretro.car.views.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText whose right compound drawable, when one is set, works as a clear button: a tap on it
 * empties the text.
 */
public class DeleteEditText extends EditText {

	public DeleteEditText(Context context) {
		super(context);
	}

	public DeleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable right = getCompoundDrawables()[2];
		if (right != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getCompoundPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
