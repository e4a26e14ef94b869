/*
 * Renders the "my coins" list: each row is one day, with that day's coin records below it. getView
 * reuses a recycled row through its ViewHolder, sets the day heading from the entry key, then
 * rebuilds the inner list from the entry value. Each record becomes one inflated line showing
 * event name, type and time, a coloured score and the balance after it.
 */
package com.syrolio.zuqiukong.newguess.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newguess.model.entity.Exchange;

import java.util.List;
import java.util.Map;

/**
 * 我的金币: 每一项是一天(yyyy-MM-dd)和当天的金币收支
 */
public class MyGuessAdapter extends ListBaseAdapter<Map.Entry> {
    /**
     * Kept from the constructor's context; it inflates both the day rows and every record line
     * inside them.
     */
    private LayoutInflater mInflater;

    public MyGuessAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; its holder is stored as the
        // tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.m_my_coin_item, parent, false);
            holder.day = (TextView) convertView.findViewById(R.id.tv_day);
            holder.exchangeLl = (LinearLayout) convertView.findViewById(R.id.ll_exchange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Entries are raw Map.Entry, so the key is cast to String and the value to List<Exchange>;
        // data of any other type throws ClassCastException here.
        Map.Entry entry = mData.get(position);
        holder.day.setText((String) entry.getKey());
        // 复用的行先清空当天的收支
        holder.exchangeLl.removeAllViews();
        for (Exchange exchange : (List<Exchange>) entry.getValue()) {
            View item = mInflater.inflate(R.layout.m_my_coin_exchange_item, holder.exchangeLl, false);
            ((TextView) item.findViewById(R.id.tv_event_name)).setText(exchange.event_name);
            // Only characters 11 to 15 are shown, and only when created_at has at least 16
            // characters; shorter or empty values give an empty time, and the type name is then
            // shown alone.
            String time = ValidateUtil.isNotEmpty(exchange.created_at) && exchange.created_at.length() >= 16
                    ? exchange.created_at.substring(11, 16) : "";
            ((TextView) item.findViewById(R.id.tv_type_time)).setText(
                    (ValidateUtil.isNotEmpty(exchange.type_name) ? exchange.type_name + "  " : "") + time);
            TextView score = (TextView) item.findViewById(R.id.tv_score);
            score.setText(exchange.score);
            // 收入橙色, 支出灰紫色
            boolean income = ValidateUtil.isNotEmpty(exchange.score) && !exchange.score.startsWith("-");
            score.setTextColor(Color.parseColor(income ? "#f06743" : "#79518d"));
            ((TextView) item.findViewById(R.id.tv_balance)).setText("余额 " + exchange.balance);
            holder.exchangeLl.addView(item);
        }
        return convertView;
    }

    private static final class ViewHolder {
        TextView day;
        LinearLayout exchangeLl;
    }
}
