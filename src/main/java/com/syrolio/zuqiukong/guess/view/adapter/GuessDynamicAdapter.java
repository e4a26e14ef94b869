/*
 * Binds FairgroundMatchGuess items, held in mData from ListBaseAdapter, to rows showing the time,
 * title, the user's selections, the results and a score. Rows are recycled through ViewHolder. The
 * selection and result containers are emptied on every bind and then refilled with one inflated
 * TextView per entry. A tap on a row opens FairgroundGuessActivity for that item's fid.
 */
package com.syrolio.zuqiukong.guess.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.fairground.view.FairgroundGuessActivity;
import com.syrolio.zuqiukong.guess.view.model.entity.FairgroundMatchGuess;

public class GuessDynamicAdapter extends ListBaseAdapter<FairgroundMatchGuess> {
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * With a null context both fields stay null, and getView would then fail on mInflater. Callers
     * must pass a context.
     */
    public GuessDynamicAdapter(Context context) {
        if (context != null) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.m_new_guess_dynamic_item, parent, false);

            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.guessTitle = (TextView) convertView.findViewById(R.id.tv_guess_title);
            holder.selectLl = (LinearLayout) convertView.findViewById(R.id.ll_select);
            holder.resultLl = (LinearLayout) convertView.findViewById(R.id.ll_result);
            holder.score = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still holds the child views of the item it showed before. Without this
        // clearing, tags from earlier items would pile up.
        holder.selectLl.removeAllViews();
        holder.resultLl.removeAllViews();

        final FairgroundMatchGuess tempMatchGuess = mData.get(position);
        holder.time.setText(DateUtil.getWeiboTimeFormate(tempMatchGuess.createdAt));
        holder.guessTitle.setText(tempMatchGuess.title);
        // One TextView per selected option. user_selected must be non-null, because iterating a
        // null list throws.
        for (String selectName : tempMatchGuess.user_selected) {
            TextView tv = (TextView) mInflater.inflate(R.layout.m_park_detial_selected_tv, holder.selectLl, false);
            tv.setText(selectName);
            holder.selectLl.addView(tv);
        }

        // A non-empty answers list means the result is known: each answer gets its own tag and a
        // score is shown. Otherwise a single placeholder tag is shown.
        if (tempMatchGuess.answers.size() > 0) {
            for (String resultName : tempMatchGuess.answers) {
                TextView tv = (TextView) mInflater.inflate(R.layout.m_guess_result_tv, holder.resultLl, false);
                tv.setText(resultName);
                holder.resultLl.addView(tv);
            }

            //若结果有值，则需要设置竞猜币，否则不需要设置
            if (tempMatchGuess.score > 0) {
                // Negative scores also reach the else branch, so a score of -5 shows "+0" just as
                // 0 does. A score of 30 shows "+30" in the highlight color.
                holder.score.setText("+" + tempMatchGuess.score);
                holder.score.setTextColor(Color.parseColor("#f06743"));
            } else {
                holder.score.setText("+" + 0);
                holder.score.setTextColor(Color.parseColor("#79518d"));
            }
        }else{
            TextView tv = (TextView) mInflater.inflate(R.layout.m_guess_result_tv, holder.resultLl, false);
            // No result yet: the score reads "-" in a neutral color.
            holder.score.setTextColor(Color.parseColor("#999999"));
            holder.score.setText("-");
            tv.setText("结果未出");
            holder.resultLl.addView(tv);
        }

        // A new listener is set on every bind. It captures this position's item, so a recycled row
        // opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FairgroundGuessActivity.newActivity(v.getContext(), tempMatchGuess.fid, null);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static final class ViewHolder {
        TextView time;
        TextView guessTitle;
        LinearLayout selectLl;
        LinearLayout resultLl;
        TextView score;
    }
}
