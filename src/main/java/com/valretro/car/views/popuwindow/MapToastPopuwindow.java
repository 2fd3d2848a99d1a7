/*
 * Shows a message in the same call_layout popup used for calls, with the message text passed to
 * the constructor. getPopupWindowInstance builds the window on the first call and only dismisses
 * it on later ones. Callers show the public mPopupWindow themselves. The title row and the dial
 * action each depend on their field being non-empty: with no title the row is hidden, and with no
 * number confirm just closes the popup.
 */
package com.valretro.car.views.popuwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;

public class MapToastPopuwindow {

    private Context mContext;
    public PopupWindow mPopupWindow;
    private String title, content, phoneNum;
    private Button Phone_sure, Phone_cancle;
    private TextView titleTextView,contentTextView;

    public MapToastPopuwindow(Context mContext, String content) {
        this.mContext = mContext;
        this.content = content;
    }

    /**
     * Works as a build-or-close toggle, and once the window is created it is reused and never
     * rebuilt.
     */
    public void getPopupWindowInstance() {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    public void initPopuptWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View popupWindow = layoutInflater.inflate(R.layout.call_layout, null);
        Phone_sure = (Button) popupWindow.findViewById(R.id.Phone_sure);
        Phone_cancle = (Button) popupWindow.findViewById(R.id.Phone_cancle);
        titleTextView = (TextView) popupWindow.findViewById(R.id.Phone_title);
        contentTextView = (TextView) popupWindow.findViewById(R.id.Phone_content);

        if (CommonUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        }else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        // An empty message hides the text view rather than leaving a blank area in the popup.
        if (CommonUtils.isEmpty(content)) {
            contentTextView.setVisibility(View.GONE);
        }else {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(content);
        }

        Phone_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer is opened only for a non-empty number, while the popup is dismissed
                // in either case.
                if (!CommonUtils.isEmpty(phoneNum)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + phoneNum));
                    mContext.startActivity(intent);
                }
                mPopupWindow.dismiss();
            }
        });

        Phone_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The popup spans the full screen width and is 210dp tall, the same size as the call
        // popup.
        mPopupWindow = new PopupWindow(popupWindow, CarOwnersApplication.getScreenWidth(), Mytools.dip2px(mContext, 210));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // A non-null background lets the focusable popup close on an outside touch or on the back
        // key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
}
