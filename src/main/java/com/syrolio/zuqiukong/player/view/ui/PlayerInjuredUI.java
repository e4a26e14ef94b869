/*
 * Lists a person's injuries by inflating one row per record into the m_player_layout container
 * found under the given root. An empty-state icon and text cover the case of no records, and
 * errors appear as short toasts.
 */
package com.syrolio.zuqiukong.player.view.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.utils.ToastUtil;

public class PlayerInjuredUI implements NewBaseUiInterface {

    private LayoutInflater mInflater;
    private View mRootView;
    private Context mContext;
    private ImageView noneInjureIv;
    private TextView noneInjureTv;

    public PlayerInjuredUI(View rootView) {
        mInflater = LayoutInflater.from(rootView.getContext());
        mContext = rootView.getContext();
        mRootView = rootView.findViewById(R.id.m_player_layout);
        noneInjureIv = (ImageView) rootView.findViewById(R.id.iv_none_injure);
        noneInjureTv = (TextView) rootView.findViewById(R.id.tv_none_injure);
    }

    /**
     * endTime comes first in the parameter list but fills the end-date view; each row shows type,
     * start, expected end and actual end in separate views, and rows are appended in the order
     * they were added.
     */
    public void addPlayerInjureInfo(String endTime, String injured_starttime, String injured_type,
                                    String injured_expected_end_date) {
        // With attachToRoot false the inflater uses the container only for layout params; the
        // explicit addView below attaches the row.
        View view = mInflater.inflate(R.layout.fragment_player_detail_injured_item, (ViewGroup) mRootView,
                false);

        ((TextView) view.findViewById(R.id.m_player_injured_type)).setText(injured_type);
        ((TextView) view.findViewById(R.id.m_player_injured_starttime)).setText(injured_starttime);
        ((TextView) view.findViewById(R.id.m_player_injured_expected_end_date)).setText(injured_expected_end_date);
        ((TextView) view.findViewById(R.id.m_player_injured_enddate)).setText(endTime);

        ((ViewGroup) mRootView).addView(view);
    }


    @Override
    public void beforeLoading() {

    }

    @Override
    public void afterLoading() {

    }

    /**
     * The placeholders are only shown here, never hidden, so they stay visible alongside any rows
     * added later.
     */
    public void setEmptyView() {
        noneInjureIv.setVisibility(View.VISIBLE);
        noneInjureTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorMessage(final int errorCode, final String message) {
        ToastUtil.showShort(mContext.getApplicationContext(), message);
    }
}
