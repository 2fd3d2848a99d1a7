/*
 * Turns the repair-appointment shop list into a maintenance list. It swaps in Order_main_adapter
 * over the inherited result list, fixes BTYPE to 2, sets the title, and routes every page request
 * to GetList with type "2".
 */
package com.valretro.car.act.yuyuebaoyang;

import android.content.Context;
import android.os.Handler;

import com.valretro.car.act.yueweixiu.Yuyueweixiu_main_activity;
import com.valretro.car.adapter.Order_main_adapter;

public class OrderMaintainListActivity extends Yuyueweixiu_main_activity{
    
    @Override
    protected void activityWillInit() {
        this.addActivity(this);
        // The adapter is built here over the inherited resultList, so later fills of that list
        // show up once the adapter is notified.
        main_adapter = new Order_main_adapter(ME, resultList);
        BTYPE = 2;
    }

    @Override
    protected void activityDidInit() {
        this.initTitle("预约保养", 2);
    }

    @Override
    protected void GetBuslist(Context pContext, Handler pHandler, String pBTYPE,
            String pKM, String pCITYCODE, String pDISCODE, String pDESCCODE,
            int pPage, int pPagerows) {
        // pBTYPE is ignored and "2" is forwarded, so paging and filtering always query maintenance
        // entries whatever type the parent passes.
        this.GetList(pContext, pHandler, "2", pKM, pCITYCODE, pDISCODE, pDESCCODE, pPage, pPagerows);
    }
    
}
