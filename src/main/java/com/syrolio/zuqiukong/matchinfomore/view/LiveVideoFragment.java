/*
 * Shows one football match in detail: a kickoff countdown with a reminder toggle for fixtures and
 * postponed matches, two live-stream links while a match is playing, an optional recommended-video
 * card, the last-five-results flags for both teams, and a timeline of match events. Callers hand
 * in the match, its id and the two video maps through the setters before the view is created, and
 * onViewCreated reads them. The timeline merges four event lists, sorts them by minute, and sends
 * each group to a builder chosen by the first event's code. Each builder appends rows to one
 * container, and the goal and shootout builders share two running score counters, so row order
 * decides the scores shown. Presenter callbacks post their toasts through a Handler.
 */
package com.syrolio.zuqiukong.matchinfomore.view;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.BallGameLive;
import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.VictoryOrDefeat;
import com.syrolio.zuqiukong.base.presenter.MatchInfoMorePresenter;
import com.syrolio.zuqiukong.base.presenter.TeamInfoPresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.MatchInfoMoreViewInterfaceAdapter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.TeamInfoViewInterface;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ResourceHelper;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LiveVideoFragment extends Fragment {

    /**
     * Match shown by every part of the screen; if it is still null when the view is created,
     * onViewCreated only shows a toast and builds nothing else.
     */
    private MatchInfo mData;
    /**
     * Key under which ZqkongDB stores this match's reminder flag, read and written by the reminder
     * icon in initTimeTip.
     */
    private String mMatchId;
    /**
     * Both are kept as plain Objects but are cast to Map<String, String> when used: the live map
     * is read for source1 and source2, the recommend map for gameweek, source1 and source2.
     */
    private Object mLiveVideo, mRecommendVideo;
    private View mRootView;
    /**
     * Built in onViewCreated with an adapter that only forwards error messages as toasts.
     */
    private MatchInfoMorePresenter mMatchInfoMorePresenter;
    private TeamInfoPresenter mTeamInfoPresenter;
    private ViewPager mViewPager;
    /**
     * Container that addSubstitutions, addBooking, addGoals, addPNotIn and addOther append to, so
     * its children follow the order those builders are called in.
     */
    private LinearLayout mLivevideoEventsList;
    /**
     * Separator whose top margin is moved when the recommend card is shown, and which initTimeTip
     * hides.
     */
    private View mLivevideoLine;
    private WebView mWebView;
    private ZqkongDB zqkongDB;

    private final String LOG_TAG = "LiveVideoFragment";
    /**
     * Created when the fragment is constructed, so it posts to the looper of that thread; the
     * presenter callbacks use it to show their toasts.
     */
    private Handler mHandler = new Handler();
    /**
     * Countdown fields filled by initTimeTip: day, hour and minute get numbers from
     * DateUtil.beApartFrom.
     */
    private TextView mMinute, mHour, mDay, mSecond;
    private int mMinuteTime, mHourTime, mDayTime, nowSecond;
    /**
     * Saved in onCreateView and used by every event builder, so those builders may only run after
     * onCreateView.
     */
    private LayoutInflater mInflater;


    /**
     * Must be called before the view is created, since onViewCreated checks it for null and every
     * builder reads its team ids.
     */
    public void setmData(MatchInfo mData) {
        this.mData = mData;
    }

    /**
     * Set before the countdown is built, because initTimeTip reads the reminder flag with this id
     * at once.
     */
    public void setmMatchId(String mMatchId) {
        this.mMatchId = mMatchId;
    }

    public void setmViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    /**
     * Clears the running score counters, so a view that is rebuilt counts goals again from 0 - 0
     * and does not add them to totals from an earlier build.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        teamAFraction = 0;
        teamBFraction = 0;
        nowSecond = Calendar.getInstance().get(Calendar.SECOND);
        mInflater = inflater;
        zqkongDB = ZqkongDB.getInstance(getActivity());
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        mRootView = mInflater.inflate(R.layout.fragment_match_info_livevedio, container, false);
        return mRootView;
    }

    /**
     * Calls initViewId before initView, because initView changes the layout params of the
     * separator that initViewId finds. The presenters are created and the events built inside one
     * try. If any step throws, for example a NumberFormatException in sorting or an empty event
     * list, the error is logged and the steps after it are skipped.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On this path no presenter is created, which is why onDestroy checks mTeamInfoPresenter
        // for null.
        if (mData == null) {
            ToastUtil.showShort(getActivity(), "该比赛数据异常");
        } else {
            initViewId();
            initView();
            try {
                mMatchInfoMorePresenter = new MatchInfoMorePresenter(getActivity(), new MyMatchInfoMoreViewInterfaceAdapter());
                mTeamInfoPresenter = new TeamInfoPresenter(getActivity(), new MyTeamInfoViewInterface());
                // Requests last-five results for team A and then team B. Each answer comes back
                // through MyTeamInfoViewInterface.setTeamLast5Info together with the team id,
                // which chooses the row to fill.
                mTeamInfoPresenter.initTeamLast5Info(mData.getTeam_A_id());
                mTeamInfoPresenter.initTeamLast5Info(mData.getTeam_B_id());
                initEvent();
            } catch (Exception e) {
                Log.d(LOG_TAG, " initEvent :" + e.getMessage());
            }
        }
    }

    private void initViewId() {
        mLivevideoEventsList = (LinearLayout) mRootView.findViewById(R.id.livevideo_events_list);
        mLivevideoLine = mRootView.findViewById(R.id.match_info_livevideo_line);
    }

    /**
     * Handles three cases independently: live-stream links when a live map exists and the match is
     * Playing, the countdown card for Fixture or Postpone, and the recommend card whenever that
     * map is present.
     */
    private void initView() {
        if (mLiveVideo != null) {
            if ("Fixture".equals(mData.getStatus())) {
                new StringBuilder().append("比赛时间 ：").append(
                        DateUtil.getLocalTimeFromUTC(mData.getDate_utc() + " " + mData.getTime_utc()))
                        .append(" ")
                        .append(DateUtil.dayForWeek(mData.getDate_utc()))
                        .append(" ")
                        .append("\n比赛直播通道将于比赛开始时打开");
                initTimeTip(false);
            } else if ("Playing".equals(mData.getStatus())) {
                // A playing match with a live map shows the tips view and wires the two stream
                // buttons.
                mRootView.findViewById(R.id.match_info_livevideo_tips).setVisibility(View.VISIBLE);
                initLiveVideo();
            }
        }
        // Fixture and Postpone both get the countdown card; the true flag adds the postponed badge
        // and the delay background.
        if ("Fixture".equals(mData.getStatus())) {
            initTimeTip(false);
        } else if ("Postpone".equals(mData.getStatus())) {
            initTimeTip(true);
        }

        if (mRecommendVideo != null) {
            // Expected keys: gameweek for the label, source1 for the image loaded with a gray
            // placeholder, and source2 for the page the card opens.
            final Map<String, String> map = (Map<String, String>) mRecommendVideo;
            View view = mRootView.findViewById(R.id.match_info_livevideo_recommend);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLivevideoLine.getLayoutParams();
            // Layout-param margins are raw pixels, so this 180 is not scaled by screen density.
            lp.topMargin = 180;
            mLivevideoLine.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);

            TextView textview = (TextView) mRootView.findViewById(R.id.match_info_livevideo_recommend_text);
            ImageView image = (ImageView) mRootView.findViewById(R.id.match_info_livevideo_recommend_image);
            textview.setText(map.get("gameweek"));
            ImageLoaderFactory.glideWith(getActivity(), map.get("source1"), image,
                    R.drawable.gray_color, R.drawable.gray_color);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is final and captured here, so source2 is read when the card is
                    // tapped, not when the listener is set.
                    WebViewActivity.actionStart(getActivity(), "视讯", map.get("source2"));
                }
            });
        }
    }

    /**
     * Swaps the event timeline for the countdown card and hides the separator. It then sets up the
     * reminder toggle, sizes the card headers to half the usable width, and fills the kickoff
     * time, the date with weekday and the days/hours/minutes left. isPostpone adds the stop badge
     * and the delay background to the header.
     */
    private void initTimeTip(boolean isPostpone) {
        mRootView.findViewById(R.id.match_info_livevideo_event_allview).setVisibility(View.GONE);
        mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_main).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.match_info_livevideo_line).setVisibility(View.GONE);

        final ImageView remindIcon = (ImageView) mRootView.findViewById(R.id.iv_remind);
        try {
            // A stored value of 1 means the reminder is on; any other value shows the off icon. If
            // the lookup throws, the icon keeps the background from the layout.
            if (zqkongDB.loadMatchChecked(mMatchId) == 1) {
                remindIcon.setBackgroundResource(R.mipmap.match_float_button);
            } else {
                remindIcon.setBackgroundResource(R.mipmap.match_formation_number1_bg);
            }
        } catch (Exception e) {

        }
        // Each tap reads the stored flag again, so it flips the current value rather than the
        // value seen when the card was built. The flag goes 1 → 0 or 0/other → 1, the icon and a
        // toast match the new state, and JpushUtil.setPushTag runs after the save. An exception
        // stops the remaining steps without any message.
        remindIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (zqkongDB.loadMatchChecked(mMatchId) == 1) {
                        zqkongDB.saveMatch(mMatchId, 0);
                        ToastUtil.showShort(getActivity(), "取消提醒");
                        remindIcon.setBackgroundResource(R.mipmap.match_formation_number1_bg);
                    } else {
                        ToastUtil.showShort(getActivity(), "比赛提示");
                        zqkongDB.saveMatch(mMatchId, 1);
                        remindIcon.setBackgroundResource(R.mipmap.match_float_button);
                    }
                    JpushUtil.setPushTag(null, getActivity());
                } catch (Exception e) {

                }

            }
        });
        Log.d("initView", "mLiveVideo" + mLiveVideo + "  = " + mData.getStatus() + " = ");


        // Header height is half of the screen width minus the card's side margins. For example, a
        // 1080 px wide screen with 30 px margins on both sides gives (1080 − 60) × 0.5 = 510 px,
        // and intValue truncates any half pixel.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        FrameLayout timeTipsMain = (FrameLayout) mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_main);
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) (timeTipsMain.getLayoutParams());
        Double height = new Double(metric.widthPixels
                - (linearParams.leftMargin + linearParams.rightMargin)) * 0.5;

        View head_bg = mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_head_bg);
        View head_bg1 = mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_head_bg1);
        head_bg.getLayoutParams().height = height.intValue();
        head_bg1.getLayoutParams().height = height.intValue();

        String fullDate;

        // With a kickoff time, the UTC date and time are joined and turned into local time.
        // Without one, the raw date is followed by a --:--:-- placeholder, so the short time shows
        // --:-- and no conversion happens.
        if (ValidateUtil.isNotEmpty(mData.getTime_utc()))
            fullDate = DateUtil.getLocalTimeFromUTC(mData.getDate_utc() + " " + mData.getTime_utc());
        else
            fullDate = mData.getDate_utc() + " " + "--:--:--";

        // The weekday is worked out from the string that is shown, so it follows the local date
        // when a conversion took place.
        String week = DateUtil.dayForWeek(fullDate);

        // The substrings assume at least 16 characters, with the date in characters 0–9 and HH:mm
        // in 11–15, as the fallback form has. A shorter fullDate would throw
        // StringIndexOutOfBoundsException. The font is loaded from assets again on every call.
        Typeface customFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AlternateGothic2.ttf");
        ((TextView) mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_time_short)).setText(fullDate.substring(11, 16));
        ((TextView) mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_time_short)).setTypeface(customFont);
        ((TextView) mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_date)).setText(
                fullDate.substring(0, 10) + " " + week);

        // {days, hours, minutes} to kickoff; seconds are not counted, so mSecond keeps "--".
        int[] apart = DateUtil.beApartFrom(fullDate);
        mDay = (TextView) mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_time_full1);
        mHour = (TextView) mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_time_full2);
        mMinute = (TextView) mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_time_full3);
        mSecond = (TextView) mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_time_full4);
        // The array is read as {days, hours, minutes}, so beApartFrom must return at least three
        // entries.
        mDay.setText(String.valueOf(apart[0]));
        mHour.setText(String.valueOf(apart[1]));
        mMinute.setText(String.valueOf(apart[2]));

        // The stop badge and the delay background are added on top of the normal card, whose
        // countdown is already filled.
        if (isPostpone) {
            mRootView.findViewById(R.id.match_info_livevideo_event_time_tips_stop).setVisibility(View.VISIBLE);
            head_bg.setBackgroundResource(R.drawable.match_card_clock_delay);
        }
    }

    /**
     * Connects the two stream buttons to the source1 and source2 entries of the live map. Each
     * button reads its entry when it is tapped. An empty link shows a toast, and any other link
     * opens WebViewActivity with the link under the extra key RUL.
     */
    private void initLiveVideo() {
        final Map<String, String> map = (Map<String, String>) mLiveVideo;
        mRootView.findViewById(R.id.match_info_livevideo_live).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.match_info_livevideo_live_text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                final String url = map.get("source1");
                if (ValidateUtil.isEmpty(url)) {
                    ToastUtil.showShort(getActivity(), "暂无直播视频");
                } else {
                    intent.putExtra("RUL", url);
                    startActivity(intent);
                }
            }
        });
        mRootView.findViewById(R.id.match_info_livevideo_live_text2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                final String url = map.get("source2");
                if (ValidateUtil.isEmpty(url)) {
                    ToastUtil.showShort(getActivity(), "暂无直播视频");
                } else {
                    intent.putExtra("RUL", url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * All four lists hold MatchInfo.Substitutions groups, so they merge into one list.
     * Collections.sort is stable, so events in the same minute and extra minute keep the merge
     * order: substitutions, goals, bookings, then other events.
     */
    private void initEvent() {
        final List<MatchInfo.Substitutions> events = new LinkedList<>();
        if (ValidateUtil.isNotEmpty(mData.getSubstitutions())) {
            events.addAll(mData.getSubstitutions());
        }
        if (ValidateUtil.isNotEmpty(mData.getGoals())) {
            events.addAll(mData.getGoals());
        }
        if (ValidateUtil.isNotEmpty(mData.getBookings())) {
            events.addAll(mData.getBookings());
        }
        if (ValidateUtil.isNotEmpty(mData.getOther_events())) {
            events.addAll(mData.getOther_events());
        }

        sortEvents(events);

        ArrayList<MatchInfo.Substitutions> other = new ArrayList<>();
        // Only the code of the first event in each group decides the builder, and matches() tests
        // the whole string. The five code sets do not overlap, so each group gets at most one
        // builder. An empty code goes to addPNotIn, and codes outside every set produce no row. A
        // group with no events throws here, and onViewCreated catches it.
        for (MatchInfo.Substitutions substitutions : events) {
            if (substitutions.event.get(0).code.matches("SI|SO")) {
                addSubstitutions(substitutions);
            }
            if (substitutions.event.get(0).code.matches("YC|Y2C|RC")) {
                addBooking(substitutions);
            }
            if (substitutions.event.get(0).code.matches("G|AS|PG|OG")) {
                addGoals(substitutions);
            }
            if (substitutions.event.get(0).code.matches("PM|PS") || "".equals(substitutions.event.get(0).code)) {
                addPNotIn(substitutions);
            }
            // Shootout kicks are only collected here. They are drawn after the loop, so they come
            // after every timed event, in sorted order, and continue from the score that the goals
            // left.
            if (substitutions.event.get(0).code.matches("PSG|PSM")) {
                other.add(substitutions);
            }
        }

        addOther(other);

        // A finished match also shows the end marker below the last row.
        if (mData.getStatus().equals("Played")) {
            mRootView.findViewById(R.id.livevideo_events_end).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Running score shared by addGoals and addOther. Each builder increments a counter before
     * printing it, so every score row shows the score after its own event. onCreateView resets
     * both to 0.
     */
    int teamAFraction = 0, teamBFraction = 0;

    /**
     * 点球关键处理
     *
     * @param other
     */
    private void addOther(ArrayList<MatchInfo.Substitutions> other) {
        // Draws one row per shootout kick, on team A's side when the kicker's team id equals team
        // A's and on team B's side otherwise. Only PSG adds to that side's counter; PSM shows the
        // failure icon and leaves the score as it is. The first kick uses the layout with the
        // penalty label and score badge, and later kicks use the plain layout with a white person
        // background. Because the counters carry over, a 1 - 1 match followed by a scored A kick
        // and a missed B kick shows 2 - 1 and then 2 - 1.
        int n = other.size();
        for (int i = 0; i < n; i++) {
            final MatchInfo.Substitutions.Event event = other.get(i).event.get(0);
            if (i == 0) {
                View eventView = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_dianqiu, null);
                LinearLayout tempView;
                View tempPerson;

                if (event.team_id.equals(mData.getTeam_A_id())) {
                    tempView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_a);
                    tempPerson = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_person_a, null);
                    tempView.setBackgroundResource(R.drawable.match_broadcast_text_left_bg);

                    if ("PSG".equals(event.code)) {
                        teamAFraction++;
                    }
                } else {
                    tempView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_b);
                    tempPerson = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_person_b, null);
                    tempView.setBackgroundResource(R.drawable.match_broadcast_text_right_bg);

                    if ("PSG".equals(event.code)) {
                        teamBFraction++;
                    }
                }
                ImageView head = (ImageView) tempPerson.findViewById(R.id.livevedio_event_head_image);
                TextView name = (TextView) tempPerson.findViewById(R.id.livevedio_event_name);
                ImageView type = (ImageView) tempPerson.findViewById(R.id.livevedio_event_type_image);

                ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(head, Constants.mapLogo("http://release.sportfeed.example/SponiaSWData/Player/", event.person_id), R.mipmap.team_member_pic_default);
                name.setText(event.person);
                tempPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerDetailActivity.actionStart(v.getContext(), event.person_id);
                    }
                });

                if ("PSG".equals(event.code)) {
                    type.setImageResource(R.mipmap.match_step_penalty_success);
                } else {
                    type.setImageResource(R.mipmap.match_step_penalty_failure);
                }

                TextView icon = (TextView) eventView.findViewById(R.id.livevideo_event_text);
                icon.setText("点球");
                icon.setBackgroundResource(R.drawable.match_broadcast_score_bg_img);
                icon.setVisibility(View.VISIBLE);
                TextView time = (TextView) eventView.findViewById(R.id.livevedio_event_text_time);
                // The score is printed after this kick's increment.
                setScore(time, teamAFraction, teamBFraction);

                tempView.addView(tempPerson);

                mLivevideoEventsList.addView(eventView);
            } else {
                View eventView = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_no_icon, null);
                LinearLayout tempView;
                View tempPerson;

                if (event.team_id.equals(mData.getTeam_A_id())) {
                    tempView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_a);
                    tempPerson = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_person_a, null);
                    tempView.setBackgroundResource(R.drawable.match_broadcast_text_left_bg);

                    if ("PSG".equals(event.code)) {
                        teamAFraction++;
                    }
                } else {
                    tempView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_b);
                    tempPerson = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_person_b, null);
                    tempView.setBackgroundResource(R.drawable.match_broadcast_text_right_bg);

                    if ("PSG".equals(event.code)) {
                        teamBFraction++;
                    }
                }
                ImageView head = (ImageView) tempPerson.findViewById(R.id.livevedio_event_head_image);
                TextView name = (TextView) tempPerson.findViewById(R.id.livevedio_event_name);
                ImageView type = (ImageView) tempPerson.findViewById(R.id.livevedio_event_type_image);

                ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(head, Constants.mapLogo("http://release.sportfeed.example/SponiaSWData/Player/", event.person_id), R.mipmap.team_member_pic_default);
                name.setText(event.person);
                if ("PSG".equals(event.code)) {
                    type.setImageResource(R.mipmap.match_step_penalty_success);
                } else {
                    type.setImageResource(R.mipmap.match_step_penalty_failure);
                }
                tempPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerDetailActivity.actionStart(v.getContext(), event.person_id);
                    }
                });
                TextView time = (TextView) eventView.findViewById(R.id.livevedio_event_text_time);
                setScore(time, teamAFraction, teamBFraction);

                // White background only for kicks after the first; the first kick keeps the person
                // layout's own background.
                tempPerson.setBackgroundColor(0xffffffff);
                tempView.addView(tempPerson);
                mLivevideoEventsList.addView(eventView);
            }
        }
    }

    /**
     * 如果未发生进球进入该事件进行处理
     *
     * @param substitutions
     */
    private void addPNotIn(final MatchInfo.Substitutions substitutions) {
        // Handles PM, PS and empty codes and leaves the score unchanged. The first event goes on
        // its own team's side with the failed-penalty icon. A second event, if present, goes on
        // the side of its own team id, which may be the other side, with the stopper icon, and it
        // also changes the row's centre icon. Events after the second are not drawn.
        View eventView = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_dianqiu, null);
        TextView time = (TextView) eventView.findViewById(R.id.livevedio_event_text_time);

        // setTime calls trim() on minute_extra, so this field must not be null.
        setTime(time, substitutions.minute, substitutions.minute_extra);

        LinearLayout teamView;
        int personViewRID;
        if (substitutions.event.get(0).team_id.equals(mData.getTeam_A_id())) {
            teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_a);
            personViewRID = R.layout.fragment_match_info_livevedio_event_person_a;
            teamView.setBackgroundResource(R.drawable.match_broadcast_text_left_bg);
        } else {
            teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_b);
            personViewRID = R.layout.fragment_match_info_livevedio_event_person_b;
            teamView.setBackgroundResource(R.drawable.match_broadcast_text_right_bg);
        }
        View personView = mInflater.inflate(personViewRID, null);

        ImageView head = (ImageView) personView.findViewById(R.id.livevedio_event_head_image);
        TextView name = (TextView) personView.findViewById(R.id.livevedio_event_name);
        ImageView type = (ImageView) personView.findViewById(R.id.livevedio_event_type_image);

        final MatchInfo.Substitutions.Event temp = substitutions.event.get(0);

        ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(head, Constants.mapLogo("http://release.sportfeed.example/SponiaSWData/Player/", temp.person_id), R.mipmap.team_member_pic_default);
        name.setText(temp.person);
        type.setImageResource(R.mipmap.match_step_type_penalties_failure);
        personView.setBackgroundColor(0xffffffff);

        personView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerDetailActivity.actionStart(v.getContext(), temp.person_id);
            }
        });

        teamView.addView(personView);

        // The second event's side is chosen again from its own team id, not copied from the first
        // event.
        if (substitutions.event.size() > 1) {
            ImageView icon = (ImageView) eventView.findViewById(R.id.livevideo_event_icon);
            icon.setImageResource(R.mipmap.match_step_icon_penalty_stopper);

            LogUtil.d(substitutions.event.get(1).team_id + ":::" + mData.getTeam_A_id());
            LinearLayout tempView;
            View tempPerson;

            if (substitutions.event.get(1).team_id.equals(mData.getTeam_A_id())) {
                tempView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_a);
                tempPerson = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_person_a, null);
                tempView.setBackgroundResource(R.drawable.match_broadcast_text_left_bg);
            } else {
                tempView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_b);
                tempPerson = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_person_b, null);
                tempView.setBackgroundResource(R.drawable.match_broadcast_text_right_bg);
            }

            ImageView tempHead = (ImageView) tempPerson.findViewById(R.id.livevedio_event_head_image);
            TextView tempName = (TextView) tempPerson.findViewById(R.id.livevedio_event_name);
            ImageView tempType = (ImageView) tempPerson.findViewById(R.id.livevedio_event_type_image);

            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(tempHead,
                    Constants.mapLogo("http://release.sportfeed.example/SponiaSWData/Player/", substitutions.event.get(1).person_id), R.mipmap.team_member_pic_default);
            tempPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // event.get(1) is read again when the listener is tapped, from the same
                    // captured group.
                    PlayerDetailActivity.actionStart(v.getContext(), substitutions.event.get(1).person_id);
                }
            });
            tempName.setText(substitutions.event.get(1).person);
            tempType.setImageResource(R.mipmap.match_step_type_penalty_stopper);

            tempPerson.setBackgroundColor(0xffffffff);
            tempView.addView(tempPerson);
        }
        mLivevideoEventsList.addView(eventView);
    }

    /**
     * 处理进球事件
     *
     * @param substitutions
     */
    private void addGoals(final MatchInfo.Substitutions substitutions) {
        // The scorer's team normally gets the goal. An own goal (OG) is credited to the other team
        // and drawn on that team's side: an OG event with team A's id raises teamBFraction from 0
        // to 1 and places the row on B's side. Every event in the group, such as scorer and
        // assist, uses that one side. After the event row, a separate row shows the updated score.
        final String code = substitutions.event.get(0).code;

        View eventView = mInflater.inflate(R.layout.fragment_match_info_livevedio_event, null);
        TextView time = (TextView) eventView.findViewById(R.id.livevedio_event_text_time);

        setTime(time, substitutions.minute, substitutions.minute_extra);

        LinearLayout teamView;
        int personViewRID;
        if (substitutions.event.get(0).team_id.equals(mData.getTeam_A_id())) {
            if ("OG".equals(substitutions.event.get(0).code)) {
                teamBFraction++;

                teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_b);
                personViewRID = R.layout.fragment_match_info_livevedio_event_person_b;
                teamView.setBackgroundResource(R.drawable.match_broadcast_text_right_bg);
            } else {
                teamAFraction++;

                teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_a);
                personViewRID = R.layout.fragment_match_info_livevedio_event_person_a;
                teamView.setBackgroundResource(R.drawable.match_broadcast_text_left_bg);
            }
        } else {
            if ("OG".equals(substitutions.event.get(0).code)) {
                teamAFraction++;
                teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_a);
                personViewRID = R.layout.fragment_match_info_livevedio_event_person_a;
                teamView.setBackgroundResource(R.drawable.match_broadcast_text_left_bg);
            } else {
                teamBFraction++;
                teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_b);
                personViewRID = R.layout.fragment_match_info_livevedio_event_person_b;
                teamView.setBackgroundResource(R.drawable.match_broadcast_text_right_bg);
            }
        }
        // The icon follows each event's own code: G goal, AS assist, PG penalty goal, and any
        // other code the own-goal icon. Assists, and a group with a single event, get a white
        // person background.
        for (final MatchInfo.Substitutions.Event event : substitutions.event) {
            View personView = mInflater.inflate(personViewRID, null);
            ImageView head = (ImageView) personView.findViewById(R.id.livevedio_event_head_image);
            TextView name = (TextView) personView.findViewById(R.id.livevedio_event_name);
            ImageView type = (ImageView) personView.findViewById(R.id.livevedio_event_type_image);

            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(head,
                    Constants.mapLogo("http://release.sportfeed.example/SponiaSWData/Player/", event.person_id), R.mipmap.team_member_pic_default);
            name.setText(event.person);
            personView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerDetailActivity.actionStart(v.getContext(), event.person_id);
                }
            });

            if ("G".equals(event.code)) {
                type.setImageResource(R.mipmap.match_step_type_goal);
            } else if ("AS".equals(event.code)) {
                type.setImageResource(R.mipmap.match_step_type_assist);
                personView.setBackgroundColor(0xffffffff);
            } else if ("PG".equals(event.code)) {
                type.setImageResource(R.mipmap.match_step_type_penalties_victory);
            } else {
                type.setImageResource(R.mipmap.match_step_type_own_goal);
            }
            if (substitutions.event.size() == 1) {
                personView.setBackgroundColor(0xffffffff);
            }
            teamView.addView(personView);
        }
        mLivevideoEventsList.addView(eventView);

        // Inflated with the list as parent but not attached, so its layout params come from that
        // list before addView appends it.
        View bookingsView = mInflater.inflate(R.layout.fragment_match_info_livevedio_event_bookings_text, mLivevideoEventsList, false);
        TextView textView = (TextView) bookingsView.findViewById(R.id.livevedio_event_bookings_text);
        setScore(textView, teamAFraction, teamBFraction);
        mLivevideoEventsList.addView(bookingsView);
    }

    /**
     * 处理红黄牌事件
     *
     * @param substitutions
     */
    private void addBooking(final MatchInfo.Substitutions substitutions) {
        // Every person in the group gets the card icon chosen by the first event's code, not by
        // their own code: YC yellow, Y2C second yellow, anything else red. All of them go on the
        // first event's team side with white backgrounds.
        final String code = substitutions.event.get(0).code;

        View eventView = mInflater.inflate(R.layout.fragment_match_info_livevedio_event, null);
        TextView time = (TextView) eventView.findViewById(R.id.livevedio_event_text_time);
        setTime(time, substitutions.minute, substitutions.minute_extra);

        LinearLayout teamView;
        int personViewRID;
        if (substitutions.event.get(0).team_id.equals(mData.getTeam_A_id())) {
            teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_a);
            personViewRID = R.layout.fragment_match_info_livevedio_event_person_a;
            teamView.setBackgroundResource(R.drawable.match_broadcast_text_left_bg);
        } else {
            teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_b);
            personViewRID = R.layout.fragment_match_info_livevedio_event_person_b;
            teamView.setBackgroundResource(R.drawable.match_broadcast_text_right_bg);
        }

        for (final MatchInfo.Substitutions.Event event : substitutions.event) {
            final View personView = mInflater.inflate(personViewRID, null);
            final ImageView head = (ImageView) personView.findViewById(R.id.livevedio_event_head_image);
            final TextView name = (TextView) personView.findViewById(R.id.livevedio_event_name);
            final ImageView type = (ImageView) personView.findViewById(R.id.livevedio_event_type_image);

            if ("YC".equals(code)) {
                type.setImageResource(R.mipmap.match_formation_icon_yellow);
            } else if ("Y2C".equals(code)) {
                type.setImageResource(R.mipmap.match_formation_icon_ytor);
            } else {
                type.setImageResource(R.mipmap.match_formation_icon_red);
            }

            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(head,
                    Constants.mapLogo("http://release.sportfeed.example/SponiaSWData/Player/", event.person_id), R.mipmap.team_member_pic_default);

            name.setText(event.person);

            personView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerDetailActivity.actionStart(v.getContext(), event.person_id);
                }
            });

            personView.setBackgroundColor(0xffffffff);
            teamView.addView(personView);
        }
        mLivevideoEventsList.addView(eventView);
    }

    /**
     * 处理换人事件
     *
     * @param substitutions
     */
    private void addSubstitutions(final MatchInfo.Substitutions substitutions) {
        // All players in the group go on the side of the first event's team. SI shows the up
        // arrow. Any other code shows the down arrow with a white background, so the outgoing
        // player is the one that gets the white background.
        View eventView = mInflater.inflate(R.layout.fragment_match_info_livevedio_event, null);
        TextView time = (TextView) eventView.findViewById(R.id.livevedio_event_text_time);
        setTime(time, substitutions.minute, substitutions.minute_extra);

        LinearLayout teamView;
        int personViewRID;
        if (substitutions.event.get(0).team_id.equals(mData.getTeam_A_id())) {
            teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_a);
            personViewRID = R.layout.fragment_match_info_livevedio_event_person_a;
            teamView.setBackgroundResource(R.drawable.match_broadcast_text_left_bg);
        } else {
            teamView = (LinearLayout) eventView.findViewById(R.id.livevedio_event_team_b);
            personViewRID = R.layout.fragment_match_info_livevedio_event_person_b;
            teamView.setBackgroundResource(R.drawable.match_broadcast_text_right_bg);
        }

        for (final MatchInfo.Substitutions.Event event : substitutions.event) {
            View personView = mInflater.inflate(personViewRID, null);
            ImageView head = (ImageView) personView.findViewById(R.id.livevedio_event_head_image);
            TextView name = (TextView) personView.findViewById(R.id.livevedio_event_name);
            ImageView type = (ImageView) personView.findViewById(R.id.livevedio_event_type_image);

            personView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerDetailActivity.actionStart(v.getContext(), event.person_id);
                }
            });

            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(head,
                    Constants.mapLogo("http://release.sportfeed.example/SponiaSWData/Player/", event.person_id), R.mipmap.team_member_pic_default);
            name.setText(event.person);
            if ("SI".equals(event.code)) {
                type.setImageResource(R.mipmap.match_step_substitution_up);
            } else {
                type.setImageResource(R.mipmap.match_step_substitution_down);
                personView.setBackgroundColor(0xffffffff);
            }
            teamView.addView(personView);
        }
        mLivevideoEventsList.addView(eventView);
    }

    /**
     * 处理比分显示
     *
     * @param time
     * @param teama
     * @param teamb
     */
    private void setScore(TextView time, int teama, int teamb) {
        // When either score reaches two digits the text shrinks to 10dip, so 10 - 2 fits the
        // badge. The size is not set back for a smaller score, so this only matters for a newly
        // inflated view.
        try {
            //防止分数字体太大，字体大小更改
            if (new Integer(teama) > 9 || new Integer(teamb) > 9) {
                time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
        } catch (Exception e) {

        }
        time.setText(teama + " - " + teamb);
        time.setBackgroundResource(R.drawable.match_broadcast_score_bg_img);
    }

    /**
     * 处理时间格式化
     *
     * @param time
     * @param minutes
     */
    private void setTime(TextView time, String minutes, String extra) {
        // Minute 45 with extra 3 gives " 45' " followed by a new line and "+3 ", and the text
        // drops to 8dip to fit two lines. Blank extra text adds nothing.
        time.setText(" " + minutes + "' ");
        if (ValidateUtil.isNotEmpty(extra.trim())) {
            time.append("\n+" + extra.trim() + " ");
            time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
    }

    /**
     * 事件根据时间排序
     *
     * @param events
     */
    private void sortEvents(List<MatchInfo.Substitutions> events) {
        // Sorts by minute, then by extra minute, with empty values read as 0. For example, 45+2
        // comes after 45 because 2 > 0, and before 46 because 45 < 46. Equal pairs return 0, and
        // the stable sort keeps their merge order. A non-numeric value throws
        // NumberFormatException out of the sort.
        Collections.sort(events, new Comparator<MatchInfo.Substitutions>() {
            public int compare(MatchInfo.Substitutions a, MatchInfo.Substitutions b) {
                int ret;
                int time1 = new Integer(ValidateUtil.isEmpty(a.minute) ? "0" : a.minute);
                int time1extra = new Integer(ValidateUtil.isEmpty(a.minute_extra) ? "0" : a.minute_extra);


                int time2 = new Integer(ValidateUtil.isEmpty(b.minute) ? "0" : b.minute);
                int time2extra = new Integer(ValidateUtil.isEmpty(b.minute_extra) ? "0" : b.minute_extra);

                if (time1 > time2) {
                    ret = 1;
                } else if (time1 < time2) {
                    ret = -1;
                } else if (time1extra > time2extra) {
                    ret = 1;
                } else if (time1extra < time2extra) {
                    ret = -1;
                } else {
                    ret = 0;
                }
                return ret;
            }
        });
    }

    /**
     * Must be a Map<String, String> with source1 and source2, set before the view is created,
     * because initView reads it only once.
     */
    public void setLiveVideo(Object liveVideo) {
        mLiveVideo = liveVideo;
    }

    /**
     * Must be a Map<String, String> with gameweek, source1 and source2, set before the view is
     * created.
     */
    public void setRecommendVideo(Object recommendVideo) {
        mRecommendVideo = recommendVideo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics agent times each visible stretch of
        // this page under the same name.
        MobclickAgent.onPageStart("LiveVideoFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LiveVideoFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a null match and any exception thrown before the presenter was
        // assigned.
        if (mTeamInfoPresenter != null)
            mTeamInfoPresenter.onDestroy();
    }


    /**
     * P - V 相关处理
     */
    class MyMatchInfoMoreViewInterfaceAdapter extends MatchInfoMoreViewInterfaceAdapter {
        @Override
        public void setErrorMessage(final String message) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtil.showShort(getActivity(), message);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * The background-image, live-list and team-match callbacks do nothing here; only last-five
     * results and errors are handled.
     */
    class MyTeamInfoViewInterface implements TeamInfoViewInterface {
        @Override
        public void setTeamBackgroundImage(Bitmap image) {

        }

        @Override
        public void setTeamLast5Info(VictoryOrDefeat data, String teamId) {
            ResourceHelper idHelper = ResourceHelper.getInstance(getActivity());
            int count = 0;
            for (VictoryOrDefeat.VictoryOrDefeatInfo victoryOrDefeatInfo : data.getList()) {
                if (teamId.equals(mData.getTeam_A_id())) {
                    View view = mRootView.findViewById(R.id.fragment_match_info_livevedio_last5_a);
                    setWDLView(idHelper, count, victoryOrDefeatInfo, view);
                } else {
                    View view = mRootView.findViewById(R.id.fragment_match_info_livevedio_last5_b);
                    setWDLView(idHelper, count, victoryOrDefeatInfo, view);
                }
                count++;
            }
        }

        /**
         * Looks the id up by name with ResourceHelper and searches only inside the given row, so
         * both rows can use the same _a_img names. D shows the draw flag, W the win flag, and any
         * other result the loss flag.
         */
        private void setWDLView(ResourceHelper idHelper, int count, VictoryOrDefeat.VictoryOrDefeatInfo victoryOrDefeatInfo, View view) {
            ImageView textView = (ImageView) view.findViewById(idHelper.getId("fragment_match_info_livevedio_last5_a_img" + count));
            if ("D".equals(victoryOrDefeatInfo.result)) {
                textView.setBackgroundResource(R.mipmap.team_flag_draw);
            } else if ("W".equals(victoryOrDefeatInfo.result)) {
                textView.setBackgroundResource(R.mipmap.team_flag_win);
            } else {
                textView.setBackgroundResource(R.mipmap.team_flag_lose);
            }
        }

        @Override
        public void setBallGameLiveList(List<BallGameLive> data) {

        }

        @Override
        public void setBallTeamMatchInfoList(BallTeamMatchInfo data, String flag) {

        }

        @Override
        public void errorMessage(int errorType, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtil.showShort(getActivity(), msg);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
