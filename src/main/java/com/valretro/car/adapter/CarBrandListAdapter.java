/*
 * Renders car brands as an alphabetised list with section headers. Each row shows the brand name
 * and, when a logo URL is present, loads the logo through the shared ImageLoader. A SectionIndexer
 * given through setIndexer decides whether a row opens a section, and only those rows show the
 * header with the brand title. setIndexer must be called before the list draws, because getView
 * dereferences mIndexer without a null check.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.CarBrandBean;
import com.valretro.car.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarBrandListAdapter extends ArrayAdapter<CarBrandBean> {

	/**
	 * Row layout id; getView casts its root to LinearLayout, so the layout must be rooted in one.
	 */
	private int resource;

	private SectionIndexer mIndexer;
	private Context mContext;
	private ImageLoader imageLoader;
	
	public CarBrandListAdapter(Context context, int textViewResourceId,
			List<CarBrandBean> objects) {
		super(context, textViewResourceId, objects);
		resource = textViewResourceId;
		mContext = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarBrandBean one = getItem(position);
		LinearLayout layout;
		if (convertView == null) {
			layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
					resource, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		TextView name = (TextView) layout.findViewById(R.id.name);
		
		ImageView image_brand = (ImageView) layout.findViewById(R.id.image_brand);
		
		LinearLayout sortKeyLayout = (LinearLayout) layout
				.findViewById(R.id.sort_key_layout);

		TextView sortKey = (TextView) layout.findViewById(R.id.sort_key);

		// With no logo URL, nothing is loaded, so a recycled row keeps the previous brand's logo.
		if(!CommonUtils.isEmpty(one.getBRANDLOGOURL())){
			imageLoader.displayImage(one.getBRANDLOGOURL(), image_brand, CarOwnersApplication.getBigDisplayImageOptionsSquare());
		}
		
		name.setText(one.getBRAND());
		// If rows 0–2 fall in section 0 and rows 3–4 in section 1, then getPositionForSection(1)
		// is 3. Row 3 shows the header and row 4 hides it.
		int section = mIndexer.getSectionForPosition(position);
		if (position == mIndexer.getPositionForSection(section)) {
			sortKey.setText(one.getBRANDTITLE());
			sortKeyLayout.setVisibility(View.VISIBLE);
		} else {
			// The header is hidden explicitly, so a recycled view that once opened a section does
			// not keep its header.
			sortKeyLayout.setVisibility(View.GONE);
		}
		return layout;
	}

	public void setIndexer(SectionIndexer indexer) {
		mIndexer = indexer;
	}

}
