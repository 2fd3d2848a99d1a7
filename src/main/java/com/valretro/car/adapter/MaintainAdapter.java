/*
 * Binds repair-shop rows from a list of BusListBean into maintain_adapter_layout rows, recycling
 * views through a ViewHolder kept in each row's tag. getView fills a row through eventGetView and
 * then rewires two click targets for that position. Tapping the row body calls eventOnClick, which
 * copies the entry into a ShopBean and opens MaintainShopInfo with it. The select button copies
 * the same fields into NewMaintainFrist's static fields and pops the search and shop-list
 * activities. Both copy paths parse distance and score from strings and carry on when parsing
 * fails.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.newMaintain.MaintainShopInfo;
import com.valretro.car.act.newMaintain.MaintainShopList;
import com.valretro.car.act.newMaintain.NewMaintainFrist;
import com.valretro.car.act.searchshop.SearchShopActivity;
import com.valretro.car.bean.BusListBean;
import com.valretro.car.bean.ShopBean;
import com.valretro.car.util.BusinessUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 
 * @ClassName: MaintainAdapter
 * @Description: 维修店适配器
 */
public class MaintainAdapter extends BaseAdapter {

    /**
     * Shared ImageLoader singleton that loads each shop logo into its row.
     */
    private ImageLoader mImageLoader;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's own list, not a copy, and that list may be
     * null; getCount treats null as empty.
     */
    private ArrayList<BusListBean> main_list = new ArrayList<BusListBean>();
    /**
     * Formats a distance to one decimal place with at least one integer digit, e.g. 12.34 becomes
     * "12.3" and 7 becomes "7.0".
     */
    private DecimalFormat format = new DecimalFormat("#0.0");

