/*
 * Reuses the repair-appointment detail screen for maintenance bookings by fixing the business type
 * to "2", reading the "APID" extra before initialisation, and relabelling the shop call button
 * once the layout exists.
 */
package com.valretro.car.act.yuyuebaoyang;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.valretro.car.R;
import com.valretro.car.act.yueweixiu.Yuyueweixin_info_activity;
import com.valretro.car.util.networkExtention.BusInfoExtention;

public class OrderMaintainInfoActivity extends Yuyueweixin_info_activity{
    
    private String mAPID;
    private Button phoneBtn;
    @Override
    protected void activityWillInit() {
        this.addActivity(this);
        // The cast assumes the "APID" extra is a String or absent; when absent, mAPID stays null.
        mAPID = (String)getIntent().getSerializableExtra("APID");
        mBTYPE = "2";
    }
    
    @Override
    protected void GetBusInfo(Context pContext, Handler pHandler, long BID, String BTYPE) {
        showProgressDialog("加载中", true);
        BusInfoExtention bie = new BusInfoExtention();
        // The BTYPE argument is not used here; the literal "2" is always sent, so the request type
        // matches the mBTYPE set in activityWillInit.
        bie.GetBusInfo(pContext, pHandler, BID, "2");
    }

    @Override
    protected void activityDidInit() {
        // findViewById only works after the layout is set, which is why this lookup is in
        // activityDidInit rather than activityWillInit.
        phoneBtn = (Button)findViewById(R.id.shop_call_button);
        phoneBtn.setText("预约保养");
        super.activityDidInit();
    }
}
