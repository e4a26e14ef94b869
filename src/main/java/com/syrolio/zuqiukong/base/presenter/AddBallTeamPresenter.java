/*
 * Loads the data for the add-team screen: each public method starts its own AsyncTask that fetches
 * one data set from BaseInfoModel and hands it to AddBallTeamViewInterface. The view setters and
 * errorMessage are called directly inside doInBackground, with no onPostExecute step. A
 * NetworkErrorException from the model ends the task with errorMessage("网络异常获取数据失败") in place of
 * the setter call. Nothing is cached, so every call issues a new request.
 */
package com.syrolio.zuqiukong.base.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.CountryArea;
import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.model.BaseInfoModel;
import com.syrolio.zuqiukong.base.presenter.viewinterface.AddBallTeamViewInterface;

import java.util.List;

public class AddBallTeamPresenter extends BasePresenter {

	private BaseInfoModel mBaseInfoModel;

	private AddBallTeamViewInterface mAddBallTeamViewInterface;
	/**
	 * Set only in the constructor, so the mContext != null checks below fail only when the
	 * presenter was built with a null context.
	 */
	private Context mContext;

	public AddBallTeamPresenter(Context context,
			AddBallTeamViewInterface addBallTeamViewInterface) {
		super(context);
		mContext = context;
		// The model gets the same context that was passed to BasePresenter.
		mBaseInfoModel = new BaseInfoModel(context);
		mAddBallTeamViewInterface = addBallTeamViewInterface;
	}

	public void initAllHotTeam() {
		// execute() uses AsyncTask's default serial executor, so tasks from repeated calls run one
		// after another on a background thread and each delivers its own result to the view.
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				List<Team> teams;
				try {
					teams = mBaseInfoModel.getAllHotTeam();
					if (mContext != null) {
						mAddBallTeamViewInterface.setHotTeamList(teams);
					}

				} catch (NetworkErrorException e) {
					mAddBallTeamViewInterface
							.errorMessage("网络异常获取数据失败");
					e.printStackTrace();
				}
				return null;
			}

		}.execute();
	}

	public void initCountryTeamList() {
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				List<Team> teams;
				try {
					teams = mBaseInfoModel.getAllCountryTeamList();
					if (mContext != null) {
						mAddBallTeamViewInterface.setCountryTeamList(teams);
					}

				} catch (NetworkErrorException e) {
					e.printStackTrace();
					mAddBallTeamViewInterface
							.errorMessage("网络异常获取数据失败");
				}
				return null;
			}

		}.execute();
	}

	public void initAllCountry() {
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				CountryArea teams;
				try {
					teams = mBaseInfoModel.getAllCountry();
					if (mContext != null) {
						mAddBallTeamViewInterface.setAllCountry(teams);
					}

				} catch (NetworkErrorException e) {
					e.printStackTrace();
					mAddBallTeamViewInterface
							.errorMessage("网络异常获取数据失败");
				}
				return null;
			}

		}.execute();
	}

	/**
	 * areaid and v are handed back unchanged together with the result, so the view receives them
	 * alongside the match list for that area.
	 */
	public void initCountryALLMatch(final String areaid, final View v) {
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				List<AllMatchInfo> data;
				try {
					data = mBaseInfoModel.getCountryALLMatch(areaid);
					if (mContext != null) {
						mAddBallTeamViewInterface.setCountryALLMatch(data,
								areaid, v);
					}

				} catch (NetworkErrorException e) {
					e.printStackTrace();
					mAddBallTeamViewInterface
							.errorMessage("网络异常获取数据失败");
				}
				return null;
			}

		}.execute();
	}

	/**
	 * competition_id goes to the model as given; no empty check is made before the request starts.
	 */
	public void initMatchALLBallTeam(final String competition_id) {
		new AsyncTask<Object, Integer, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				List<CountryTeam> data;
				try {
					data = mBaseInfoModel.getMatchALLBallTeam(competition_id);
					if (mContext != null) {
						mAddBallTeamViewInterface.setMatchALLBallTeam(data);
					}

				} catch (NetworkErrorException e) {
					e.printStackTrace();
					mAddBallTeamViewInterface
							.errorMessage("网络异常获取数据失败");
				}
				return null;
			}

		}.execute();
	}

}
