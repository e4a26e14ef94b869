/*
 * Feeds a list view with status posts, choosing for each row between a layout for an original post
 * and a layout for a repost. getView first writes each item's type from whether it has a retweeted
 * source, and getItemViewType then reads that stored type back. The type picks both the layout to
 * inflate and the holder class cached in the row's tag. Recycled rows reuse their tagged holder,
 * so every holder field is rebound on each call.
 */
package com.syrolio.zuqiukong.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.WeiBoPage;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.List;

public class WeiboAdater extends BaseAdapter {
	private Context mContext;
	private List<WeiBoPage.Statuses> list;
	private LayoutInflater inflater;
	/**
	 * getViewTypeCount reports this value, and the types actually returned are 1 and 2, both below
	 * it.
	 */
	final int VIEW_TYPE = 3;
	final int TYPE_1 = 1;
	final int TYPE_2 = 2;
	

	public WeiboAdater(Context context, List<WeiBoPage.Statuses> mList) {
		mContext = context;
		list = mList;
	}

	@Override
	public int getCount() {
		// When ValidateUtil.isNotEmpty rejects the list the count is 0, so the list asks for no
		// rows.
		if (ValidateUtil.isNotEmpty(list)) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// 类型1：没有转发源动态；其余都按类型2处理
		int p = list.get(position).getItemViewType();
		// Any stored value other than 1 maps to type 2, so only an explicit 1 selects the plain
		// layout.
		if (p == TYPE_1) {
			return TYPE_1;
		} else {
			return TYPE_2;
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// The inflater is fetched again from the context on every call, and the field keeps only
		// the latest one.
		inflater = LayoutInflater.from(mContext);
		
		/*
		 * 当检测到 转发源动态不为空时，设置 相应item的布局类型 为2 否则为1
		 */
		if (list.get(position).getRetweeted_status() == null) {
			//如果转发源动态为空，就按类型1
			list.get(position).setItemViewType(TYPE_1);
		} else {
			//如果转发源动态不为空，就按类型2
			list.get(position).setItemViewType(TYPE_2);
		}
		
		
		// This read comes after the write above, so the type matches the retweet check; for
		// example, an item with a non-null retweeted status gets 2 and the repost layout.
		int type = getItemViewType(position);
		if (null == convertView) {
			switch (type) {
			case TYPE_1:
				// Inflated with attachToRoot false so layout params come from the parent, while
				// the list itself attaches the returned row.
				convertView = inflater.inflate(
						R.layout.item_dynamic_no_transpond, parent, false);
				holder1 = new ViewHolder1();
				// 自己的动态内容
				holder1.noTranspondTv = (TextView) convertView
						.findViewById(R.id.dynamic_no_transpond_tv);
				// 显示自己的动态内容下面的图片,注意：后台返回是缩略图的url
				holder1.noTranspondIv = (ImageView) convertView
						.findViewById(R.id.dynamic_no_transpond_iv);
				// 自己的动态的黑体字的来源图片
				holder1.noTranspondSourceIv = (ImageView) convertView
						.findViewById(R.id.dynamic_no_transpond_source_iv);
				// 自己的动态的发送时间
				holder1.time = (TextView) convertView
						.findViewById(R.id.dynamic_no_transpond_time_tv);
				// 自己的动态的黑体字的来源文字
				holder1.noTranspondSourceTv = (TextView) convertView
						.findViewById(R.id.dynamic_no_transpond_source_tv);
				// The tag carries the holder so a recycled row skips the findViewById lookups.
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = inflater.inflate(R.layout.item_dynamic_transpond,
						parent, false);
				holder2 = new ViewHolder2();
				// 对这条微博的操作和内容,及转发
				holder2.transpondTv = (TextView) convertView
						.findViewById(R.id.dynamic_transpond_tv);
				// 源动态的文字内容
				holder2.transpondContentTv = (TextView) convertView
						.findViewById(R.id.dynamic_transpond_content_tv);
				// 在转发源动态下面显示转发源动态发送的图片。
				holder2.transpondContentIv = (ImageView) convertView
						.findViewById(R.id.dynamic_transpond_content_iv);
				// 转发源动态下面的黑体字来源图片
				holder2.transpondSourceIv = (ImageView) convertView
						.findViewById(R.id.dynamic_transpond_source_iv);
				// 发送时间
				holder2.time = (TextView) convertView
						.findViewById(R.id.dynamic_transpond_time_tv);
				// 动态来源
				holder2.transpondSourceTv = (TextView) convertView
						.findViewById(R.id.dynamic_transpond_source_tv);
				convertView.setTag(holder2);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				// The list hands back rows of the same view type, so the tag cast matches the
				// layout inflated for that type.
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		// Each branch sets every view, visibility included, because a recycled row keeps whatever
		// the previous item left on it.
		switch (type) {
		case TYPE_1:
			holder1.noTranspondTv.setText(list.get(position).getText());		// 设置自己的动态内容
			if (list.get(position).getThumbnail_pic() == null) {			//缩略图为空时隐藏图片，否则显示动态的缩略图
				holder1.noTranspondIv.setVisibility(View.GONE);
			} else {
				holder1.noTranspondIv.setVisibility(View.VISIBLE);
				ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder1.noTranspondIv, list.get(position).getThumbnail_pic());
			}
			// 设置动态的来源图片,每个动态下面都会有黑色字的来源
			ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder1.noTranspondSourceIv, list.get(position).getUser().getProfile_image_url());
			holder1.time.setText(list.get(position).getCreated_at_for_time());	//设置发送动态的时间
			holder1.noTranspondSourceTv.setText(list.get(position).getUser().getName());	// 设置动态的来源名字。
			break;
		case TYPE_2:
			// The top text is the reposting post's own text, and the fields after it come from the
			// retweeted status.
			holder2.transpondTv.setText(list.get(position).getText());					//设置转发动态的对转发动态的操作和显示转发动态的界面元素。
			holder2.transpondContentTv.setText(list.get(position).getRetweeted_status().getText());					//显示转发源动态的文字内容
			if (list.get(position).getRetweeted_status().getThumbnail_pic() != null) {							//判断转发源动态内容是否包含图片，是的话就设置上去。
				holder2.transpondContentIv.setVisibility(View.VISIBLE);
				ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder2.transpondContentIv, list.get(position).getRetweeted_status().getThumbnail_pic());
			} else {
				holder2.transpondContentIv.setVisibility(View.GONE);
			}
			// 设置转发源动态下黑体字的来源图片。
			ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder2.transpondSourceIv, list.get(position).getRetweeted_status().getUser().getProfile_image_url());	
			// The time shown is the repost's own creation time, not the time of the source post.
			holder2.time.setText(list.get(position).getCreated_at_for_time());						//设置动态的发送时间。
			holder2.transpondSourceTv.setText(list.get(position).getRetweeted_status().getUser().getName());		//设置转发源动态下黑体字的来源名字。
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Caches the five views of the plain layout so rebinding needs no lookups.
	 */
	public class ViewHolder1 {
		TextView noTranspondTv;
		ImageView noTranspondIv;
		ImageView noTranspondSourceIv;
		TextView time;
		TextView noTranspondSourceTv;

	}

	/**
	 * Caches the six views of the repost layout, which adds the source post's text view.
	 */
	public class ViewHolder2 {
		TextView transpondTv;
		TextView transpondContentTv;
		ImageView transpondContentIv;
		ImageView transpondSourceIv;
		TextView time;
		TextView transpondSourceTv;

	}

}
