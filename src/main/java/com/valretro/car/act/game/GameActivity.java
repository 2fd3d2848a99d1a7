/*
 * Shows a screen whose content comes entirely from the gameactivity layout, with no setup beyond
 * the base activity.
 */
package com.valretro.car.act.game;

import android.os.Bundle;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;

public class GameActivity extends CO_BaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameactivity);
    }

}
