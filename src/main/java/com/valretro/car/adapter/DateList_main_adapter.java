/*
 * Lists appointment records with a shop name, an image loaded by URL, and a date with time, and
 * opens Yuyueweixin_info_activity when a row is tapped. The tap passes the record's APID and BID
 * as intent extras. Views are cached in a ViewHolder tag, and the public mainList is set to the
 * constructor argument.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valretro.car.R;
import com.valretro.car.act.yueweixiu.Yuyueweixin_info_activity;
import com.valretro.car.bean.DateInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DateList_main_adapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    public List<DateInfoBean> mainList = new ArrayList<DateInfoBean>();

    protected static class ViewHolder {

        public ImageView icon;

        public TextView title;

        public TextView dateTime;

        public RelativeLayout linear;

    }

    public DateList_main_adapter(Context mContext,
            List<DateInfoBean> invoice_list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // The list is shared by reference, so changes the caller makes show up after the view is
        // notified.
        this.mainList = invoice_list;
    }

    @Override
    public int getCount() {
        return mainList.size();
    }

    @Override
    public Object getItem(int position) {
        return mainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.datelist_main_adapter_view,
                    null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.datelist_icon);

            holder.title = (TextView) convertView
                    .findViewById(R.id.datelist_title);

            holder.dateTime = (TextView) convertView
                    .findViewById(R.id.datelist_time);
             
            holder.linear = (RelativeLayout) convertView.findViewById(R.id.datelist_adapter_relative);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mainList.get(position).getBNAME());
        // This uses the ImageLoader singleton, which must already be configured before any row
        // binds.
        ImageLoader.getInstance().displayImage(mainList.get(position).getURL(), holder.icon);
        
        // Date and time are joined with no separator: WDATE "X" and WTIME "Y" show "XY".
        holder.dateTime.setText(mainList.get(position).getWDATE()+mainList.get(position).getWTIME());
        
        // The listener reads mainList.get(p) at tap time, not at bind time, so if the list has
        // changed since, the extras come from whatever record now sits at that index.
        final int p = position;
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on each bind, so a recycled row opens the record it now
                // shows.
                Intent intent = new Intent(mContext, Yuyueweixin_info_activity.class);
                intent.putExtra("APID", mainList.get(p).getAPID());
                intent.putExtra("BID", mainList.get(p).getBID());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}
