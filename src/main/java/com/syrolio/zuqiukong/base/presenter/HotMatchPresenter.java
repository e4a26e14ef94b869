/*
 * Connects HotMatchModel to HotMatchViewInterface: the two list methods pass callbacks to the
 * model and forward successful data to the view, while the season-id lookup runs the model's call
 * on its own AsyncTask. Failures never reach the view: the error callbacks are empty and a
 * NetworkErrorException is only printed. onDestroy passes cleanup on to the model.
 */
package com.syrolio.zuqiukong.base.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.presenter.model.HotMatchModel;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelRequestCallback;
import com.syrolio.zuqiukong.base.presenter.viewinterface.HotMatchViewInterface;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.List;

public class HotMatchPresenter extends BasePresenter {

	private HotMatchViewInterface mHotMatchViewInterface;
	private HotMatchModel mHotMatchModel;
	private Context mContent;

	private final String LOG_TAG = "HotMatchPresenter";

	public HotMatchPresenter(Context context,
			HotMatchViewInterface hotMatchViewInterface) {
		super(context);
		this.mContent = context;
		this.mHotMatchViewInterface = hotMatchViewInterface;
		mHotMatchModel = new HotMatchModel(mContent);
	}

	public void initHotMatchList(final int today_forward_day,
			final int today_next_day, String flag) {
		// Copied into a final local so the anonymous callback can read it; it goes back to the
		// view unchanged with the data.
		final String flag_TAG = flag;
		mHotMatchModel.getHotMatchList(today_forward_day, today_next_day,
				new ModelRequestCallback() {
					@Override
					public void success(Object data) {
						// The model's data is cast to BallTeamMatchInfo, so any other type throws
						// ClassCastException here.
						if (mContent != null) {
							mHotMatchViewInterface
									.setHotMatchList((BallTeamMatchInfo) data,
											flag_TAG);
						}
					}

					@Override
					public void error(String message) {

					}
				});
	}

	public void initAllMatchList() {
		mHotMatchModel.getAllMatchList(new ModelRequestCallback() {
			@Override
			public void success(Object data) {
				if (mContent != null) {
					// A raw List cast, so element types are not checked at this point.
					mHotMatchViewInterface.setAllMatchList((List) data);
				}
			}

			@Override
			public void error(String message) {

			}
		});
	}

	public void getSeasonIdByCompertitionId(final String competition_id,
			final String homename, final String awayname) {
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				String msg;
				try {
					// An empty competition_id skips the request, and the view gets no call at all.
					if (!ValidateUtil.isEmpty(competition_id)) {
						msg = mHotMatchModel
								.getSeasonIdByCompertitionId(competition_id);
						if (mContent != null) {
							mHotMatchViewInterface.setSeasonIdByCompertitionId(
									msg, homename, awayname);
						}
					}
				} catch (NetworkErrorException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	public void onDestroy() {
		if (mHotMatchModel != null) {
			mHotMatchModel.onDestroy();
		}
	}

}