    public MaintainAdapter(Context context, ArrayList<BusListBean> invoice_list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.main_list = invoice_list;
        this.mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        if (main_list != null) {
            return main_list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return main_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot, not the shop, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int nIndex, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its child views; a recycled row reuses the
        // ViewHolder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.maintain_adapter_layout, null);
            holder = new ViewHolder();
            holder.imageview = (ImageView) convertView.findViewById(R.id.maintain_adapter_imageview);
            holder.vImageView = (ImageView)convertView.findViewById(R.id.bigv_imageview);
            holder.textView_title = (TextView) convertView.findViewById(R.id.maintain_adapter_title_textview);
            holder.textview_weizhi = (TextView) convertView.findViewById(R.id.maintain_adapter_content_textview);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.linear = (RelativeLayout) convertView.findViewById(R.id.maintain_adapter_relative);
            holder.textview_km = (TextView) convertView.findViewById(R.id.maintain_adapter_juli);
            holder.selectBtn = (Button)convertView.findViewById(R.id.select_shop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Skips binding when the list is empty; the click listeners below are attached either way.
        if (main_list.size() > 0) {
            BusListBean blb = main_list.get(nIndex);
            eventGetView(holder, blb);
        }
        
        // Listeners are replaced on every bind, because a recycled row's old listeners captured
        // the position of the entry it showed before.
        final int p = nIndex;
        holder.vImageView.setTag(p);
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventOnClick(p);
            }

        });

        
        holder.selectBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Copies the row into a ShopBean. DISTANCE and SCORE are set only when they parse
                // as numbers.
                ShopBean mShopBean = new ShopBean();
                mShopBean.setADDRESS(main_list.get(p).getADDRESS());
                mShopBean.setBID(main_list.get(p).getBID());
                mShopBean.setBLEVEL(main_list.get(p).getBLEVEL());
                mShopBean.setBNAME(main_list.get(p).getBNAME());
                try {
                    mShopBean.setDISTANCE(Double.parseDouble(main_list.get(p).getDISTANCE()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mShopBean.setLOGOURL(main_list.get(p).getLOGOURL());
                try {
                    mShopBean.setTOTALSCORE(Double.parseDouble(main_list.get(p).getSCORE()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The chosen shop is handed over through NewMaintainFrist's static fields, which
                // are filled before SearchShopActivity.ME and MaintainShopList.ME are popped
                // through the application's screen manager.
                NewMaintainFrist.UpShop = true;
                NewMaintainFrist.mShopBean = mShopBean;
                CarOwnersApplication.mScreenManager
                .popActivity(SearchShopActivity.ME);
                
                CarOwnersApplication.mScreenManager
                .popActivity(MaintainShopList.ME);
            }
        });
        return convertView;
    }
    
    /**
     * Sets every view of the holder from one entry. The rating progress is the score truncated to
     * an int, so "4.7" gives 4, and a score that fails to parse gives 0.
     */
    private void eventGetView(ViewHolder holder, BusListBean blb) {
        
        // An unreadable score clears the rating, and an unreadable distance clears the distance
        // text.
        try {
            holder.ratingBar.setProgress((int) Double.parseDouble(blb.getSCORE()));
        } catch (NumberFormatException e) {
            holder.ratingBar.setProgress(0);
        }
        try {
            // Picks the badge from the level string: the first value hides it, the next two show
            // it with the bluev or goldv drawable, and any other value, including null, hides it.
            if("普通".equals(blb.getBLEVEL()))
            {
                holder.vImageView.setVisibility(View.GONE);
            }else if("蓝V".equals(blb.getBLEVEL()))
            {
                holder.vImageView.setVisibility(View.VISIBLE);
                holder.vImageView.setBackgroundResource(R.drawable.bluev);
            }else if("金V".equals(blb.getBLEVEL()))
            {
                holder.vImageView.setVisibility(View.VISIBLE);
                holder.vImageView.setBackgroundResource(R.drawable.goldv);
            }else{
                holder.vImageView.setVisibility(View.GONE);
            }
            // The logo uses the application's square display options.
            mImageLoader.displayImage(blb.getLOGOURL(), holder.imageview, CarOwnersApplication.getBigDisplayImageOptionsSquare());
            holder.textView_title.setText(blb.getBNAME());
            holder.textview_weizhi.setText(blb.getADDRESS());
            
            // Distance is hidden only when both stored location coordinates are negative; if just
            // one is negative, the distance still shows.
            if (Double.parseDouble(BusinessUtils.getLocationX(context)) < 0
                    && Double.parseDouble(BusinessUtils.getLocationY(context)) < 0) {
                holder.textview_km.setVisibility(View.GONE);

            } else {
                holder.textview_km.setVisibility(View.VISIBLE);
                // Distances over 100 collapse to one label; otherwise one decimal is shown, e.g.
                // "150" gives ">100km" and "12.34" gives "12.3km".
                if (Double.parseDouble(blb.getDISTANCE()) > 100) {
                    holder.textview_km.setText(">100km");

                } else {
                    holder.textview_km.setText(format.format(Double.parseDouble(blb.getDISTANCE())) + "km");

                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.textview_km.setText("");
        }
    }
    
    /**
     * Builds a ShopBean from the entry at nIndex the same way the select button does and passes it
     * as a Serializable extra under "mShopBean" to MaintainShopInfo. A distance or score that
     * fails to parse leaves that field as the new ShopBean holds it.
     */
    private void eventOnClick(int nIndex) {
        Intent intent = new Intent(context, MaintainShopInfo.class);
        Bundle bundle = new Bundle();
        ShopBean mShopBean = new ShopBean();
        mShopBean.setADDRESS(main_list.get(nIndex).getADDRESS());
        mShopBean.setBID(main_list.get(nIndex).getBID());
        mShopBean.setBLEVEL(main_list.get(nIndex).getBLEVEL());
        mShopBean.setBNAME(main_list.get(nIndex).getBNAME());
        try {
            mShopBean.setDISTANCE(Double.parseDouble(main_list.get(nIndex).getDISTANCE()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mShopBean.setLOGOURL(main_list.get(nIndex).getLOGOURL());
        try {
            mShopBean.setTOTALSCORE(Double.parseDouble(main_list.get(nIndex).getSCORE()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        bundle.putSerializable("mShopBean", mShopBean);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    
    /**
     * Caches a row's child views, so findViewById runs once per inflated row and not on every
     * bind.
     */
    private static class ViewHolder {
        public TextView textView_title;
        public TextView textview_weizhi;
        public Button selectBtn;
        public TextView textview_km;
        public ImageView imageview;
        public ImageView vImageView;
        public RatingBar ratingBar;
        public RelativeLayout linear;
    }

}
