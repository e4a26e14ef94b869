/*
 * ListView that asks a listener for the next page when a scroll comes to rest at the bottom,
 * showing a footer row while that load runs. onScroll records the visible range and
 * onScrollStateChanged acts on it. isLoading blocks repeat requests until the owner calls
 * loadingComplete or noMoreData. setInterface must be called before the list can reach its end.
 */
package com.syrolio.zuqiukong.guess.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;

/**
 * 支持分页加载的ListView
 * 
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	private View foot;
	private ProgressBar progressbar;
	private TextView loadTv;
	private int lastVisiableItem; // 最后一个可见的item
	private int visibleItemCount;
	private int totalItemCount;
	private boolean isLoading; // 是否正在加载
	private LoadListerer loadListerer; // 加载更多接口回调

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		foot = LayoutInflater.from(context).inflate(R.layout.foot_layout, null);
		progressbar = (ProgressBar) foot.findViewById(R.id.progressbar);
		loadTv = (TextView) foot.findViewById(R.id.load_tv);
		foot.setVisibility(View.GONE); // 隐藏要加载的整个界面
		// The footer counts in totalItemCount, so the bottom is reached only once the footer row
		// itself is in view.
		this.addFooterView(foot); // 添加底部界面
		this.setOnScrollListener(this);
	}

	/**
	 * 滑到底部后自动加载，判断listview加载最后一项
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Bottom means the first visible index plus the visible count equals the total. For
		// example, rows 10 to 14 visible out of 15 gives 10 + 5 = 15.
		if (totalItemCount == lastVisiableItem) {
			if (scrollState == SCROLL_STATE_IDLE) {
				if (totalItemCount < visibleItemCount) {
					return;
				}

				if (isLoading) {
				} else {
					isLoading = true;
					foot.setVisibility(View.VISIBLE); // 显示上拉加载更多
					loadListerer.load();
				}
			}
		}
	}

	/**
	 * 没有更多可加载
	 */
	public void noMoreData() {
		// Leaves the footer showing, with its progress bar hidden and the end-of-data text. It
		// also clears isLoading, so a later idle scroll at the bottom requests again.
		isLoading = false;
		progressbar.setVisibility(View.GONE); // 进度条隐藏
		loadTv.setText("暂无更多"); // 提示文字变化
	}

	/**
	 * 数据加载完毕
	 */
	public void loadingComplete() {
		isLoading = false;
		loadTv.setText("正在加载中...");
		foot.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisiableItem = firstVisibleItem + visibleItemCount;
		LoadListView.this.visibleItemCount = visibleItemCount;
		LoadListView.this.totalItemCount = totalItemCount;
		// Footer visibility is reset on every scroll event: hidden while the first row is at the
		// top, shown otherwise.
		if (firstVisibleItem == 0) {
			foot.setVisibility(View.GONE);
		} else {
			foot.setVisibility(View.VISIBLE);
		}

	}

	// 定义加载更多接口
	public interface LoadListerer {
		public void load();
	}

	public void setInterface(LoadListerer loadListerer) {
		this.loadListerer = loadListerer;
	}
}
