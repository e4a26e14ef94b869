/*
 * Stand-in for the flowlayout library's TagAdapter (com.zhy.view.flowlayout, not served): holds
 * the tag data and makes one view per tag for a TagFlowLayout.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** The view that shows tag {@code t} at {@code position}; the layout adds it itself. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
