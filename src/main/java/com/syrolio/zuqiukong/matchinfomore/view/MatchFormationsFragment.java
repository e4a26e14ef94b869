/*
 * Renders a match's starting line-ups and benches for two teams on two grid pitches, with icons
 * for goals, cards and substitutions. The host must call setmMatchId before the view is created
 * and setmData before the formations arrive. onCreateView finds the views, sizes the grids, then
 * asks MatchInfoMorePresenter for the formations. The presenter answers through the inner adapter,
 * whose callbacks are posted to mHandler. The formations callback merges mData's event lists into
 * a per-player map sorted latest first, then fills each pitch cell and bench row and sets that
 * player's icons, or shows the empty placeholder when team A has no bench.
 */
package com.syrolio.zuqiukong.matchinfomore.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchFormations;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.presenter.MatchInfoMorePresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.MatchInfoMoreViewInterfaceAdapter;
import com.syrolio.zuqiukong.common.utils.ConstantsForNewApi;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ResourceHelper;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 比赛阵容
 */
public class MatchFormationsFragment extends Fragment {
    /**
     * Host pager whose height initHeight sets to this fragment's measured content height; it is
     * only set through setmViewPager.
     */
    private ViewPager mViewPager;
    private View mRootView;
    /**
     * Serves both as the log tag and as the page name sent to analytics in onResume and onPause,
     * so the start and end calls pair on this same string.
     */
    private final String LOG_TAG = "MatchFormationsFragment";

    private ImageView mTeamAIcon;
    private TextView mTeamAName;
    private ImageView mTeamBIcon;
    private TextView mTeamBName;
    /**
     * Both views are GridLayouts (initView casts them) holding the pitch cells for team A and team
     * B.
     */
    private View mMatchFormationsBgA;
    private View mMatchFormationsBgB;
    /**
     * mainLl and noneDataLayout are the content and the empty placeholder; the formations callback
     * shows one and hides the other.
     */
    private LinearLayout mainLl;
    private RelativeLayout noneDataLayout;

    private LayoutInflater mInflater;
    /**
     * Set in onStart and used by the bench-row setEvent to resolve event slot ids by name; the
     * pitch loops call ResourceHelper.getInstance themselves.
     */
    private ResourceHelper mResourceHelper;
    /**
     * Supplies the event lists, team ids and team names; getPersonEvent dereferences it, so it
     * must be set before the formations callback runs.
     */
    private MatchInfo mData;
    private String mMatchId;
    private MatchInfoMorePresenter mMatchInfoMorePresenter;


    /**
     * Prefixes of the pitch cell id names: a player's cell name is the prefix plus position_x plus
     * position_y with no separator, e.g. a position_x of "GK" gives "match_formations_team_a_GK"
     * followed by position_y.
     */
    private final String ITEM_ID_NAME_TEAM_A = "match_formations_team_a_";
    private final String ITEM_ID_NAME_TEAM_B = "match_formations_team_b_";
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment; the presenter callbacks use it to touch views on that thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onStart() {
        super.onStart();
        // mResourceHelper is only assigned here, so the bench icon lookup depends on onStart
        // having run before formations arrive.
        mResourceHelper = ResourceHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated without attaching; the container adds the returned view itself.
        mRootView = mInflater.inflate(R.layout.fragment_match_info_formations, container, false);
        // initViewId must run first because initView reads the grid fields it assigns.
        initViewId();
        initView();
        // The adapter receives the presenter's results and posts them to mHandler.
        mMatchInfoMorePresenter = new MatchInfoMorePresenter(getActivity(), new MyMatchInfoMoreViewInterfaceAdapter());
        // mMatchId is read only here, so setmMatchId has to be called before the view is created.
        mMatchInfoMorePresenter.initMatchFormations(mMatchId);
        return mRootView;
    }

