/*
 * Supplies Gallery cells that each show one image URL, cropped to fill the cell. The constructor
 * builds a single DisplayImageOptions that every getView call reuses. It shows a placeholder
 * drawable while loading, for a blank URI and on failure, caches in memory and on disk, and
 * decodes full-colour ARGB_8888 bitmaps.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.valretro.car.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> urlLsit = new ArrayList<String>();

	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	public ImageAdapter(Context context, List<String> urlLsit) {
		this.mContext = context;
		this.urlLsit = urlLsit;
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.sh_default)
		.showImageForEmptyUri(R.drawable.sh_default)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.sh_default)
		// 设置图片加载/解码过程中出错时候显示的图片
		.cacheInMemory(true)
		// 是否缓存都內存中
		.cacheOnDisc(true)
		// 是否缓存到sd卡上
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
	}

	public int getCount() {
		return urlLsit.size();
	}

	public Object getItem(int position) {
		return urlLsit.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is ignored, so nothing from an
		// earlier position carries over, at the cost of one allocation per cell shown.
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageLoader.displayImage(urlLsit.get(position), imageView,options);
		return imageView;
	}

}
