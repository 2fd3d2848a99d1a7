/*
 * Shows the user's car photo album as date-grouped grids of square thumbnails, and lets the user
 * upload a picture and delete selected ones. onCreate requests the photo list, and the handler
 * takes replies by message code: 6200 for the list, 6410 for an upload and 6412 for a delete; each
 * list entry becomes one date block through AddItem. The isManage flag switches between browsing,
 * where tapping a tile opens CarPictureInfo, and selecting, where a tap toggles a marker on the
 * tile. imageview_item_select links each marker to its photo ID so the delete bar can collect
 * them. A successful upload or delete calls updataLayout, which resets every list and view and
 * fetches the list again.
 */
package com.valretro.car.act.caralbum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.CarAlbumPhotoListExtention;
import com.valretro.car.service.UploadPictureExtention;
import com.valretro.car.util.BitmapBase64;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.views.popuwindow.PopuWindowUpPicture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarAlbumActivity extends CO_BaseActivity{
	/**
	 * Static pointer to the live instance, used as the Context for service calls and popups;
	 * onDestroy clears it.
	 */
	public static CarAlbumActivity ME;
	private Button rightTextView,upPictureBtn;
	private PopupWindow mPopupWindow;
	private RelativeLayout background_defout,caralbun_bottom;
	/**
	 * One map per date from the last list reply, holding DATE and NARROPHOTOURL, which is that
	 * date's list of photo maps.
	 */
	private List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
	/**
	 * Flattened URL and PHOTONAME of every photo shown, filled by AddItem and cleared on refresh.
	 */
	private List<Map<String, Object>> resultinfoList = new ArrayList<Map<String, Object>>();
	/**
	 * One entry per date block with its row layouts ("Linear") and tile layouts ("Relative").
	 */
	private List<Map<String, Object>> layout_item = new ArrayList<Map<String, Object>>();
	/**
	 * One map per tile: "selectImage" is the tile's marker view and "ID" its photo ID as a string;
	 * marker visibility here is what defines the current selection.
	 */
	private List<Map<String ,Object>> imageview_item_select = new ArrayList<Map<String, Object>>();
	/**
	 * Photo IDs collected for deletion; rebuilt from the markers on each delete tap and emptied
	 * when selection ends.
	 */
	private List<String> DeleteImageId = new ArrayList<String>();
	private ImageView titleImageview;
	private LinearLayout linearlayout_item;
	private CarAlbumPhotoListExtention carExtention =new CarAlbumPhotoListExtention();
	private UploadPictureExtention upe =new UploadPictureExtention();
	/**
	 * Pixel sizes set in getScreen: tile edge, screen size and the 30, 5 and 2 dp spacings.
	 */
	private int ImageWidth,ScreenWidth,ScreenHigh,dip30,dip5,dip2;
	private PopuWindowUpPicture pup;
	private Bitmap myBitmap;
	private LayoutParams Param,Param_selected;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private long UID;
	private LinearLayout.LayoutParams Linear_Param = new LinearLayout.LayoutParams
			(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	/**
	 * True while browsing; false while selecting, when the delete bar is visible and taps toggle
	 * markers.
	 */
	private Boolean isManage=true;
	private BitmapBase64 bb64;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caralbum) ;
		init();
		click();
		addActivity(this);
	}
	
	/**
	 * getScreen runs before the list request, so Param and Param_selected already exist when a
	 * reply reaches AddItem.
	 */
	private void init() {
		ME=this;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage( R.drawable.sh_default)
		.showImageForEmptyUri(R.drawable.sh_default)
		.showImageOnFail(R.drawable.sh_default).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		setPageTitle("爱车信息");
		pup=new PopuWindowUpPicture();
		linearlayout_item = (LinearLayout) findViewById(R.id.carablum_item_linearlayout);
		upPictureBtn = (Button) findViewById(R.id.carablum_up_button);
		rightTextView = (Button) findViewById(R.id.right_btn);
		caralbun_bottom = (RelativeLayout) findViewById(R.id.caralbun_bottom);
		titleImageview = (ImageView) findViewById(R.id.carablum_top_imageview);
		caralbun_bottom.setVisibility(View.GONE);
		background_defout = (RelativeLayout) findViewById(R.id.background_defout);
		rightTextView.setText("管理"+"    ");
		rightTextView.setTextSize(15);
		rightTextView.setTextColor(getResources().getColor(R.color.white));
		bb64 =new BitmapBase64();
		getScreen();
		pup =new PopuWindowUpPicture();
		UID = BusinessUtils.getUID(ME);
		// The reply comes back on handler as message 6200.
		carExtention.PostCarAlbumPhotoList(ME,handler, UID);
		Log.e("uid", UID + "");
	}
