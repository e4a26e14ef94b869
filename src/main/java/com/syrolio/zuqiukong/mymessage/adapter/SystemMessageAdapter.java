package com.syrolio.zuqiukong.mymessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.mymessage.SystemMessageDetialActivity;
import com.syrolio.zuqiukong.newguess.model.entity.SystemMessage;

/**
 * 系统消息列表, 点击打开消息详情
 */
public class SystemMessageAdapter extends ListBaseAdapter<SystemMessage> {

    private LayoutInflater mInflater;

    public SystemMessageAdapter(Context context) {
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.m_system_message_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SystemMessage tempMessage = mData.get(position);
        holder.title.setText(tempMessage.title);
        holder.time.setText(tempMessage.date);
        holder.content.setText(tempMessage.message);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMessageDetialActivity.actionStart(v.getContext(), tempMessage.date,
                        tempMessage.title, tempMessage.message, tempMessage.code);
            }
        });
        return convertView;
    }

    private static final class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
    }
}
