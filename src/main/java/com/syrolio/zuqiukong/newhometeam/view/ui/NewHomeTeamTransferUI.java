/*
 * Drives a player-transfer screen inside an activity: two lists, transfers in and transfers out,
 * filled row by row from an item layout inside a scroll view under a SwipeRefreshLayout.
 * setTransfer only appends rows, so cleanData has to run before the lists are refilled.
 * setTransferEmpty marks a list as empty through shared indicators. beforeLoading hides the scroll
 * view and starts the spinner; afterLoading shows the content and both titles and stops the
 * spinner. The content stays invisible from construction until the first afterLoading.
 */
package com.syrolio.zuqiukong.newhometeam.view.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;

public class NewHomeTeamTransferUI implements NewBaseUiInterface {

    private Context mContext;

    private LinearLayout transferInLl;

    private LinearLayout transferOutLl;

    /**
     * 转会入球队名称title
     */
    private TextView mTransferInTitle;

    /**
     * 转会出球队名称title
     */
    private TextView mTransferOutTitle;

    private LayoutInflater mInflater;

    private ScrollView mScrollView;

    private RelativeLayout mTransferContent;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ImageView mNoneTransferIv;

    private TextView mNoneTransferTv;

    /**
     * 转会类型--转会入
     */
    public static final int TransferIn = 0;

    /**
     * 转会类型--转会出
     */
    public static final int TransferOut = 1;

    /**
     * Takes the activity itself because it is the context, the source for view lookups, and the
     * owner of the action bar. The toolbar is optional: without one, the title, back indicator and
     * team colour are skipped.
     */
    public NewHomeTeamTransferUI(BaseActivity view) {
        mContext = view;
        mInflater = LayoutInflater.from(mContext);
        transferInLl = (LinearLayout) view.findViewById(R.id.ll_transfer_in);
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        transferOutLl = (LinearLayout) view.findViewById(R.id.ll_transfer_out);
        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        //转会入球队名称title
        mTransferInTitle = (TextView) view.findViewById(R.id.transfer_in_title);
        //转会出球队名称title
        mTransferOutTitle = (TextView) view.findViewById(R.id.transfer_out_title);
        mTransferContent = (RelativeLayout) view.findViewById(R.id.transfer_content);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        mNoneTransferIv = (ImageView) view.findViewById(R.id.iv_none_transfer);
        mNoneTransferTv = (TextView) view.findViewById(R.id.tv_none_transfer);
        // Stays hidden until afterLoading, so nothing in the content shows before the first load
        // ends.
        mTransferContent.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        if (mToolbar != null) {
            view.setSupportActionBar(mToolbar);
            ActionBar actionbar = view.getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("球员转会");
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(mContext));
        }
    }

    /**
     * Without this call a refresh would add each transfer a second time, because rows are only
     * appended. It also hides both titles and the shared empty indicators; afterLoading and
     * setTransferEmpty turn them back on.
     */
    public void cleanData() {
        mTransferInTitle.setVisibility(View.GONE);
        mTransferOutTitle.setVisibility(View.GONE);
        transferInLl.removeAllViews();
        transferOutLl.removeAllViews();
        mNoneTransferIv.setVisibility(View.GONE);
        mNoneTransferTv.setVisibility(View.GONE);
    }

    @Override
    public void errorMessage(int errorType, String msg) {
    }

    public void setSwipeRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Inflates one item_transfer row into the list chosen by type and appends it. The parent is
     * passed only for layout parameters, with attachToRoot false, so addView does the one attach.
     * personId builds the photo address and is the id opened when the row is tapped. Any type
     * other than TransferIn or TransferOut adds nothing.
     */
    public void setTransfer(int type, final String personId, String name, String teamName, String value) {
        switch (type) {
            case TransferIn:
                RelativeLayout transferIn = (RelativeLayout) mInflater.inflate(R.layout.item_transfer, transferInLl, false);
                ((TextView) transferIn.findViewById(R.id.transfer_name)).setText(name);
                ((TextView) transferIn.findViewById(R.id.transfer_from)).setText(teamName);
                ((TextView) transferIn.findViewById(R.id.transfer_cost)).setText(value);
                ImageView transferIcon = (ImageView) transferIn.findViewById(R.id.transfer_icon);
                ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://media.example/SponiaSWData/Player/", personId), transferIcon, R.mipmap.team_member_pic_default);
                transferIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerDetailActivity.actionStart(mContext, personId);
                    }
                });
                transferInLl.addView(transferIn);
                break;
            case TransferOut:
                RelativeLayout transferOut = (RelativeLayout) mInflater.inflate(R.layout.item_transfer, transferOutLl, false);
                ((TextView) transferOut.findViewById(R.id.transfer_name)).setText(name);
                ((TextView) transferOut.findViewById(R.id.transfer_from)).setText(teamName);
                ((TextView) transferOut.findViewById(R.id.transfer_cost)).setText(value);
                ImageView IvtransferOut = (ImageView) transferOut.findViewById(R.id.transfer_icon);
                ImageLoaderFactory.glideWith(mContext, Constants.mapLogo("http://media.example/SponiaSWData/Player/", personId), IvtransferOut, R.mipmap.team_member_pic_default);
                transferOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerDetailActivity.actionStart(mContext, personId);
                    }
                });
                transferOutLl.addView(transferOut);
                break;
            default:
                break;
        }
    }

    /**
     * The empty image and text are shared by both lists, so one empty list shows them. cleanData
     * hides them again.
     */
    public void setTransferEmpty(int type) {
        // Only the title of the empty list is hidden; the other list's title is left as it is.
        switch (type) {
            case TransferIn:
                mTransferInTitle.setVisibility(View.GONE);
                break;
            case TransferOut:
                mTransferOutTitle.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mNoneTransferIv.setVisibility(View.VISIBLE);
        mNoneTransferTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeLoading() {
        // Hides the scroll view while loading; only afterLoading makes it visible again.
        mScrollView.setVisibility(View.GONE);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void afterLoading() {
        // Shows both titles whatever the data. A title hidden earlier by setTransferEmpty becomes
        // visible again, so empty states have to be set after this call.
        mScrollView.setVisibility(View.VISIBLE);
        mTransferInTitle.setVisibility(View.VISIBLE);
        mTransferOutTitle.setVisibility(View.VISIBLE);
        mTransferContent.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
