/*
 * Feeds a list of text options held in maps, highlighting the row whose index equals focus_index.
 * Each map supplies its row text through the "text" entry's toString.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.car.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Yuyueweixiu_right_adapter  extends BaseAdapter {
    private Context context;
	private LayoutInflater inflater;
	public List<Map<String, Object>> fanwei_list=new ArrayList<Map<String, Object>>();
	 /**
	  * Public index of the highlighted row, starting at 0. A caller changes it, and the new
	  * colours appear when the rows are bound again.
	  */
	 public int focus_index = 0;
     public Yuyueweixiu_right_adapter(Context c, List<Map<String, Object>> invoice_list) {
		 context=c;
		 inflater = LayoutInflater.from(context);
		 fanwei_list=invoice_list;
	}

	@Override
	public int getCount() {
		// There is no null check, so the list given to the constructor must not be null.
		return fanwei_list.size();
	}

	@Override
	public Object getItem(int position) {
		return fanwei_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		 Yuyueweixiu_right_adapter.ViewHolder holder;
		if(convertView==null){
			holder = new Yuyueweixiu_right_adapter.ViewHolder();
			convertView = inflater.inflate(R.layout.fanwei_adapter_view,null);
			 holder.textView = (TextView)convertView.findViewById(R.id.fanwei_adapter_view_textview);
			 holder.linear = (LinearLayout)convertView.findViewById(R.id.fanwei_adapter_view_linearlayout);
			 convertView.setTag(holder);
		}else {
			holder = (Yuyueweixiu_right_adapter.ViewHolder) convertView.getTag();
		}
		// Both branches set a colour, so a recycled row never keeps the highlight of another
		// position.
		if(focus_index==position){
			holder.linear.setBackgroundColor(Color.WHITE) ;
		}else{
			holder.linear.setBackgroundColor(context.getResources().getColor(R.color.filter_city_bg));
		}
	     // A map without a "text" entry yields null, and the toString call then throws.
	     holder.textView.setText(fanwei_list.get(position).get("text").toString()); 
	
		return convertView;
	}
	
	 private static class ViewHolder {
		 public LinearLayout linear;
		 public TextView textView;
	 }
}