    /**
     * Caches view references; the casts require each id to be the declared widget type in the
     * layout.
     */
    private void initViewId() {

        mMatchFormationsBgA = mRootView.findViewById(R.id.match_formations_bg_a);
        mMatchFormationsBgB = mRootView.findViewById(R.id.match_formations_bg_b);
        mTeamAIcon = (ImageView) mRootView.findViewById(R.id.m_formations_team_a_icon);
        mTeamAName = (TextView) mRootView.findViewById(R.id.m_formations_team_a_name);
        mTeamBIcon = (ImageView) mRootView.findViewById(R.id.m_formations_team_b_icon);
        mTeamBName = (TextView) mRootView.findViewById(R.id.m_formations_team_b_name);
        mainLl = (LinearLayout) mRootView.findViewById(R.id.main_ll);
        noneDataLayout = (RelativeLayout) mRootView.findViewById(R.id.none_data_layout);
    }

    /**
     * Sizes the pitch from the screen width and makes the grid cells fill it.
     */
    private void initView() {
        // 调整球场比例
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mMatchFormationsBgA.getLayoutParams();
        // Same object as linearParams, read only for its margins.
        ViewGroup.MarginLayoutParams marginLinearParams = linearParams;
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Example: a 1080 px wide screen with 20 px left and right margins gives a width of 1040.
        Double width = new Double(metric.widthPixels) - new Double(marginLinearParams.rightMargin + marginLinearParams.leftMargin);//LinearLayout的宽度
        // Height is width times 1.0996, so 1040 gives 1143.584, which intValue truncates to 1143.
        Double height = width * 1.0996;
        linearParams.height = height.intValue();
        // The same params object, with grid A's margins and the new height, goes to both grids, so
        // grid B takes grid A's sizing.
        mMatchFormationsBgA.setLayoutParams(linearParams);
        mMatchFormationsBgB.setLayoutParams(linearParams);
        // 调整球场格子的大小（5列7行）
        Double childWidth = (width - new Double(mMatchFormationsBgA.getPaddingLeft() + mMatchFormationsBgA.getPaddingRight())) / 5;
        Double childHeight = height / 7;
        GridLayout mGridLayoutA = (GridLayout) mMatchFormationsBgA;
        GridLayout mGridLayoutB = (GridLayout) mMatchFormationsBgB;
        // Grid A's child count drives both grids, so grid B needs at least as many children; the
        // params are edited in place before any layout pass, so the first layout uses these sizes.
        int childCount = mGridLayoutA.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup.LayoutParams param = mGridLayoutA.getChildAt(i).getLayoutParams();
            param.height = childHeight.intValue();
            param.width = childWidth.intValue();
            ViewGroup.LayoutParams param1 = mGridLayoutB.getChildAt(i).getLayoutParams();
            param1.height = childHeight.intValue();
            param1.width = childWidth.intValue();
        }
    }

    /**
     * Read by getPersonEvent and the formations callback; set it before the formations arrive.
     */
    public void setmData(MatchInfo mData) {
        this.mData = mData;
    }

    public void setmMatchId(String mMatchId) {
        this.mMatchId = mMatchId;
    }

    /**
     * Only initHeight reads this pager.
     */
    public void setmViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    /**
     * 把每个球员的事件整理好
     *
     * @return 球员id对应的事件列表
     */
    private Map<String, List<MatchInfo.Substitutions.Event>> getPersonEvent() {
        // 全部事件放入一个对象
        List<MatchInfo.Substitutions> events = new LinkedList<>();
        // Each list is added only when non-empty; since Collections.sort is stable, events at the
        // same time keep this order: substitutions, goals, bookings, other events.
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
        // Sorting before the split makes each player's list latest first as well, which both
        // setEvent methods rely on.
        sortEvents(events);
        // 全部事件细化到单个球员
        Map<String, List<MatchInfo.Substitutions.Event>> personEvents = new HashMap<>();
        // Each player's list is filled in the sorted order, so it stays latest first.
        for (MatchInfo.Substitutions substitutions : events) {
            initEvent2(personEvents, substitutions);
        }
        return personEvents;
    }

    /**
     * Sorts in place, descending by minute and then by minute_extra.
     */
    private void sortEvents(List<MatchInfo.Substitutions> events) {
        Collections.sort(events, new Comparator<MatchInfo.Substitutions>() {
            @Override
            public int compare(MatchInfo.Substitutions lhs, MatchInfo.Substitutions rhs) {
                int ret;
                // An empty minute or extra counts as 0; a non-numeric value makes new Integer
                // throw NumberFormatException.
                int time1 = new Integer(ValidateUtil.isEmpty(lhs.minute) ? "0" : lhs.minute);
                int time1extra = new Integer(ValidateUtil.isEmpty(lhs.minute_extra) ? "0" : lhs.minute_extra);
                int time2 = new Integer(ValidateUtil.isEmpty(rhs.minute) ? "0" : rhs.minute);
                int time2extra = new Integer(ValidateUtil.isEmpty(rhs.minute_extra) ? "0" : rhs.minute_extra);
                // The later minute sorts first, so 90 precedes 45, and at equal minutes 90+3
                // precedes 90+1; equal pairs return 0 and keep their order.
                if (time1 > time2) {
                    ret = -1;
                } else if (time1 < time2) {
                    ret = 1;
                } else if (time1extra > time2extra) {
                    ret = -1;
                } else if (time1extra < time2extra) {
                    ret = 1;
                } else {
                    ret = 0;
                }
                return ret;
            }
        });
    }


    /**
     * Appends each kept event of sub to the list for its person_id, creating the list the first
     * time that id is seen.
     */
    private void initEvent2(Map<String, List<MatchInfo.Substitutions.Event>> map, MatchInfo.Substitutions sub) {
        // 整理单个球员对应的事件
        for (MatchInfo.Substitutions.Event event : sub.event) {
            // 剔除掉非本次事件
            if (event.code.matches("SI|SO|YC|Y2C|RC|G|PG|PSG")) {
                // HashMap accepts a null key, so events with a null person_id are grouped
                // together.
                if (map.containsKey(event.person_id)) {
                    map.get(event.person_id).add(event);
                } else {
                    ArrayList<MatchInfo.Substitutions.Event> list = new ArrayList<>();
                    list.add(event);
                    map.put(event.person_id, list);
                }
            }
        }
    }

    /**
     * Measuring with unspecified width and height gives the root's full natural height, which then
     * becomes the ViewPager's height; the root must be a LinearLayout and the pager's params
     * LinearLayout.LayoutParams.
     */
    private void initHeight() {
        Log.d("initHeight", "MatchFormationsFragment");
        ((LinearLayout) mRootView).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LinearLayout.LayoutParams viewPagerParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        viewPagerParams.height = ((LinearLayout) mRootView).getMeasuredHeight();
        mViewPager.setLayoutParams(viewPagerParams);
    }


    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart(LOG_TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LOG_TAG);
    }

    /**
     * Each override posts its work to mHandler so view updates run on the fragment's thread rather
     * than the caller's.
     */
    class MyMatchInfoMoreViewInterfaceAdapter extends MatchInfoMoreViewInterfaceAdapter {
        @Override
        public void setMatchFormations(final MatchFormations data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Built first, so an unset mData throws NullPointerException here and the
                        // catch below skips all rendering.
                        Map<String, List<MatchInfo.Substitutions.Event>> map = getPersonEvent();
                        // Team A's bench alone decides between the placeholder and the content;
                        // the other three player lists are not consulted for this.
                        if (ValidateUtil.isEmpty(data.team_A_bench)) {
                            noneDataLayout.setVisibility(View.VISIBLE);
                            mainLl.setVisibility(View.GONE);
                        } else {
                            // Both team logos are loaded by team id from mData, not from the
                            // formations data.
                            ImageLoaderFactory.glideWith(getActivity(), ConstantsForNewApi.TeamLogo.getTeamLogo(mData.team_A_id), mTeamAIcon);
                            ImageLoaderFactory.glideWith(getActivity(), ConstantsForNewApi.TeamLogo.getTeamLogo(mData.team_B_id), mTeamBIcon);
                            mTeamAName.setText(mData.team_A_name);
                            mTeamBName.setText(mData.team_B_name);

                            for (final MatchFormations.MatchPerson matchPerson : data.team_A_formations) {
                                // If the composed name resolves to no view in the layout, view is
                                // null and the next line throws NullPointerException, which ends
                                // the whole render at that player.
                                int resourceId = ResourceHelper.getInstance(getActivity()).getId(ITEM_ID_NAME_TEAM_A + matchPerson.position_x + matchPerson.position_y);
                                View view = mRootView.findViewById(resourceId);
                                ImageView shirt = (ImageView) view.findViewById(R.id.match_person_view_shirt);
                                // Icons are only set for players who have at least one kept event;
                                // the others keep the layout's images.
                                if (map.containsKey(matchPerson.person_id)) {
                                    ImageView iconTop = (ImageView) view.findViewById(R.id.match_person_view_icon_top);
                                    ImageView iconBottom = (ImageView) view.findViewById(R.id.match_person_view_icon_bottom);
                                    setEvent(map, matchPerson, iconTop, iconBottom);
                                }
                                TextView number = (TextView) view.findViewById(R.id.matc_person_view_number);
                                TextView name = (TextView) view.findViewById(R.id.matc_person_view_name);
                                // A position_x of "GK" selects the goalkeeper shirt, whose image
                                // name inserts _g before .png; match_default_home_shirt is passed
                                // as the default image.
                                if ("GK".equals(matchPerson.position_x)) {
                                    ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(shirt, "http://release.shirts.example/SponiaSWData/Shirts/1516/<team_id>.png".replace("<team_id>", mData.getTeam_A_id()).replace(".png", "_g.png"), R.mipmap.match_default_home_shirt);
                                } else {
                                    ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(shirt, "http://release.shirts.example/SponiaSWData/Shirts/1516/<team_id>.png".replace("<team_id>", mData.getTeam_A_id()), R.mipmap.match_default_home_shirt);
                                }
                                // Tapping the shirt opens PlayerDetailActivity for this person id,
                                // captured through the final loop variable.
                                shirt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PlayerDetailActivity.actionStart(getActivity(), matchPerson.person_id);
                                    }
                                });
                                // A missing shirt number shows as "-".
                                number.setText(ValidateUtil.isEmpty(matchPerson.shirtnumber) ? "-" : matchPerson.shirtnumber);
                                // Team A numbers are white with a black glow (radius 10, no
                                // offset); team B uses the inverse.
                                number.setTextColor(Color.WHITE);
                                number.setShadowLayer(10.0f, 0.0f, 0.0f, Color.BLACK);
                                // Pitch cells show the person field, while bench rows show name.
                                name.setText(matchPerson.person);
                                Log.d(LOG_TAG, ITEM_ID_NAME_TEAM_A + matchPerson.position_x + matchPerson.position_y);
                            }
                            // 获得所有A的替补
                            for (final MatchFormations.MatchPerson matchPerson : data.team_A_bench) {
                                // Rows are appended to this container, so every call adds to the
                                // rows it already holds.
                                LinearLayout view = (LinearLayout) mRootView.findViewById(R.id.match_formations_team_a_bench);
                                // Inflating against the container without attaching lets the row
                                // root's layout params come from it; addView below attaches it.
                                View banchView = mInflater.inflate(R.layout.fragment_match_info_formations_banch, view, false);
                                TextView number = (TextView) banchView.findViewById(R.id.match_formations_team_a_bench_number);
                                TextView name = (TextView) banchView.findViewById(R.id.match_formations_team_a_bench_name);
                                TextView position = (TextView) banchView.findViewById(R.id.match_formations_team_a_bench_position);
                                number.setText(ValidateUtil.isEmpty(matchPerson.shirtnumber) ? "-" : matchPerson.shirtnumber);
                                name.setText(matchPerson.name);
                                position.setText(matchPerson.position);
                                banchView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PlayerDetailActivity.actionStart(getActivity(), matchPerson.person_id);
                                    }
                                });
                                if (map.containsKey(matchPerson.person_id)) {
                                    setEvent(map, matchPerson, banchView);
                                }
                                view.addView(banchView);
                            }

                            // Same steps as team A, with the team B cell prefix, team B id and
                            // match_default_client_shirt as default.
                            for (final MatchFormations.MatchPerson matchPerson : data.team_B_formations) {
                                int resourceId = ResourceHelper.getInstance(getActivity()).getId(ITEM_ID_NAME_TEAM_B + matchPerson.position_x + matchPerson.position_y);
                                View view = mRootView.findViewById(resourceId);
                                ImageView shirt = (ImageView) view.findViewById(R.id.match_person_view_shirt);
                                if (map.containsKey(matchPerson.person_id)) {
                                    ImageView iconTop = (ImageView) view.findViewById(R.id.match_person_view_icon_top);
                                    ImageView iconBottom = (ImageView) view.findViewById(R.id.match_person_view_icon_bottom);
                                    setEvent(map, matchPerson, iconTop, iconBottom);
                                }
                                TextView number = (TextView) view.findViewById(R.id.matc_person_view_number);
                                TextView name = (TextView) view.findViewById(R.id.matc_person_view_name);
                                if ("GK".equals(matchPerson.position_x)) {
                                    ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(shirt, "http://release.shirts.example/SponiaSWData/Shirts/1516/<team_id>.png".replace("<team_id>", mData.getTeam_B_id()).replace(".png", "_g.png"), R.mipmap.match_default_client_shirt);
                                } else {
                                    ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(shirt, "http://release.shirts.example/SponiaSWData/Shirts/1516/<team_id>.png".replace("<team_id>", mData.getTeam_B_id()), R.mipmap.match_default_client_shirt);
                                }
                                shirt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PlayerDetailActivity.actionStart(getActivity(), matchPerson.person_id);
                                    }
                                });
                                number.setText(ValidateUtil.isEmpty(matchPerson.shirtnumber) ? "-" : matchPerson.shirtnumber);
                                // Black number with a white glow, the inverse of team A.
                                number.setTextColor(Color.BLACK);
                                number.setShadowLayer(10.0f, 0.0f, 0.0f, Color.WHITE);
                                name.setText(matchPerson.person);
                                Log.d(LOG_TAG, ITEM_ID_NAME_TEAM_B + matchPerson.position_x + matchPerson.position_y);
                            }
                            // 获得所有B的替补
                            for (final MatchFormations.MatchPerson matchPerson : data.team_B_bench) {
                                LinearLayout view = (LinearLayout) mRootView.findViewById(R.id.match_formations_team_b_bench);
                                // Inflated with no parent, so addView gives the row the
                                // container's default layout params instead of those written on
                                // the row root.
                                View banchView = mInflater.inflate(R.layout.fragment_match_info_formations_banch_b, null, false);
                                // The team B row layout reuses the team A id names, which lets one
                                // bench setEvent serve both teams.
                                TextView number = (TextView) banchView.findViewById(R.id.match_formations_team_a_bench_number);
                                TextView name = (TextView) banchView.findViewById(R.id.match_formations_team_a_bench_name);
                                TextView position = (TextView) banchView.findViewById(R.id.match_formations_team_a_bench_position);
                                number.setText(ValidateUtil.isEmpty(matchPerson.shirtnumber) ? "-" : matchPerson.shirtnumber);
                                name.setText(matchPerson.name);
                                position.setText(matchPerson.position);
                                if (map.containsKey(matchPerson.person_id)) {
                                    setEvent(map, matchPerson, banchView);
                                }
                                banchView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PlayerDetailActivity.actionStart(getActivity(), matchPerson.person_id);
                                    }
                                });
                                view.addView(banchView);
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // Fills the bench row's numbered event slots, resolved by the name prefix plus
                // count, in the order the icons are chosen.
                private void setEvent(Map<String, List<MatchInfo.Substitutions.Event>> map, MatchFormations.MatchPerson matchPerson, View banchView) {
                    List<MatchInfo.Substitutions.Event> events = map.get(matchPerson.person_id);
                    // count is the next free slot number, so slots fill 1, 2, 3 with no gaps.
                    int count = 1;
                    boolean hasGoal = false, hasRed = false, hasSubstitution = false;
                    for (MatchInfo.Substitutions.Event event : events) {
                        // Each group shows at most once (one goal, one card, one substitution), so
                        // no more than three slots are used; the three card codes share hasRed, so
                        // only the latest card shows. Example: [RC 80', YC 40', G 30'] sets slot 1
                        // to red, skips the yellow and sets slot 2 to goal.
                        if (event.code.matches("G|PG|PSG") && !hasGoal) {
                            ((ImageView) banchView.findViewById(mResourceHelper.getId("match_formations_team_a_bench_event_" + count++))).setImageResource(R.mipmap.match_formation_icon_goal);
                            hasGoal = true;
                        } else if (event.code.equals("RC") && !hasRed) {
                            ((ImageView) banchView.findViewById(mResourceHelper.getId("match_formations_team_a_bench_event_" + count++))).setImageResource(R.mipmap.match_formation_icon_red);
                            hasRed = true;
                        } else if (event.code.equals("Y2C") && !hasRed) {
                            ((ImageView) banchView.findViewById(mResourceHelper.getId("match_formations_team_a_bench_event_" + count++))).setImageResource(R.mipmap.match_formation_icon_ytor);
                            hasRed = true;
                        } else if (event.code.equals("YC") && !hasRed) {
                            ((ImageView) banchView.findViewById(mResourceHelper.getId("match_formations_team_a_bench_event_" + count++))).setImageResource(R.mipmap.match_formation_icon_yellow);
                            hasRed = true;
                        } else if (event.code.equals("SI") && !hasSubstitution) {
                            ((ImageView) banchView.findViewById(mResourceHelper.getId("match_formations_team_a_bench_event_" + count++))).setImageResource(R.mipmap.match_formation_icon_up);
                            hasSubstitution = true;
                        } else if (event.code.equals("SO") && !hasSubstitution) {
                            ((ImageView) banchView.findViewById(mResourceHelper.getId("match_formations_team_a_bench_event_" + count++))).setImageResource(R.mipmap.match_formation_icon_down);
                            hasSubstitution = true;
                        }
                    }
                }

                // Sets at most a goal icon on top and one event icon below for a pitch cell.
                // Events arrive latest first, so the first non-goal event seeds lastCode. A later
                // non-goal event replaces it only by rank: RC or Y2C always replace it, YC
                // replaces anything but RC or Y2C, SI anything but a card, and SO only SO. The
                // loop stops at the first replacement, so no event after it is
                // read for the bottom icon, while goals are taken from all events. Example:
                // [SO 80', YC 30'] shows yellow, and [YC 70', SI 60'] also keeps
                // yellow.
                private void setEvent(Map<String, List<MatchInfo.Substitutions.Event>> map, MatchFormations.MatchPerson matchPerson, ImageView iconTop, ImageView iconBottom) {
                    // Never null here, because both callers check containsKey first.
                    List<MatchInfo.Substitutions.Event> events = map.get(matchPerson.person_id);
                    boolean hasG = false;
                    // An empty string means no non-goal event has been seen yet.
                    String lastCode = "";
                    for (MatchInfo.Substitutions.Event event : events) {
                        if (event.code.matches("G|PG|PSG")) {
                            hasG = true;
                        } else {
                            if ("".equals(lastCode)) {
                                lastCode = event.code;
                            } else if (event.code.equals("RC")) {
                                lastCode = "RC";
                                break;
                            } else if (event.code.equals("Y2C")) {
                                lastCode = "Y2C";
                                break;
                            } else if (event.code.equals("YC") && !lastCode.matches("RC|Y2C")) {
                                lastCode = "YC";
                                break;
                            } else if (event.code.equals("SI") && !lastCode.matches("RC|Y2C|YC")) {
                                lastCode = "SI";
                                break;
                            } else if (event.code.equals("SO") && !lastCode.matches("RC|Y2C|YC|SI")) {
                                lastCode = "SO";
                                break;
                            }
                        }
                    }
                    for (MatchInfo.Substitutions.Event event : events) {
                        hasG |= event.code.matches("G|PG|PSG");
                    }
                    if (hasG) {
                        iconTop.setImageResource(R.mipmap.match_formation_icon_goal);
                    }
                    // An empty lastCode means the player has only goals, so the bottom icon keeps
                    // the layout's image.
                    if (!"".equals(lastCode)) {
                        if (lastCode.equals("RC")) {
                            iconBottom.setImageResource(R.mipmap.match_formation_icon_red);
                        } else if (lastCode.equals("Y2C")) {
                            iconBottom.setImageResource(R.mipmap.match_formation_icon_ytor);
                        } else if (lastCode.equals("YC")) {
                            iconBottom.setImageResource(R.mipmap.match_formation_icon_yellow);
                        } else if (lastCode.equals("SI")) {
                            iconBottom.setImageResource(R.mipmap.match_formation_icon_up);
                        } else if (lastCode.equals("SO")) {
                            iconBottom.setImageResource(R.mipmap.match_formation_icon_down);
                        }
                    }
                }
            });
        }

        @Override
        public void setErrorMessage(final String message) {
            // The toast is posted to mHandler like the formations, and any exception thrown while
            // showing it is discarded.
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
}