private void getScreen(){
	WindowManager wm = (WindowManager) ME.getSystemService(Context.WINDOW_SERVICE);
	ScreenWidth =wm.getDefaultDisplay().getWidth();
	ScreenHigh = wm.getDefaultDisplay().getHeight();
	Log.e("屏幕宽度",ScreenWidth+"");
	// The tile edge is a third of the screen width left after the 2dp margins on each side of
	// the three tiles, so the square tiles fill one row.
	dip30=Mytools.dip2px(ME, 30);
	dip5=Mytools.dip2px(ME, 5);
	dip2=Mytools.dip2px(ME, 2);
	// Worked example: if the screen is 1080 px wide and 2 dp is 6 px, the tile edge is (1080 - 36)
	// / 3 = 348 px.
	ImageWidth =(ScreenWidth-dip2*6)/3;
	Param = new LayoutParams(ImageWidth,ImageWidth);
	Param.topMargin=dip2;
	Param.bottomMargin=dip2;
	Param.leftMargin=dip2;
	Param.rightMargin=dip2;
	
	// The marker is a 30 dp square in the tile's top-right corner, 5 dp in from the top and right;
	// with a 348 px tile, 90 px for 30 dp and 15 px for 5 dp, its left margin is 348 - 90 - 15 =
	// 243.
	Param_selected =new LayoutParams(dip30, dip30);
	Param_selected.setMargins(ImageWidth-dip30-dip5, dip5, 0, 0);
}
	
	private void click() {
		setleftButton(R.drawable.back, "", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rightTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entering selection mode shows the delete bar; leaving it hides the bar and,
				// through hideSelectedImage, clears every marker and DeleteImageId.
				if(isManage){
					isManage=false;
					rightTextView.setText("取消"+"   ");
					caralbun_bottom.setVisibility(View.VISIBLE);
				}else{
					isManage =true;
					rightTextView.setText("管理"+"    ");
					caralbun_bottom.setVisibility(View.GONE);
					hideSelectedImage();
				}
			}
		});
		
		upPictureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The popup is fetched again on each tap; background_defout dims the page while it
				// shows and the dismiss listener hides it again.
				pup.getmPopuUpPicture(ME);
				pup.mPopuUpPicture.showAtLocation(v,Gravity.BOTTOM, 0, 0);
				if(pup.mPopuUpPicture.isShowing()){
					background_defout.setVisibility(View.VISIBLE);
				}else{
					background_defout.setVisibility(View.GONE);
				}
				pup.mPopuUpPicture.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						background_defout.setVisibility(View.GONE);
					}
				});
			}
		});
		
		caralbun_bottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This refills DeleteImageId with the IDs of every visible marker.
				getSelectedImageId();
				// With nothing selected, only a prompt toast is shown and no request is sent.
				if(!(DeleteImageId.size()<=0)){
					try {
						JSONArray ja =new JSONArray();
						for (int i = 0; i < DeleteImageId.size(); i++) {
							// IDs are kept as strings, so they are parsed as a double and
							// truncated, e.g. "57.0" becomes 57.
							long ID =(long) Double.parseDouble(DeleteImageId.get(i)); 
							JSONObject jo =new JSONObject();
							jo.put("ID", ID);
							ja.put(jo);
						}
						// The "AID" wrapper only goes to the log; DeletePicture receives the bare
						// array, and its reply arrives as message 6412.
						JSONObject ajo =new JSONObject();
						ajo.put("AID", ja);
						Log.e("传出json", ajo+"");
						upe.DeletePicture(ME, handler,ja);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(ME, "请选择要删除的照片", 0).show();;
				}
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void AddItem(int position) {
		List<LinearLayout> linear =new ArrayList<LinearLayout>();
		List<RelativeLayout> relative_item =new ArrayList<RelativeLayout>();
		List<ImageView> selectImageview =new ArrayList<ImageView>();
		LinearLayout item =(LinearLayout) LayoutInflater.from(CarAlbumActivity.this).inflate(R.layout.car_album_item, null);
		TextView textView=(TextView) item.findViewById(R.id.car_album_item_textview);
		LinearLayout linearlayout_item_image=(LinearLayout) item.findViewById(R.id.car_album_item_linearlayout);
		textView.setText(resultList.get(position).get("DATE").toString());
		final List<Map<String, Object>> moj =(List<Map<String, Object>>) resultList.get(position).get("NARROPHOTOURL");
			// three pictures per row
			int lenth = (moj.size()/3)+1;
			for(int g=0;g<moj.size();g++){
				Map<String, Object> jjj=moj.get(g);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("URL", jjj.get("URL"));
				map.put("PHOTONAME", jjj.get("PHOTONAME"));
				resultinfoList.add(map);
			}
			for(int i=0;i<lenth;i++){
				LinearLayout lin =new LinearLayout(CarAlbumActivity.this);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				linear.add(lin);
				for(int j=0;j<moj.size();j++){
					// Photo j goes in row j / 3, so j = 4 lands in row 1.
					if(i==(j/3)){
						final RelativeLayout relative =new RelativeLayout(CarAlbumActivity.this);
						ImageView imageview =new ImageView(CarAlbumActivity.this);
						imageLoader.displayImage(moj.get(j).get("URL").toString(), imageview, options);
						Log.e("cccc",moj.get(j).get("URL").toString()+"");
						imageview.setBackgroundResource(R.drawable.sev_default);
						relative.addView(imageview,Param);
						final ImageView imageview_selected =new ImageView(CarAlbumActivity.this);
						imageview_selected.setScaleType(ScaleType.FIT_XY);
						imageview_selected.setBackgroundResource(R.drawable.selected);
						imageview_selected.setVisibility(View.GONE);
						// p holds this j for the click listener and the ID lookup below.
						final int p = j;
						relative.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(isManage){
									Intent intent =new Intent(ME,CarPictureInfo.class);
									intent.putExtra("ID",moj.get(p).get("ID").toString());
									startActivity(intent);
								}else{
									if(imageview_selected.getVisibility()==View.VISIBLE){
										imageview_selected.setVisibility(View.GONE);
									}else{
										imageview_selected.setVisibility(View.VISIBLE);
									}
								}
							}
						});
						selectImageview.add(imageview_selected);
						// selectImageview and relative_item are filled in increasing j across all
						// rows, so their index matches j here.
						relative.addView(selectImageview.get(j),Param_selected);
						relative_item.add(relative);
						HashMap<String, Object> imageviewMap =new HashMap<String, Object>();
						imageviewMap.put("selectImage", imageview_selected);
						imageviewMap.put("ID", moj.get(p).get("ID").toString());
						// Registers the marker and photo ID so getSelectedImageId and
						// hideSelectedImage can reach every tile in every block.
						imageview_item_select.add(imageviewMap);
						linear.get(i).addView(relative_item.get(j),Param);
					}
				}
				linearlayout_item_image.addView(linear.get(i),Linear_Param);
			}
			HashMap<String, Object> map_item =new HashMap<String, Object>();
			map_item.put("Linear", linear);
			map_item.put("Relative", relative_item);
			layout_item.add(map_item);
			linearlayout_item.addView(item);
			Log.e("layout_item", layout_item+"");
	}
	
	
	/*
	 * 用于更新此类布局中的数据
	 */
	private void updataLayout() {
		// The dialog is dismissed by handler when the next message arrives.
		showProgressDialog("加载中", true);
		resultinfoList.clear();
		resultList.clear();
		layout_item.clear();
		// This has to run before imageview_item_select is cleared, because hideSelectedImage walks
		// that list to hide the markers.
		if(!isManage){
			isManage=true;
			rightTextView.setText("管理"+"    ");
			caralbun_bottom.setVisibility(View.GONE);
			hideSelectedImage();
		}
		imageview_item_select.clear();
		linearlayout_item.removeAllViewsInLayout();
		// resultList is already empty at this point, so the 6200 reply rebuilds the blocks from
		// scratch.
		carExtention.PostCarAlbumPhotoList(CarAlbumActivity.this, handler, UID);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points here, so a newer instance's reference is not
		// wiped.
		if(ME==this){
			ME=null;
		}
	}
	
	
	private void hideSelectedImage() {
		for(int i=0;i<imageview_item_select.size();i++){
			((ImageView)imageview_item_select.get(i).get("selectImage")).setVisibility(View.GONE);
		}
		DeleteImageId.clear();
	}
	private void getSelectedImageId() {
		// Walks every registered tile and keeps the IDs whose marker is visible, so the result
		// always reflects the screen at tap time.
		DeleteImageId.clear();
		for(int i=0;i<imageview_item_select.size();i++){
			ImageView image =(ImageView)imageview_item_select.get(i).get("selectImage");
		   if(image.getVisibility()==View.VISIBLE){
			DeleteImageId.add(imageview_item_select.get(i).get("ID").toString());
		   }
		}
		
	}
	
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the progress dialog first, whatever its code.
			dismisProgressDialog();
			try {
				switch (msg.what) {
				case 6200:
					try {
						Response response = (Response) msg.obj;
						switch (response.getCode()) {
						// Only reply code 0 builds the album; any other code leaves the page empty
						// with no message.
						case 0:
							Map<String, Object> oj = (Map<String, Object>) response.getData();
							Log.e("", oj+"");
							List<Map<String,Object>> result=(List<Map<String, Object>>) oj.get("DATALIST");
							// A reply without DATALIST throws here; the catch below shows the
							// network-error toast.
							for(int i=0;i<result.size();i++){
								HashMap<String, Object> allmap= new HashMap<String, Object>();
								allmap.put("DATE", result.get(i).get("DATE"));
								allmap.put("NARROPHOTOURL", result.get(i).get("NARROPHOTOURL"));
								resultList.add(allmap);
							}
							// Builds a block for every entry in resultList, which relies on the
							// list having been empty before this reply added to it.
							for(int j=0;j<resultList.size();j++){
								AddItem(j);
							}
							break;
						}
						switch (response.getCode()) {
						default:
							response.getCode();
						}
					} catch (Exception e) {
						Log.e("", e + "");
						CommonUtils.showToastShort(CarAlbumActivity.this, getResources().getString(R.string.net_error_hint)+"，获取列表失败");
					}
					break;
				case 6410:
					try {
						Response response = (Response) msg.obj;
						// A non-zero reply code shows nothing; on success the toast is followed by
						// a full reload.
						if(response.getCode()==0){
						 Map<String, Object> oj = (Map<String, Object>) response.getData();
						 Log.e("", oj+"");
						 Toast.makeText(CarAlbumActivity.this, "上传成功", 0).show();
						 updataLayout();
						}
					} catch (Exception e) {
						Log.e("", e + "");
						CommonUtils.showToastShort(CarAlbumActivity.this, getResources().getString(R.string.net_error_hint)+"，获取列表失败");
					}
					break;
				case 6412:
					try {
						Response response = (Response) msg.obj;
						// Same handling for the delete reply: success reloads the album and clears
						// the selection.
						if(response.getCode()==0){
							Map<String, Object> oj = (Map<String, Object>) response.getData();
							Log.e("", oj+"");
							Toast.makeText(CarAlbumActivity.this, "删除成功", 0).show();
							updataLayout();
						}
					} catch (Exception e) {
						Log.e("", e + "");
						CommonUtils.showToastShort(CarAlbumActivity.this, getResources().getString(R.string.net_error_hint)+"，获取列表失败");
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@SuppressWarnings("unused")
	private void startChooseImageII() {
		try {
			Intent intent = null;
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			ME.startActivityForResult(intent, 0);
		} catch (Exception e) {
			Toast.makeText(ME, "请开启访问相册权限", 0).show();;
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the camera with request code 1; a failure to start shows a permission prompt.
	 */
	private void startCamera(){
		try{ 
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			ME.startActivityForResult(getImageByCamera, 1);
		}catch(Exception e){
			Toast.makeText(ME, "请开启摄像头权限", 0).show();;
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// pup turns the result into a file path; null means there is nothing to upload.
		String path = pup.onActivityResult(requestCode, resultCode, data);
		if (path != null) {
			try {
				myBitmap = Mytools.convertBitmap(path);
				// The picture is encoded as a Base64 string before upload; its reply arrives as
				// message 6410.
				String PIC =bb64.bitmaptoString(myBitmap,100);
				showProgressDialog("正在上传", true);
				upe.UploadPicture(ME, handler, UID,PIC);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
