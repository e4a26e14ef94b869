/*
 * Loads match, season and competition details for a match-info view: each public init method
 * starts an AsyncTask whose background step calls one MatchInfoMoreModel getter and hands the
 * result to the matching MatchInfoMoreViewInterface setter. Failures become a Chinese error string
 * passed to setErrorMessage, with NetworkErrorException caught apart from other exceptions so some
 * paths can log or report extra detail. Every task except initPersonTransfer delivers its result
 * from doInBackground, so those setters run on the AsyncTask worker thread, not the main thread.
 * The model, context and view are set once in the constructor and shared by all tasks, which are
 * independent and may run at the same time.
 */
package com.syrolio.zuqiukong.base.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.entity.MatchFormations;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.entity.PersonTransfer;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;
import com.syrolio.zuqiukong.base.presenter.model.MatchInfoMoreModel;
import com.syrolio.zuqiukong.base.presenter.viewinterface.MatchInfoMoreViewInterface;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MatchInfoMorePresenter extends BasePresenter{

    /**
     * Source of all data here; one instance built in the constructor is shared by every background
     * task this presenter starts.
     */
    private MatchInfoMoreModel mMatchInfoMoreModel;

    /**
     * Only ever null-checked before results are delivered; a null context stops the success setter
     * but never the error message.
     */
    private Context mContext;

    private MatchInfoMoreViewInterface mMatchInfoMoreViewInterface;

    /**
     * The second argument becomes the view that receives every result and error this presenter
     * produces.
     */
    public MatchInfoMorePresenter(Context context, MatchInfoMoreViewInterface addBallTeamViewInterface){
        super(context);
        mContext = context;
        mMatchInfoMoreModel = new MatchInfoMoreModel(context);
        mMatchInfoMoreViewInterface = addBallTeamViewInterface;
    }

    /**
     * 获取赛事的裁判和天气
     * @param matchid
     */
    public void initMatchFormations(final String matchid){

        // The result type is Void: data never reaches onPostExecute and is pushed to the view from
        // inside doInBackground.
        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                try {
                    MatchFormations matchFormations = mMatchInfoMoreModel.getMatchFormations(matchid);
                    // Unlike the other loaders, delivery also needs ValidateUtil.isEmpty to report
                    // matchid as non-empty, so an empty id still fetches but the result is dropped
                    // without any error message.
                    if (mContext != null && !ValidateUtil.isEmpty(matchid)) {
                        mMatchInfoMoreViewInterface.setMatchFormations(matchFormations);
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }catch (Exception e){
                    // Non-network failures log the match id under the method name as tag before
                    // showing the same network message.
                    LogUtil.d("initMatchFormations",""+matchid);
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }

                // Returning null is enough because the result type is Void and no onPostExecute is
                // overridden.
                return null;
            }

        };

        // execute() takes no arguments; inputs come from the captured parameters, which Java
        // requires to be final for use inside the anonymous class.
        asyncTask.execute();
    }

    /**
     * 获取指定赛事的交锋数据
     * @param matchid
     */
    public void initMatchStatistics(final String matchid){

        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                try {
                    MatchStatistics matchStatistics = mMatchInfoMoreModel.getMatchStatistics(matchid);
                    // Delivered whenever the context is non-null, even if the model returns null.
                    if (mContext != null) {
                        mMatchInfoMoreViewInterface.setMatchStatistics(matchStatistics);
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }catch (Exception e){
                    // Other exceptions are not logged here; only the message reaches the view.
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        };

        asyncTask.execute();
    }

    /**
     * 根据两个球队ID获取两只对战的赛事ID
     */
    public void initMatchTeamToTeam(final String teamOneId,final String teamTwoId){

        // Both team ids go to the model without checks, and the list of matches between them is
        // passed on as returned.
        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                try {
                    List<MatchInfo> matchInfoList = mMatchInfoMoreModel.getMatchTeamToTeam(teamOneId,teamTwoId);
                    if (mContext != null) {
                        mMatchInfoMoreViewInterface.setMatchTeamToTeam(matchInfoList);
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }catch (Exception e){
                    // Unexpected failures are also sent through MobclickAgent.reportError,
                    // wrapping the cause in an exception whose message ends with both ids joined
                    // by a colon, e.g. teams 12 and 34 give "…12:34".
                    MobclickAgent.reportError(mContext,new Exception("当前查询对战的两队球队是"+teamOneId+":"+teamTwoId,e));
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        };

        asyncTask.execute();
    }

    /**
     * 获取指定日期区间的所有球队的赛事数据
     * @param season_id 赛事id
     * @param date_start 开始时间
     * @param date_end 结束时间
     */
    public void initMatchByDate(final String season_id,final String date_start,final String date_end, final String tag){

        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    // The three strings go to the model exactly as given; their format is whatever
                    // getMatchByDate accepts.
                    List<MatchInfo> matchInfoList = mMatchInfoMoreModel.getMatchByDate(season_id, date_start, date_end);
                    if (mContext != null) {
                        // tag plays no part in the request; it is passed back unchanged alongside
                        // the list.
                        mMatchInfoMoreViewInterface.setMatchByDate(matchInfoList, tag);
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }catch (Exception e){
                    e.printStackTrace();
                    // Non-network failures here show 数据异常, a different message from the network
                    // case, so the view can tell the two apart.
                    mMatchInfoMoreViewInterface.setErrorMessage("数据异常");
                }

                return null;
            }
        };

        asyncTask.execute();
    }

    /**
     * 获取指定赛事的综合数据
     * @param season_id 赛事ID
     */
    public void initSeasonIntegration(final String season_id){

        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {


                try {
                    // Season-wide data reuses the MatchStatistics type that initMatchStatistics
                    // returns but goes to a separate setter.
                    MatchStatistics matchStatistics = mMatchInfoMoreModel.getSeasonIntegration(season_id);
                    if (mContext != null) {
                        mMatchInfoMoreViewInterface.setSeasonIntegration(matchStatistics);
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }catch (Exception e){
                    e.printStackTrace();
                    mMatchInfoMoreViewInterface.setErrorMessage("数据异常");
                }

                return null;
            }
        };

        asyncTask.execute();
    }

    /**
     * 获取指定赛事的球员综合数据
     * @param season_id 赛事ID
     */
    public void initSeasonPersonIntegration(final String season_id){

        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {


                try {
                    // Player-level season data also arrives as MatchStatistics, delivered through
                    // setSeasonPersonIntegration.
                    MatchStatistics matchStatistics = mMatchInfoMoreModel.getSeasonPersonIntegration(season_id);
                    if (mContext != null) {
                        mMatchInfoMoreViewInterface.setSeasonPersonIntegration(matchStatistics);
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }catch (Exception e){
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        };

        asyncTask.execute();
    }

    /**
     * 获取指定赛事的转会数据
     * @param competition_id 赛事ID
     */
    public void initPersonTransfer(final String competition_id) {

        // The only task with a typed result: the list is returned from doInBackground and reaches
        // the view in onPostExecute, on the main thread.
        AsyncTask<Void, Void, List<PersonTransfer>> asyncTask = new AsyncTask<Void, Void, List<PersonTransfer>>() {

            @Override
            protected List<PersonTransfer> doInBackground(Void... params) {
                // Starts null, so after any caught exception null is returned and later forwarded
                // to the view after the error message.
                List<PersonTransfer> personTransferList = null;
                try {
                    personTransferList = mMatchInfoMoreModel.getPersonTransfer(competition_id);
                    // A null context returns null early, but onPostExecute still runs and forwards
                    // that null.
                    if (mContext == null) {
                        return null;
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }catch (Exception e){
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return personTransferList;
            }

            @Override
            protected void onPostExecute(List<PersonTransfer> personTransfers) {
                super.onPostExecute(personTransfers);

                // Runs for every outcome, so setPersonTransfer must accept null both after a
                // failure and when the context was null.
                mMatchInfoMoreViewInterface.setPersonTransfer(personTransfers);
            }
        };

        asyncTask.execute();
    }

    /**
     * 获取指定赛事的奖杯
     * @param competition_id 赛事ID
     */
    public void initCompetitionTrophies(final String competition_id) {

        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    // The model answers with the nested PersonTrophies.Competition type, not a
                    // list.
                    PersonTrophies.Competition competitionTrophies = mMatchInfoMoreModel.getCompetitionTrophies(competition_id);
                    if (mContext != null) {
                        mMatchInfoMoreViewInterface.setCompetitionTrophies(competitionTrophies);
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }catch (Exception e){
                    mMatchInfoMoreViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        };

        asyncTask.execute();
    }
}
