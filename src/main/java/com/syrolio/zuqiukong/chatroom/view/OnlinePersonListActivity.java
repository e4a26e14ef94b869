/*
 * Shows a paged list of the users whose object ids were passed in, with the toolbar tinted by the
 * team's colour. The base list activity drives the flow: initData reads the extras, initView
 * styles the toolbar, sendRequestData fetches up to 20 users per call, and onRefresh rewinds to
 * the first page. The page counter moves on only after a non-empty page. Any query error is
 * treated like reaching the end of the data.
 */
package com.syrolio.zuqiukong.chatroom.view;

import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.syrolio.zuqiukong.base.activity.BaseListActivity;
import com.syrolio.zuqiukong.chatroom.adapter.OnlinePersonListAdapter;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.Arrays;
import java.util.List;

public class OnlinePersonListActivity extends BaseListActivity<AVUser> {


    /**
     * Zero-based page index; the skip value is page × 20, so after two loaded pages it is 2 and
     * the next query skips 40.
     */
    private int mCurrentPage = 0;
    private String[] mUserObjects;
    private String mKeyTeamId;
    public static final String KEY_TEAM_ID="KEY_TEAM_ID";

    /**
     * Private key; only actionStart writes this extra.
     */
    private static final String KEY_USER_OBJECT = "user_object";

    public static void actionStart(Context context, String[] objects, String teamid) {
        Intent intent = new Intent(context, OnlinePersonListActivity.class);
        intent.putExtra(KEY_USER_OBJECT, objects);
        intent.putExtra(KEY_TEAM_ID,teamid);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Both values may be null when the extras are missing; a null id array makes
        // sendRequestData do nothing.
        mUserObjects = getIntent().getStringArrayExtra(KEY_USER_OBJECT);
        mKeyTeamId=getIntent().getStringExtra(KEY_TEAM_ID);
    }

    @Override
    public void initView() {
        super.initView();
        // Uses the team id read in initData to pick the deep shade of that team's colour.
        getToobar().setBackgroundResource(ColorUtil.getHomeTeamColor(mKeyTeamId).deep);
    }

    @Override
    protected void sendRequestData() {
        // With a null array, no query is sent and no completion method is called.
        if (mUserObjects != null) {
            // An empty array ends loading with the no-data state and sends no query; the first
            // load runs before the adapter exists, so there the query (finding nobody) ends it.
            if (mUserObjects.length == 0 && mAdapter != null) {
                loadDataCompleteNoData();
            } else {
                AVQuery<AVUser> mQuery = AVUser.getQuery();
                // Restricts results to the given ids; the limit of 20 with skip = page × 20 walks
                // through them one page at a time.
                mQuery.whereContainedIn("objectId", Arrays.asList(mUserObjects));
                mQuery.setLimit(20);
                mQuery.setSkip(mCurrentPage * 20);
                mQuery.findInBackground(new FindCallback<AVUser>() {
                    @Override
                    public void done(List<AVUser> list, AVException e) {
                        if (e == null) {
                            // An empty page means every id has been listed, so loading ends in the
                            // no-data state.
                            if (list.size() > 0) {
                                loadDataSuccess(list);
                                mCurrentPage++;
                            } else {
                                loadDataCompleteNoData();
                            }
                        } else {
                            loadDataCompleteNoData();
                        }
                    }
                });
            }
        }


    }

    @Override
    protected OnlinePersonListAdapter getAdapter() {
        return new OnlinePersonListAdapter(this);
    }

    @Override
    protected String getToolBarTitle() {
        return "聊天室";
    }

    @Override
    public void onRefresh() {
        // The page resets before refreshing() so the next request starts again at skip 0.
        mCurrentPage = 0;
        refreshing();
    }
}
