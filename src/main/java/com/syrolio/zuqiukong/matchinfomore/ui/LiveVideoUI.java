/*
 * Binds to the livevideo_events_list container inside the given view, and keeps that view's
 * context and a layout inflater alongside it for rows inflated into the list.
 */
package com.syrolio.zuqiukong.matchinfomore.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syrolio.zuqiukong.R;

/**
 * 同时直播tab
 *
 */
public class LiveVideoUI {

    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mLivevideoEventsList;

    public LiveVideoUI(View view) {
        mContext = view.getContext();
        mInflater = LayoutInflater.from(view.getContext());
        mLivevideoEventsList = (LinearLayout) view.findViewById(R.id.livevideo_events_list);
    }
}
