/*
 * Adapter that binds a list of AllMatchInfo to rows showing a competition logo and name, reusing
 * row views through a ViewHolder stored as the view tag.
 */
package com.syrolio.zuqiukong.allmatch.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.List;

public class AllMatchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AllMatchInfo> data;

    /**
     * Context and data are kept only when both are non-empty; otherwise data stays null and
     * getCount reports 0, so the list shows no rows.
     */
    public AllMatchAdapter(Context mContext, List<AllMatchInfo> data) {
        if (ValidateUtil.isNotEmpty(mContext) && ValidateUtil.isNotEmpty(data)) {
            this.inflater = LayoutInflater.from(mContext);
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return ValidateUtil.isNotEmpty(data) ? data.size() : 0;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // New rows are inflated only when no recycled view is given; recycled rows get
                // their holder back from the tag instead of searching the view again.
                view = inflater.inflate(R.layout.item_all_match, null);
                holder.img = (ImageView) view.findViewById(R.id.item_all_match_icon);
                holder.matchName = (TextView) view.findViewById(R.id.item_all_match_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The logo address comes from Constants.mapLogo with the row's competition id.
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder.img, Constants.mapLogo("http://media.example/SponiaSWData/Competition/", data.get(position).getCompetition_id()));
            holder.matchName.setText(data.get(position).getName());
        } catch (Exception ex) {
            // Any failure while binding is logged under the adapter's tag, and null is returned in
            // place of the row.
            Log.e("AllMatchAdapter", ex.getMessage());
            view = null;
        }

        return view;
    }

    private final class ViewHolder {
        ImageView img;
        TextView matchName;
    }
}
