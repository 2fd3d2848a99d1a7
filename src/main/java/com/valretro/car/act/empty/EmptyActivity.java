/*
 * Shows a placeholder screen whose title comes from the "titleForEmpty" intent extra and whose
 * only control is a back button that closes it. The layout is set before init so the title-bar
 * views exist. A failure in init is logged instead of crashing, and the activity is still
 * registered through addActivity.
 */
package com.valretro.car.act.empty;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;

public class EmptyActivity extends CO_BaseActivity{
    private static final String TAG = "ConvenienceMedical.EmptyActivity";
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_empty);
            try {
                init();
            } catch (Throwable tr) {
                Log.e(TAG+"onCreate", "Create activity exception,", tr);
            }
            addActivity(EmptyActivity.this);
        }

        private void init() {
            // If the extra is absent, getStringExtra returns null and that null is passed on to
            // setPageTitle unchanged.
            String  titleForEmpty = getIntent().getStringExtra("titleForEmpty");
            setPageTitle(titleForEmpty);
            setleftButton(R.drawable.back, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();					
                }
            });
            setRightBtnVisible(View.GONE);			
        }

    @Override
    public void release() {
        super.release();
    }
}
