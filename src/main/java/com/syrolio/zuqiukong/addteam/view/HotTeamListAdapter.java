/*
 * Reuses the search-add team row adapter unchanged for the hot and national team lists, passing
 * only the context through.
 */
package com.syrolio.zuqiukong.addteam.view;

import android.content.Context;

import com.syrolio.zuqiukong.base.adapters.SearchAddTeamAdapter;

/**
 * 热门球队和国家队列表适配器: 与搜索添加的行相同, 关注状态从数据库读取
 */
public class HotTeamListAdapter extends SearchAddTeamAdapter {

    public HotTeamListAdapter(Context ct) {
        super(ct);
    }
}
