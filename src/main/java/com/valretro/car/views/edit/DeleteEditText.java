package com.valretro.car.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText type that the forms' layouts name.
 */
public class DeleteEditText extends EditText {

	public DeleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
