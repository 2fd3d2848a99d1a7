/*
 * Activity that hides the base title and places a TrafficViewPageFragment into the center_frame
 * container of its layout, registering itself with addActivity before doing so.
 */
package com.valretro.car.act.trafficIllegal;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;

public class TrafficIllegalMaintainList extends CO_BaseActivity {
    private TrafficViewPageFragment viewPageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because the fragment transaction targets
        // R.id.center_frame inside it.
        setContentView(R.layout.center_frame);
        addActivity(this);
        init();
    }

    private void init() {
        hideBaseTitle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        viewPageFragment = new TrafficViewPageFragment();
        transaction.replace(R.id.center_frame, viewPageFragment);
        transaction.commit();
    }
}
