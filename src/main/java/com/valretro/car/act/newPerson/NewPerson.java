/*
 * Fragment that shows the user's name and phone in a header above a settings list, and routes
 * header taps to the profile screen or to login. onCreateView applies the layout, then init looks
 * up the widgets and attaches a SettingAdapter to the list, and click makes this fragment the
 * listener for the three header views. onResume rewrites the header text each time the fragment
 * becomes visible, so a login or logout made in another activity shows up on return. onClick sends
 * all three header views through the same check: logged-in users open UserInfoActivity, others get
 * the login prompt.
 */
package com.valretro.car.act.newPerson;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.act.base.CO_BaseFragment;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.personcenter.UserInfoActivity;
import com.valretro.car.adapter.SettingAdapter;
import com.valretro.car.util.BusinessUtils;

public class NewPerson extends CO_BaseFragment implements View.OnClickListener
{

    private SettingAdapter mSettingAdapter;

    private ListView listview_setting;

    private TextView name_textview;

    private TextView phone_textview;
    
    private ImageView ImageView_top_background;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The base class's title bar is hidden for this page.
        hideBaseTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inherited view field has to be assigned and the layout applied before init runs,
        // because init finds every widget through view.
        view = super.onCreateView(inflater, container, savedInstanceState);

        setContentView(R.layout.person_layout);

        init();

        click();

        return view;
    }

    @Override
    public void onResume()
    {
        // 判断是否登录
        if (BusinessUtils.isLogined(getActivity()))
        {
            // The cached user is read only after the login check passes; otherwise fixed
            // placeholder text is shown.
            name_textview.setText(CarOwnersApplication.getCarUser().getUNAME());
            phone_textview.setText(CarOwnersApplication.getCarUser().getTEL());
        } else
        {
            name_textview.setText("欢迎使用e代办");
            phone_textview.setText("请登录");
        }

        super.onResume();
    }

    private void init()
    {
    	name_textview = (TextView) view.findViewById(R.id.name_textview);
    	phone_textview = (TextView) view.findViewById(R.id.phone_textview);
    	ImageView_top_background = (ImageView) view.findViewById(R.id.ImageView_top_background);
        listview_setting = (ListView) view.findViewById(R.id.listview_setting);
        mSettingAdapter = new SettingAdapter(getActivity());
        listview_setting.setAdapter(mSettingAdapter);
    }

    private void click()
    {
    	name_textview.setOnClickListener(this);
    	phone_textview.setOnClickListener(this);
    	ImageView_top_background.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.name_textview:
            {
                // 判断是否登录
                if (BusinessUtils.isLogined(getActivity()) == true)
                {
                    intent = new Intent(getActivity(), UserInfoActivity.class);
                    getActivity().startActivity(intent);
                } else
                {
                    BusinessUtils.showLogin(getActivity());
                }
                break;
            }

            case R.id.phone_textview:
            {
                if (BusinessUtils.isLogined(getActivity()) == true)
                {
                    intent = new Intent(getActivity(), UserInfoActivity.class);
                    getActivity().startActivity(intent);
                } else
                {
                    BusinessUtils.showLogin(getActivity());
                }
                break;
            }
            
            case R.id.ImageView_top_background:
            {
            	if (BusinessUtils.isLogined(getActivity()) == true)
                {
                    intent = new Intent(getActivity(), UserInfoActivity.class);
                    getActivity().startActivity(intent);
                } else
                {
                    BusinessUtils.showLogin(getActivity());
                }
                break;
            }

            default:
            {
                break;
            }
        }
    }
}
