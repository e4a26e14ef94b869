/*
 * Adapter for a drawer list built from an array of titles. Position 0 uses the header layout and
 * every other position uses the item layout. Views are inflated only when no recycled view is
 * passed in, and item rows are tagged with a ViewHolder2 holding their name TextView.
 */
package com.syrolio.zuqiukong.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;

class SlideAdater extends BaseAdapter {
	String[] mTitles;
	Context mContext;
	LayoutInflater inflater;
	LinearLayout linearLayout = null;
	TextView tex;
	public class ViewHolder1 {
		TextView time1;
		ImageView rank1;
	}
	public class ViewHolder2 {
		TextView time2;
		TextView rank2;
	}
	final int VIEW_TYPE = 3;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	public SlideAdater(Context context, String[] mTitles) {
		this.mTitles = mTitles;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// mTitles must not be null. The count includes the header at position 0.
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
		// Example: position 0 gives TYPE_1 (the header), and positions 1, 2 and onward give
		// TYPE_2.
		int p = position;
		return p==0?TYPE_1:TYPE_2;
	}

	/**
	 * This count must cover every value getItemViewType returns, so that recycled views are
	 * matched to their type.
	 */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// ListView hands back only views of the same type, so a recycled header is never given to
		// an item position.
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			switch (type) {
			case TYPE_1:
				convertView = inflater.inflate(R.layout.item_drawhead, parent, false);
				break;
			case TYPE_2:
				convertView = inflater.inflate(R.layout.item_draw, parent, false);
				ViewHolder2 holder2 =new ViewHolder2();
				holder2.time2= (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder2);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				ViewHolder1 tag = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				ViewHolder2 tag2=(ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case TYPE_1:
			break;
		case TYPE_2:
			break;
		case TYPE_3:
			break;
		}
		return convertView;
	}
}
