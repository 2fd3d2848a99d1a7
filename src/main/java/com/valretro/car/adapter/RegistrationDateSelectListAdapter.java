/*
 * Lists registration slots (RegistrationDateBean) and keeps a single selection. selectPos is the
 * chosen row, or -1 for none. setSelectPos accepts only an in-range row whose DRCOUNT is not "0",
 * and updateListView swaps the list, clears the selection and refreshes. getView shows morning or
 * afternoon, a plan type from the end of PLANCODE, a check mark on the selected row, and grey text
 * with a full marker for slots whose count is "0". setSelectPos does not refresh the list itself.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.bean.RegistrationDateBean;

import java.util.List;

public class RegistrationDateSelectListAdapter extends BaseAdapter {

	private static final String TAG ="ConvenienceMedical.RegistrationDateSelectListAdapter";
	/**
	 * -1 means nothing is selected; getSelectData returns null in that case.
	 */
	private	int								selectPos = -1;
	private Context mContext;
	private List<RegistrationDateBean> list ;
	public RegistrationDateSelectListAdapter(Context context, List<RegistrationDateBean> list){
		this.mContext = context;
		this.list = list;
	}
	public void updateListView(List<RegistrationDateBean> list){
		// The selection is cleared because the old index would point to a different slot, or past
		// the end, in the new list.
		selectPos = -1;
		this.list = list;
		this.notifyDataSetChanged();
	}
	public boolean setSelectPos(int pos){
		// Only valid indexes pass: with 3 items, 0 to 2 are accepted and -1 or 3 return false.
		if((-1<pos && pos<list.size())){
			RegistrationDateBean one = list.get(pos);
			// A DRCOUNT of exactly "0" marks a full slot, which cannot be chosen; the earlier
			// selection is kept when this returns false. A null DRCOUNT throws.
			if(!one.getDRCOUNT().equals("0")){
				selectPos = pos;
				return true;
			}else{
				return false;
			}
		}else
			return false;
	}
	public RegistrationDateBean getSelectData(){
		// Checking the range again guards against a list shrunk through getList after selecting,
		// returning null instead of throwing.
		if (-1 < selectPos && selectPos < list.size())
			return list.get(selectPos);
		return null;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	public List<RegistrationDateBean> getList() {
		// Returns the live list, so changes made through it do not reset selectPos.
		return list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			RegistrationDateBean one = list.get(position);
			// No ViewHolder is used here; every subview is looked up again on each bind.
			if(convertView == null){
			 	convertView = LayoutInflater.from(mContext).inflate(R.layout.registration_date_list_item, null);
			}
			TextView txt_ampm = (TextView) convertView.findViewById(R.id.txt_ampm);
			TextView txt_type = (TextView) convertView.findViewById(R.id.txt_type);
			ImageView image_check = (ImageView) convertView.findViewById(R.id.image_check);
			View view_delete_line = convertView.findViewById(R.id.view_delete_line);
			TextView txt_full = (TextView) convertView.findViewById(R.id.txt_full);

			if (one != null) {
				// Any AMPM other than exactly "A", including an empty string, shows the afternoon
				// label.
				if (one.getAMPM().equals("A")) {
					txt_ampm.setText("上午");
				} else {
					txt_ampm.setText("下午");
				}

				String type = one.getPLANCODE();
				int length = type.length();
				// The type comes from the last two characters of PLANCODE: "X01" gives "01" and
				// the first label, "X02" gives the other. With fewer than two characters txt_type
				// is not set, so a recycled row keeps its old text.
				if (length >= 2) {
					type = type.substring(length - 2, length);
					if (type.equals("01")) {
						txt_type.setText("普通号");
					} else {
						txt_type.setText("专家号");
					}
				}
				
				// The check mark needs the row to be selected and not full, so a selected slot
				// that shows a count of "0" after an update shows no mark.
				if(selectPos == position){
					if(!(one.getDRCOUNT().equals("0"))){
						image_check.setVisibility(View.VISIBLE);
					}else{
						image_check.setVisibility(View.GONE);
					}
				}else{
					image_check.setVisibility(View.GONE);
				}
				// Full slots get light gray text plus the full label and the strike line; other
				// slots reset all four, so a recycled row does not stay greyed.
				if (one.getDRCOUNT().equals("0")) {
					int color = mContext.getResources().getColor(R.color.color_light_gray);
					txt_ampm.setTextColor(color);
					txt_type.setTextColor(color);
					txt_full.setVisibility(View.VISIBLE);
					view_delete_line.setVisibility(View.VISIBLE);
				} else {
					int color = mContext.getResources().getColor(R.color.default_color);
					txt_ampm.setTextColor(color);
					txt_type.setTextColor(color);
					txt_full.setVisibility(View.GONE);
					view_delete_line.setVisibility(View.GONE);
				}
			}
		}catch(Throwable tr){
			// Any failure, including a null field in the bean, is logged with its message and the
			// row is returned partly bound.
			Log.e(TAG,"getView,"+tr.getMessage());
		}
		return convertView;

	}
}
