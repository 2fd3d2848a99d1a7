/*
 * Shows a help picture, either the engine-number image or the licence image, in a popup dropped
 * below a given layout. Show builds the window on first use through initHelpPopuptWindow, picks
 * the image by type and then anchors the popup. A tap anywhere on the popup's root layout closes
 * it. The Context must be an Activity, because the popup is sized from that Activity's display
 * metrics.
 */
package com.valretro.car.views.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.Mytools;

public class HelpCarNumWindow {

    public HelpCarNumWindow(Context mContext) {
        this.mContext = mContext;
    }

    private Context mContext;
    private PopupWindow help_mPopupWindow;

    private ImageView image;

    public void getHelpPopupWindowInstance() {
        if (null != help_mPopupWindow) {
            help_mPopupWindow.dismiss();
        } else {
            initHelpPopuptWindow();
        }
    }

    /**
     * On later calls the existing window is dismissed first and then shown again, so each call
     * re-anchors it under the new layout. TYPE 0 selects the engine-number picture and 1 the
     * licence, and any other value keeps whatever image is already set.
     */
    public void Show(RelativeLayout relativeLayout,int TYPE) {
        getHelpPopupWindowInstance();
        switch(TYPE) {
            case 0:
                image.setImageResource(R.drawable.enginenumber);
                break;
            case 1:
                image.setImageResource(R.drawable.license);
                break;
            default:
                break;
        }
        help_mPopupWindow.showAsDropDown(relativeLayout);
    }

    public void initHelpPopuptWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View popupWindow = layoutInflater.inflate(R.layout.trfficviolation_popuwindown_help, null);
        RelativeLayout help_relativelayout = (RelativeLayout) popupWindow.findViewById(R.id.help_relativelayout);
        image = (ImageView) popupWindow.findViewById(R.id.help_imageview);
        help_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                help_mPopupWindow.dismiss();
            }
        });

        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        int mScreenWidth = outMetrics.widthPixels;
        int mScreenHeight = outMetrics.heightPixels;
        // The height leaves room for the bar above the popup and for the status bar. For example,
        // with a 1920 px screen, 144 px from dip2px for 48dp and a 72 px status bar, the popup is
        // 1704 px tall.
        help_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth,mScreenHeight -Mytools.dip2px(mContext,48)-CarOwnersApplication.getStatusBarHeight(mContext));
        help_mPopupWindow.setFocusable(true);
        Bitmap mBitmap = null;
        // A drawable with no bitmap draws nothing, but it still gives the popup a non-null
        // background.
        help_mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mBitmap));

    }
}
