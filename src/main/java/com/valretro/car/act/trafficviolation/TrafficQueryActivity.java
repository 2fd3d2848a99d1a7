/*
 * Shows the saved traffic-violation lookups from a local database and lets the user re-run one or
 * start a new lookup. init() builds the adapter around mList and opens tHDB, so it must run in
 * onCreate before onResume reloads the rows. Each onResume reloads the rows from tHDB.getGroupList
 * and refreshes the adapter, so the list matches the database whenever the screen returns to the
 * front. Tapping a row sends that record's citycode, hpbm, engineno and classno to
 * TrfficviolationList with needAdd "no"; tapping the header opens TrfficviolationActivity to enter
 * a new vehicle.
 */
package com.valretro.car.act.trafficviolation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.adapter.TrafficQueryAdapter;
import com.valretro.car.bean.TrafficHistoryBean;
import com.valretro.car.sqlite.TrafficHistoricalRecordDB;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;

/**
 * 违章查询
 * 
 */
public class TrafficQueryActivity extends CO_BaseActivity implements
        View.OnClickListener {

    /** listview */
    private PullRefreshAndSlideListView newTrafficQuery_Listview;
    /** listview数据集合 */
    private ArrayList<TrafficHistoryBean> mList = new ArrayList<TrafficHistoryBean>();
    /** listview 适配器 */
    private TrafficQueryAdapter mAdapter;
    /** 点击查询 */
    private RelativeLayout newTrafficQuery_relative;
    /** 违章查询数据库操作 */
    private TrafficHistoricalRecordDB tHDB;
    /**
     * Holds the record of the last tapped row; each item click replaces it before its values are
     * copied into the intent.
     */
    private TrafficHistoryBean mTrafficHistoryBean = new TrafficHistoryBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_query_activity);
        init();
        click();
    }

    /**
     * 从数据库刷新查询记录列表
     */
    @Override
    protected void onResume() {
        // Clearing and refilling the same list object matters: the adapter was built around mList
        // in init(), so assigning a new list here would leave the adapter showing the old rows.
        mList.clear();
        mList.addAll(tHDB.getGroupList(tHDB));
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Order matters: mAdapter must exist before setAdapter below, and tHDB must be set before
     * onResume first calls getGroupList.
     */
    protected void init() {
        setPageTitle("违章查询");
        addActivity(this);
        // 初始化数据源
        mAdapter = new TrafficQueryAdapter(this, mList);
        // 初始化数据库操作
        tHDB = new TrafficHistoricalRecordDB(this);
        // 设置
        newTrafficQuery_relative = (RelativeLayout) findViewById(R.id.newTrafficQuery_relative);
        // 下拉刷新
        newTrafficQuery_Listview = (PullRefreshAndSlideListView) findViewById(R.id.newTrafficQuery_Listview);
        newTrafficQuery_Listview.setAdapter(mAdapter);
        // Only sliding stays on; refresh and load-more are off because rows come only from the
        // database reload in onResume.
        newTrafficQuery_Listview.setCanLoadMore(false);
        newTrafficQuery_Listview.setAutoLoadMore(false);
        newTrafficQuery_Listview.setCanRefresh(false);
        newTrafficQuery_Listview.setCanSlide(true);

        newTrafficQuery_Listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The row is read through the list view's own adapter rather than straight
                        // from mList; a null adapter ends in a toast instead of an intent.
                        ListAdapter listAdapter = newTrafficQuery_Listview
                                .getAdapter();
                        if (listAdapter != null) {
                            mTrafficHistoryBean = (TrafficHistoryBean) listAdapter
                                    .getItem(position);
                            Intent intent = new Intent(
                                    TrafficQueryActivity.this,
                                    TrfficviolationList.class);
                            intent.putExtra("citycode",
                                    mTrafficHistoryBean.getCitycode());
                            intent.putExtra("hpbm",
                                    mTrafficHistoryBean.getHpbm());
                            intent.putExtra("engineno",
                                    mTrafficHistoryBean.getEngineno());
                            intent.putExtra("classno",
                                    mTrafficHistoryBean.getClassno());
                            // "no" here, versus "yes" from TrfficviolationActivity, tells
                            // TrfficviolationList the lookup came from an existing history row.
                            intent.putExtra("needAdd", "no");
                            startActivity(intent);
                        } else {
                            CommonUtils.showToastShort(
                                    TrafficQueryActivity.this, "信息丢失");
                        }
                    }
                });
    }

    /**
     * 管理器单击事件
     */
    protected void click() {
        newTrafficQuery_relative.setOnClickListener(this);// 设置

    }

    @Override
    public void onClick(View v) {
        // Only the header id is handled; clicks on any other view fall through the switch and do
        // nothing.
        switch (v.getId()) {
            // 设置
            case R.id.newTrafficQuery_relative:
                Intent newTrafficQueryintent = new Intent(
                        TrafficQueryActivity.this, TrfficviolationActivity.class);
                startActivity(newTrafficQueryintent);
                break;
        }
    }

}
