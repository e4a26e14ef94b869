/*
 * Fetches team data for a team-info view: last-five results, today's and tomorrow's games, recent
 * fixtures and results, and a deprecated background image. Loaders taking a team id first validate
 * it, report an empty one under a per-method key (0 image, 1 last five, 3 match list) and return
 * early; the live list uses key 2 for model errors. Apart from the image loader's own AsyncTask,
 * requests go through TeamInfoModel with a ModelRequestCallback, and onDestroy passes cleanup on
 * to the model when the presenter is no longer used.
 */
package com.syrolio.zuqiukong.base.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.entity.VictoryOrDefeat;
import com.syrolio.zuqiukong.base.presenter.model.TeamInfoModel;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelRequestCallback;
import com.syrolio.zuqiukong.base.presenter.viewinterface.TeamInfoViewInterface;

import java.util.List;

/**
 * 球队信息的Presenter
 */
public class TeamInfoPresenter extends BasePresenter {

	/**
	 * Only checked before success results are delivered; error callbacks reach the view
	 * regardless.
	 */
	private Context mContent;

	private TeamInfoViewInterface mTeamInfoViewInterface;

	private TeamInfoModel mTeamInfoModel;

	public TeamInfoPresenter(Context context, TeamInfoViewInterface teamInfoView) {
		super(context);
		mContent = context;
		mTeamInfoViewInterface = teamInfoView;
		mTeamInfoModel = new TeamInfoModel(mContent);
	}

    /**
     * 初始化球队背景图片
     * @param teamId
     */
    @Deprecated
	public void initTeamBackgroundImage(final String teamId) {
		// An empty id is reported with key 0 and the method returns without fetching.
		validateTeamId(teamId, 0);
		if (teamId == null || "".equals(teamId)) return;

		// Declared with a Bitmap result, yet doInBackground returns null and gives the bitmap to
		// the view from the worker thread.
		AsyncTask<Object, Object, Bitmap> asyncTask = new AsyncTask<Object, Object, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Object... params) {
				Bitmap bitmap = mTeamInfoModel.getTeamBackgroundImage(teamId);
				if (mContent != null) {
					mTeamInfoViewInterface.setTeamBackgroundImage(bitmap);
				}
				return null;
			}
		};

		asyncTask.execute();
	}

	/**
	 * 球队最近5场胜负
	 * @param teamId
	 */
	public void initTeamLast5Info(final String teamId) {
		validateTeamId(teamId, 1);
		if (teamId == null || "".equals(teamId)) return;

		mTeamInfoModel.getTeamLast5Info(teamId, new ModelRequestCallback() {

			@Override
			public void success(Object data) {
				if (mContent != null) {
					// teamId is passed back alongside the record.
					mTeamInfoViewInterface.setTeamLast5Info((VictoryOrDefeat) data, teamId);
				}
			}

			@Override
			public void error(String message) {
				// Model errors use key 1, the same key as an empty id, so the key alone does not
				// separate the two.
				mTeamInfoViewInterface.errorMessage(1, message);
			}
		});
	}

	/**
	 * 获取今天与明天的球赛列表
	 */
	public void initBallGameLiveList() {
		mTeamInfoModel.getBallGameLiveList(new ModelRequestCallback() {

			@Override
			public void success(Object data) {
				if (mContent != null) {
					// Raw List cast; the element type is whatever the model puts in the callback
					// data.
					mTeamInfoViewInterface.setBallGameLiveList((List) data);
				}
			}

			@Override
			public void error(String message) {
				mTeamInfoViewInterface.errorMessage(2, message);
			}
		});
	}

	/**
	 * 获取最近5场比赛与最近5场赛果
	 */
	public void initBallTeamMatchInfoList(final String teamid, final int today, final int nextday, final String flag) {
		validateTeamId(teamid, 3);
		if (teamid == null || "".equals(teamid)) return;

		// today and nextday go to the model unchanged; flag is never sent and only returns with
		// the result to the view.
		mTeamInfoModel.getBallTeamMatchInfoList(teamid, today, nextday, new ModelRequestCallback() {

			@Override
			public void success(Object data) {
				if (mContent != null) {
					mTeamInfoViewInterface.setBallTeamMatchInfoList((BallTeamMatchInfo) data, flag);
				}
			}

			@Override
			public void error(String message) {
				mTeamInfoViewInterface.errorMessage(3, message);
			}
		});
	}

	/**
	 * 验证参数teamId是否合法，否则回调到View通知错误
	 * 
	 * @param teamId
	 * @param methodKey
	 */
	private void validateTeamId(String teamId, int methodKey) {
		// This only reports; each caller repeats the check and returns itself. Example:
		// initTeamLast5Info(null) sends errorMessage(1, "球队ID不能为空") and then returns before any
		// request.
		if (teamId == null || "".equals(teamId)) {
			mTeamInfoViewInterface.errorMessage(methodKey, "球队ID不能为空");
		}
	}

	/**
	 * 不再使用该Presenter时调用，释放Model资源
	 */
	public void onDestroy() {
		if (mTeamInfoModel != null) {
			// Cleanup is delegated to the model; this presenter resets nothing of its own.
			mTeamInfoModel.onDestroy();
		}
	}
}
