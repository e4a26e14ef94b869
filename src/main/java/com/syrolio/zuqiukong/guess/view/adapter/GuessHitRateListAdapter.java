/*
 * Adapts a list of UserTotalGuess to ranked rows showing the position number, a team icon, a
 * display name, the team name, the count and the coins. Owners load it by calling cleanData and
 * then addData, followed by notifyDataSetChanged. getCount reports 0 while mData is null, so an
 * empty or cleared adapter draws nothing.
 */
package com.syrolio.zuqiukong.guess.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.model.UserTotalGuess;
import com.syrolio.zuqiukong.login.util.UserUtil;

import java.text.DecimalFormat;
import java.util.List;

public class GuessHitRateListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<UserTotalGuess> mData;
    private DecimalFormat mRateFormat = new DecimalFormat("######0.00");

    public GuessHitRateListAdapter(Context context) {
        if (context != null) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }
    }

    /**
     * Null or empty input is ignored. The first non-empty list is kept by reference, and later
     * lists are appended into that same list object. For example, addData(A) then addData(B)
     * leaves mData as A with B's items added.
     */
    public void addData(List<UserTotalGuess> data) {
        if (ValidateUtil.isNotEmpty(data)) {
            if (ValidateUtil.isNotEmpty(mData)) {
                mData.addAll(data);
            } else {
                mData = data;
            }
        }
    }

    /**
     * Resets to null so the next addData adopts its list instead of appending.
     */
    public void cleanData() {
        mData = null;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below getCount. With mData null this call throws.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.m_guess_total_list_item, null);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.userTeam = (TextView) convertView.findViewById(R.id.user_team);
            holder.guessTotalNum = (TextView) convertView.findViewById(R.id.guess_num);
            holder.guessSuccessRate = (TextView) convertView.findViewById(R.id.guess_right_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserTotalGuess tempUserTotalGuess = mData.get(position);

        // The rank comes from the 0-based position, so the first row shows "1". The list must
        // already be sorted by its source.
        holder.num.setText(""+ (position+1) );

        // UserUtil draws the icon from the head image URL and the user's team id.
        UserUtil.setUserDefaultTeamIcon(mContext, tempUserTotalGuess.headImageUrl, holder.userIcon, tempUserTotalGuess.MyTeamId);
        // The nickname is shown when ValidateUtil accepts it; otherwise the username is shown.
        if (ValidateUtil.isNotEmpty(tempUserTotalGuess.nickname)) {
            holder.userName.setText(tempUserTotalGuess.nickname);
        } else {
            holder.userName.setText(tempUserTotalGuess.username);
        }

        holder.userTeam.setText(tempUserTotalGuess.MyTeamName);
        holder.guessTotalNum.setText(tempUserTotalGuess.count + "");
        // The view held as guessSuccessRate shows the coins value.
        holder.guessSuccessRate.setText(tempUserTotalGuess.coins + "");

        return convertView;
    }

    private static final class ViewHolder {
        TextView num;
        ImageView userIcon;
        TextView userName;
        TextView userTeam;
        TextView guessTotalNum;
        TextView guessSuccessRate;

    }
}
