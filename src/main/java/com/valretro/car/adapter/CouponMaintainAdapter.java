/*
 * Lists maintenance coupons with a title and a validity range. The TYPE given at construction
 * decides whether rows show the expired marker, and the same TYPE applies to every row, so one
 * adapter instance serves one coupon category. Rows cache their views in a ViewHolder tag.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.CouponMaintainBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CouponMaintainAdapter extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;
    /**
     * The empty list made here is replaced by the constructor argument.
     */
    private ArrayList<CouponMaintainBean> main_list = new ArrayList<CouponMaintainBean>();
    
    /**
     * Fixed at construction: values 0 to 2 hide the expired marker and 3 shows it.
     */
    private int TYPE;
    private static class ViewHolder {
        public ImageView imageview_logo;
        public ImageView imageview_outtime_logo;
        public TextView textView_title;
        public TextView textView_content;
        public TextView time_textview;
    }
    
    public CouponMaintainAdapter(Context context, ArrayList<CouponMaintainBean> main_list, int TYPE) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        this.main_list = main_list;
        this.TYPE = TYPE;
    }

    @Override
    public int getCount() {
        return main_list.size();
    }

    @Override
    public Object getItem(int position) {
        return main_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_maintain_adapter, null);
            holder = new ViewHolder();
            holder.imageview_logo = (ImageView) convertView.findViewById(R.id.logo_imageview);
            holder.imageview_outtime_logo = (ImageView) convertView.findViewById(R.id.outtime_imageview);
            holder.textView_title = (TextView) convertView.findViewById(R.id.title_textview);
            holder.textView_content = (TextView) convertView.findViewById(R.id.content_textview);
            holder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // only type 3 shows the expired marker
        switch (TYPE) {
        case 0:
            holder.imageview_outtime_logo.setVisibility(View.GONE);
            break;
        case 1:
            holder.imageview_outtime_logo.setVisibility(View.GONE);
            break;
        case 2:
            holder.imageview_outtime_logo.setVisibility(View.GONE);
            break;
        case 3:
            holder.imageview_outtime_logo.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }
        holder.textView_title.setText(main_list.get(position).getTNAME());
        // CDATE "A" and EDATE "B" give "A到B有效" ("valid from A to B"); a null date appears as
        // "null".
        holder.time_textview.setText(main_list.get(position).getCDATE() + "到" + main_list.get(position).getEDATE() + "有效");
        return convertView;
    }

}
