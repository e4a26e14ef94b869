/*
 * Supplies a ViewPager with one DataFragment page per entry in allMatchInfoList. Each page gets
 * its index plus that entry's competition_id, name and format, and the entry's abbname is used as
 * the tab title. saveState returns null, so page states are not carried over.
 */
package com.syrolio.zuqiukong.data.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.data.view.DataFragment;

import java.util.List;

/**
 * 数据 Pager 适配器
 */
public class DataMainPagerAdapter extends FragmentStatePagerAdapter {

    private List<AllMatchInfo> allMatchInfoList;

    public DataMainPagerAdapter(FragmentManager fm, List<AllMatchInfo> allMatchInfoList) {
        super(fm);
        this.allMatchInfoList = allMatchInfoList;
    }

    @Override
    public Fragment getItem(int i) {
        return DataFragment.newInstance(i,
                allMatchInfoList.get(i).competition_id,
                allMatchInfoList.get(i).name,
                allMatchInfoList.get(i).format);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the pager asks for no items and never indexes
        // the list.
        return ValidateUtil.isEmpty(allMatchInfoList) ? 0 : allMatchInfoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return allMatchInfoList.get(position).abbname;
    }

    // 不保存页面状态
    @Override
    public Parcelable saveState() {
        return null;
    }

}
