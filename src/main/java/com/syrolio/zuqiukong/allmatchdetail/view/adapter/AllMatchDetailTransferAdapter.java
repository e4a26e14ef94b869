/*
 * Shows a list of player transfers with one layout per row: the player's picture, name, new club,
 * previous club and fee. getView inflates or reuses a cached ViewHolder and binds the
 * PersonTransfer at that position. It formats the fee from membership.transfer.value and makes the
 * whole row open PlayerDetailActivity for the player's person_id. subZeroAndDot is a separate
 * static helper that trims trailing zeros from a decimal string.
 */
package com.syrolio.zuqiukong.allmatchdetail.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.PersonTransfer;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;

import java.util.List;

/**
 * 转会数据adapter
 */

public class AllMatchDetailTransferAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PersonTransfer> data;
    private Context mContext;


    /**
     * Both arguments must be non-null for anything to be stored; otherwise data stays null and
     * getCount returns zero.
     */
    public AllMatchDetailTransferAdapter(Context context, List<PersonTransfer> data){

        if(context != null && data != null) {
            inflater = LayoutInflater.from(context);
            this.data = data;
            this.mContext = context;
        }
    }

    @Override
    public int getCount() {
        return data == null? 0:data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_detail_transfer, null);

            holder.playerName = (TextView)convertView.findViewById(R.id.item_detail_transfer_player_name);
            holder.playerIcon = (RoundedImageView)convertView.findViewById(R.id.item_detail_transfer_player_icon);
            holder.clubName = (TextView)convertView.findViewById(R.id.item_detail_transfer_club_name);
            holder.fromClubName = (TextView)convertView.findViewById(R.id.item_detail_transfer_to_club_name);
            holder.value = (TextView)convertView.findViewById(R.id.item_detail_transfer_value);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Binding reads membership and membership.transfer for every entry, so both must be
        // non-null or a NullPointerException is thrown.
        final PersonTransfer tempPersonTransfer = data.get(position);
        ImageLoaderFactory.glideWith(mContext,Constants.mapLogo("http://release.sports-data.example/SponiaSWData/Player/",tempPersonTransfer.person_id),holder.playerIcon,R.mipmap.team_member_pic_default);
        holder.playerName.setText(tempPersonTransfer.name);
        holder.clubName.setText(tempPersonTransfer.membership.club_name);
        holder.fromClubName.setText(tempPersonTransfer.membership.transfer.from_club_name);

        double temPlayerValue = tempPersonTransfer.membership.transfer.value;
        // Fees above 10000 are shown in units of 10000 euros (万) and truncated: 2,500,000 gives
        // "250万欧元" and 15,999 gives "1万欧元". Smaller fees keep the double's own text, so exactly
        // 10000 shows "10000.0欧元".
        if(temPlayerValue >10000){
            temPlayerValue = temPlayerValue/10000;
            int ansVal = (int)temPlayerValue;
            String txt = ""+ansVal+"万欧元";
            holder.value.setText(txt);
        }else {
            holder.value.setText(temPlayerValue+"欧元");
        }


        // The listener is replaced on every bind so a recycled row opens the player it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerDetailActivity.actionStart(mContext,tempPersonTransfer.person_id);
            }
        });

        return convertView;
    }




    /**
     * 去掉后面无用的零
     */
    public static String subZeroAndDot(String s){
        // Trimming happens only when a dot appears after the first character, so "100" keeps its
        // zeros and ".50" is returned unchanged. "1.500" becomes "1.5", and "2.0" loses its zero
        // and then its dot to become "2".
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }



    /**
     * Static nested holder, filled once per inflated row and kept as the row's tag.
     */
    private static class ViewHolder {

        TextView playerName;
        RoundedImageView playerIcon;
        TextView clubName; //转会后的新球队
        TextView fromClubName; //老球队
        TextView value; //转会金额

    }

}
