/*
 * Dialog styled with iphone_progress_dialog whose whole content is the call_layout view. The view
 * is inflated once in the constructor, and its logo, title, text and two buttons are kept in
 * fields.
 */
package com.valretro.car.views.callDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretro.car.R;

public class CallDialog extends Dialog{
	
	private Context mContext;
	
	private ImageView logo;
	private TextView title,content;
	private Button sureButton,cancelButton;
	
	public CallDialog(Context context) {
		
		super(context, R.style.iphone_progress_dialog);
		
		mContext=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; setContentView then puts it into the dialog window.
		View view = inflater.inflate(R.layout.call_layout, null);
		
		
		// Lookups use the inflated view, since it is not yet the dialog's content.
		logo=(ImageView) view.findViewById(R.id.phone_loge);
		title=(TextView) view.findViewById(R.id.Phone_title);
		content=((TextView) view.findViewById(R.id.Phone_content));
		sureButton=(Button) view.findViewById(R.id.Phone_sure);
		cancelButton=(Button) view.findViewById(R.id.Phone_cancle);
		
		setContentView(view);
	}
	
	public void setMsg(String msg){
		
	}
	public void setMsg(int msgid){
		
	}
	
}
