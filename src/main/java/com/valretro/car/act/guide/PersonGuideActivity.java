/*
 * Entry page of the guide flow: a ViewPager holds two inflated body views, front at index 0 and
 * back at index 1, and each tappable region opens guide2Activty with a fixed id string. A row of
 * dot images marks the current page by disabling its dot. The page pushes itself into GuideSession
 * on creation and clears that session in release. The right-hand button opens guideActivty.
 */
package com.valretro.car.act.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自诊导诊首页
 */

public class PersonGuideActivity extends CO_BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "ConvenienceMedical.PersonGuideActivity";

    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;

    private LinearLayout front_body_1, front_body_3, front_body_4, front_body_5, front_body_6, front_body_2, front_body_7;
    private LinearLayout back_body_1, back_body_4, back_body_5, back_body_6, back_body_8, back_body_9;

    private ImageView[] dots;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);

        // setContentView must come first, because initViews looks up the pager in this layout and
        // initDots looks up the dot container there.
        initViews();
        // initDots needs the views list filled by initViews, since the number of dots equals the
        // number of pages.
        initDots();

        // 将本首页存入Session
        GuideSession.put(this);
    }

    private void initViews() {
        // 设置标题
        setPageTitle("自诊导诊");
        // 设置左侧返回按钮
        setleftButton(R.drawable.back, "", new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 设置右侧
        setRightButton(R.color.transparent, "部位", new View.OnClickListener() {
            public void onClick(View v) {
                // Opens guideActivty without any extras.
                Intent intent = new Intent(PersonGuideActivity.this, guideActivty.class);
                startActivity(intent);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);

        views = new ArrayList<>();
        // Inflated without a parent, since the pager adapter places them. Their order in views
        // sets the page index.
        View viewFront = inflater.inflate(R.layout.view_person_front, null);
        View viewBack = inflater.inflate(R.layout.view_person_back, null);

        views.add(viewFront);
        views.add(viewBack);

        vpAdapter = new ViewPagerAdapter(views);
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
        // This activity receives page changes, so onPageSelected can move the dot highlight.
        vp.setOnPageChangeListener(this);

        // 前
        front_body_1 = (LinearLayout) viewFront.findViewById(R.id.front_body_1);
        // Every region on both pages is handled by the single onClick below, keyed by view id.
        front_body_1.setOnClickListener(this);
        front_body_2 = (LinearLayout) viewFront.findViewById(R.id.front_body_2);
        front_body_2.setOnClickListener(this);
        front_body_3 = (LinearLayout) viewFront.findViewById(R.id.front_body_3);
        front_body_3.setOnClickListener(this);
        front_body_4 = (LinearLayout) viewFront.findViewById(R.id.front_body_4);
        front_body_4.setOnClickListener(this);
        front_body_5 = (LinearLayout) viewFront.findViewById(R.id.front_body_5);
        front_body_5.setOnClickListener(this);
        front_body_6 = (LinearLayout) viewFront.findViewById(R.id.front_body_6);
        front_body_6.setOnClickListener(this);
        front_body_7 = (LinearLayout) viewFront.findViewById(R.id.front_body_7);
        front_body_7.setOnClickListener(this);

        // 后
        back_body_1 = (LinearLayout) viewBack.findViewById(R.id.back_body_1);
        back_body_1.setOnClickListener(this);
        back_body_4 = (LinearLayout) viewBack.findViewById(R.id.back_body_4);
        back_body_4.setOnClickListener(this);
        back_body_5 = (LinearLayout) viewBack.findViewById(R.id.back_body_5);
        back_body_5.setOnClickListener(this);
        back_body_6 = (LinearLayout) viewBack.findViewById(R.id.back_body_6);
        back_body_6.setOnClickListener(this);
        back_body_8 = (LinearLayout) viewBack.findViewById(R.id.back_body_8);
        back_body_8.setOnClickListener(this);
        back_body_9 = (LinearLayout) viewBack.findViewById(R.id.back_body_9);
        back_body_9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each region maps to an id string that is passed on to guide2Activty. Several regions
        // share one id: front_body_5 and front_body_6 both send 1011, and front_body_1 and
        // back_body_1 both send 1001.
        switch(v.getId()) {
        // 前
            case R.id.front_body_1 :
                selectBody("1001");
                break;
            case R.id.front_body_2 :
                selectBody("1003");
                break;
            case R.id.front_body_3 :
                selectBody("1004");
                break;
            case R.id.front_body_4 :
                selectBody("1007");
                break;
            case R.id.front_body_5 :
                selectBody("1011");
                break;
            case R.id.front_body_6 :
                selectBody("1011");
                break;
            case R.id.front_body_7 :
                selectBody("1012");
                break;

            // 后
            case R.id.back_body_1 :
                selectBody("1001");
                break;
            case R.id.back_body_4 :
                selectBody("1008");
                break;
            case R.id.back_body_5 :
                selectBody("1011");
                break;
            case R.id.back_body_6 :
                selectBody("1011");
                break;
            case R.id.back_body_8 :
                selectBody("1009");
                break;
            case R.id.back_body_9 :
                selectBody("1012");
                break;
            // Any other clicked view is ignored.
            default :
                break;
        }
    }

    private void selectBody(String ycid) {
        // The id travels under the key id, which guide2Activty's loader reads from its intent
        // extras. An empty id starts nothing.
        if(!CommonUtils.isEmpty(ycid)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", ycid);
            Intent intent = new Intent(PersonGuideActivity.this, guide2Activty.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 初始化圆点
     */
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        // The array has one slot per page and is filled in order from the first children of the ll
        // container. That container must therefore hold at least as many ImageView children as
        // there are pages.
        dots = new ImageView[views.size()];

        for(int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            // All dots start enabled, and the dot for page 0 is then disabled to mark it as
            // current.
            dots[i].setEnabled(true);
        }

        currentIndex = 0;
        dots[currentIndex].setEnabled(false);
    }

    /**
     * 设置当前的引导页
     *
     * @param position
     */
    private void setCurrentDot(int position) {
        // Out-of-range positions and reselecting the current page return early, so dots change
        // only on a real page change.
        if(position < 0 || position > views.size() - 1 || currentIndex == position) {
            return;
        }

        // Moving from page 0 to page 1 disables dots[1], re-enables dots[0] and sets currentIndex
        // to 1.
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The pager calls this when a page becomes selected. The other two listener methods do
        // nothing.
        setCurrentDot(arg0);
    }

    @Override
    public void release() {
        // Leaving the guide home page clears the GuideSession entries and counter for the next guide flow.
        super.release();

        // 清空Session计数
        GuideSession.clear();
    }
}
