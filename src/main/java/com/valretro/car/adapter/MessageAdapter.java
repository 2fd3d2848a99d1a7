/*
 * Shows message rows with title, time and content from a list of MessageBean, and opens
 * MessageInfoActivity with the tapped message. Rows are recycled through a ViewHolder stored in
 * each row's tag. The list the caller passes in is kept and read directly, and other code can also
 * reach it through the public main_list field.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.message.MessageInfoActivity;
import com.valretro.car.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MessageAdapter
 * @Description: 消息中心适配器
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * The constructor always overwrites this with its argument, so the initial empty list is
     * discarded at construction.
     */
    public List<MessageBean> main_list = new ArrayList<MessageBean>();
    private Context context;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MessageBean> invoice_list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.main_list = invoice_list;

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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.messageadapter, null);
            holder = new ViewHolder();
            holder.textView_title = (TextView) convertView.findViewById(R.id.messageadapter_title_textview);
            holder.textview_time = (TextView) convertView.findViewById(R.id.messageadapter_time_textview);
            holder.textview_content = (TextView) convertView.findViewById(R.id.messageadapter_content_textview);
            holder.Relative = (RelativeLayout) convertView.findViewById(R.id.messageadapter_layout_relative);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Appending "" turns each value into a string; a null title, time or content shows as the
        // text "null".
        holder.textView_title.setText(main_list.get(position).getTitle() + "");
        holder.textview_time.setText(main_list.get(position).getTime() + "");
        holder.textview_content.setText(main_list.get(position).getContent() + "");

        // The listener is set on every bind, so the captured position matches the entry that this
        // recycled row now shows.
        final int p = position;
        holder.Relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MessageInfoActivity.class);
                Bundle bundle = new Bundle();
                // Passes the MessageBean itself as a Serializable extra under the key
                // "MessageBean".
                bundle.putSerializable("MessageBean", main_list.get(p));
                intent.putExtras(bundle);
                context.startActivity(intent);

            }

        });

        return convertView;
    }

    /**
     * Holds the views found once for a row, so a recycled row can skip findViewById.
     */
    protected static class ViewHolder {
        public TextView textview_content;
        public TextView textView_title;
        public TextView textview_time;

        public RelativeLayout Relative;

    }
}
