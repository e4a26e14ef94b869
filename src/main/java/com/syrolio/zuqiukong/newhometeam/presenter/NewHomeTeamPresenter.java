/*
 * Drives a team home screen. On construction and on each refresh it resets the UI, sets images
 * looked up by team id, and wires the follow toggle against the local database. It then starts a
 * background task that loads the team's recent results. All output goes through NewHometeamUI,
 * which must also be a Context because errors are reported with it cast to one. The running
 * AsyncTask is kept so that a refresh can cancel it before starting another.
 */
package com.syrolio.zuqiukong.newhometeam.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.syrolio.zuqiukong.base.entity.VictoryOrDefeat;
import com.syrolio.zuqiukong.base.presenter.BasePresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.BaseUiInterface;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.NewHomeTeamModel;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewHomeTeamPresenter extends BasePresenter {
	private Context mContext;
	private String mLastId = "0";
	private NewHometeamUI mNewHometeamUI;

	private AsyncTask mAsyncTask;

	/**
	 * The cast requires the passed UI to implement NewHometeamUI, and the whole screen is built
	 * before the constructor returns.
	 */
	public NewHomeTeamPresenter(Context context, BaseUiInterface baseUI) {
		super(context, baseUI);
		mNewHometeamUI = (NewHometeamUI) baseUI;

		mContext = context;
		doWrok();

	}

	/**
	 * Cancels a load that may still be running, so two tasks do not write results to the UI at
	 * once, then rebuilds the screen from scratch.
	 */
	public void onRefresh() {

		if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
			mAsyncTask.cancel(true);
		}
		mLastId = "0";
		doWrok();
	}

	private void doWrok() {
		mNewHometeamUI.init();
		initContent();

	}

	/**
	 * Images and follow state are set synchronously on the calling thread, and only the recent
	 * results are fetched in the background.
	 */
	private void initContent() {

		mNewHometeamUI
				.setHeadImage(NewHomeTeamModel.getTeamBackgroundImage(mNewHometeamUI.getTeamId()));
		mNewHometeamUI.setTeamIconImage(NewHomeTeamModel.getTeamIconImage(mNewHometeamUI
				.getTeamId()));
		setTeamFollowIconImage();

		mNewHometeamUI.initViewPagerAdatpter();
		if (mNewHometeamUI.getTeamId().equals("961")) {

		}

		mAsyncTask = new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				// Failures reach the UI only as a message with code 0. The task still completes,
				// so onPostExecute clears the loading flag after either outcome.
				try {
					initLast5();
				} catch (NetworkErrorException e) {
					sendMessageRunOnUiThread(0, "网络异常");
				} catch (Exception e) {
					// Wraps the cause with the current team id so the analytics report shows which
					// team failed.
					MobclickAgent.reportError((Context) mNewHometeamUI, new Exception("当前球队ID="
							+ mNewHometeamUI.getTeamId(), e));
					sendMessageRunOnUiThread(0, "数异常");
				}

				return null;
			}

			@Override
			protected void onPostExecute(Object aVoid) {
				super.onPostExecute(aVoid);
				mNewHometeamUI.setLoading(false);
			}
		};

		if (mAsyncTask != null) {
			mAsyncTask.execute();
		}

	}

	/**
	 * The click handler captures id, name and type once at setup. It re-reads follow state from
	 * the database on every click, so the toggle matches what is stored.
	 */
	private void setTeamFollowIconImage() {
		try {
			final boolean isFollow = ZqkongDB.getInstance(getContext()).checkHasTeam(
					mNewHometeamUI.getTeamId());
			mNewHometeamUI.setIsFollow(isFollow);
			final String mTeamId = mNewHometeamUI.getTeamId();
			final String mTeamName = mNewHometeamUI.getTeamName();
			final String mTeamType = mNewHometeamUI.getTeamType();

			mNewHometeamUI.setIsFollowIconOnclick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						boolean isFollow = ZqkongDB.getInstance(getContext()).checkHasTeam(
								mNewHometeamUI.getTeamId());
						// Example: a team already stored is removed through saveTeamNotChecked and
						// the icon shows not followed. Otherwise the team is saved with its name
						// and type and the icon shows followed.
						if (isFollow) {
							ZqkongDB.getInstance(getContext()).saveTeamNotChecked(mTeamId);
							mNewHometeamUI.setIsFollow(!isFollow);
						} else {
							ZqkongDB.getInstance(getContext()).saveTeamInChecked(mTeamId,
									mTeamName, mTeamType);
							mNewHometeamUI.setIsFollow(!isFollow);
						}
						// Runs after either branch so the drawer's team list reflects the change.
						mNewHometeamUI.updateDrawerForTeamItemChanged();
					} catch (Exception e) {
						MobclickAgent.reportError((Context) mNewHometeamUI, e);
						sendMessageRunOnUiThread(0, "数异常");
					}

				}
			});

		} catch (Exception e) {
			MobclickAgent.reportError((Context) mNewHometeamUI, e);
			sendMessageRunOnUiThread(0, "数异常");
		}

	}

	/**
	 * Runs on the background thread, and the NetworkErrorException from the model goes to the
	 * caller. Results are applied on the UI thread, with list index i going to slot i, so five
	 * entries fill positions 0 to 4. A list that ValidateUtil.isNotEmpty rejects sets nothing.
	 */
	private void initLast5() throws NetworkErrorException {
		final List<VictoryOrDefeat.VictoryOrDefeatInfo> last5 = NewHomeTeamModel
				.getTeamLast5Info(mNewHometeamUI.getTeamId());
		if (ValidateUtil.isNotEmpty(last5)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int n = last5.size();
					for (int i = 0; i < n; i++) {
						mNewHometeamUI.setLastResult(i, last5.get(i).result);
					}
				}
			});

		}
	}

	/**
	 * The view contract; the presenter reads getTeamId again for every lookup and every click.
	 */
	public interface NewHometeamUI extends BaseUiInterface {
		public void init();

		void initViewPagerAdatpter();

		String getTeamId();

		String getTeamName();

		String getTeamType();

		void setHeadImage(String imageId);

		void setLastResult(int position, String result);

		void setIsFollow(boolean flag);

		void setIsFollowIconOnclick(View.OnClickListener l);

		void setTeamIconImage(String imageId);

		void setLoading(boolean isLoading);

		void updateDrawerForTeamItemChanged();

	}

}
