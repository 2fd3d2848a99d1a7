/*
 * An Android screen for editing one piece of text. It takes a title, the starting text and a hint
 * from the launching Intent, and returns the trimmed text to the caller when Save is pressed.
 * onCreate sets the layout and registers the activity, then init reads the three extras, fills the
 * views and wires the back and save buttons. doSave sets RESULT_OK with the text only when the
 * text is non-empty, and it closes the screen either way.
 */
package com.valretro.car.act.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;

public class VPersionChangeText extends CO_BaseActivity {
	// 个人设置修改
	private EditText edit_for_change;
	private TextView txt_hint;
	private Button btn_save;

	private static final String TAG = "ConvenienceMedical."
			+ VPersionChangeText.class.getSimpleName();

	/**
	 * These keys name the extras a caller passes in; KEY_TEXT_FOR_CHANGE is also the key of the
	 * edited text in the result Intent.
	 */
	public static final String KEY_TEXT_FOR_TITLE = "key_text_for_title";
	public static final String KEY_TEXT_FOR_CHANGE = "key_text_for_change";
	public static final String KEY_TEXT_FOR_HINT = "key_text_for_hint";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.personal_center_change_text);
			addActivity(this);
			// The inner try logs a failure in init with its stack trace, while the layout set
			// above stays on screen.
			try {
				init();
			} catch (Throwable tr) {
				Log.e(TAG + "onCreate", "Create activity error,", tr);
			}
		} catch (Throwable tr) {
			Log.e(TAG, tr.getMessage() + "");
		}
	}

	public void init() {
		try {
			setleftButton(R.drawable.back, "", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			edit_for_change = (EditText) findViewById(R.id.edit_for_change);
			txt_hint = (TextView) findViewById(R.id.txt_hint);
			btn_save = (Button) findViewById(R.id.btn_save);

			String strTitle = getIntent().getStringExtra(
					VPersionChangeText.KEY_TEXT_FOR_TITLE);
			String strForChange = getIntent().getStringExtra(
					VPersionChangeText.KEY_TEXT_FOR_CHANGE);
			String strHint = getIntent().getStringExtra(
					VPersionChangeText.KEY_TEXT_FOR_HINT);

			if (!CommonUtils.isEmpty(strTitle)) {
				setPageTitle(strTitle);
			} else {
				setPageTitle("修改文本");
			}

			if (!CommonUtils.isEmpty(strForChange)) {
				edit_for_change.setText(strForChange);
				// This puts the cursor after the last character, so "abc" gives selection 3 and
				// new typing appends.
				edit_for_change.setSelection(strForChange.length()); 
			} else {
				edit_for_change.setText("");
			}

			if (!CommonUtils.isEmpty(strHint)) {
				txt_hint.setText(strHint);
			} else {
				txt_hint.setText("");
			}

			btn_save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doSave();
				}
			});

		} catch (Throwable tr) {
			Log.e(TAG, tr.getMessage() + "");
		}
	}

	private void doSave() {
		try {
			// Trimming removes outer spaces only, so "  a b  " is returned as "a b".
			String strForChange = edit_for_change.getText().toString().trim();
			// Blank input or the back button sets no result, so the caller sees the Activity
			// default, RESULT_CANCELED.
			if (!CommonUtils.isEmpty(strForChange)) {
				Intent intent = new Intent();
				intent.putExtra(KEY_TEXT_FOR_CHANGE, strForChange);
				setResult(RESULT_OK, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs even when reading the text throws, so Save always closes the screen.
		finish();
	}
}
