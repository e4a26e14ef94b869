/*
 * Generic BaseAdapter that keeps its rows in one list, which count, item lookup and item id all
 * read. Subclasses only build the views.
 */
package com.syrolio.zuqiukong.base.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类, 子类实现getView
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected List<T> mData = new ArrayList<T>();

    /**
     * 追加数据, 调用者再notifyDataSetChanged
     */
    public void addData(List<T> data) {
        // Adds the element references in order; the caller must notify the view afterwards.
        mData.addAll(data);
    }

    public void cleanData() {
        mData.clear();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id refers to a different row once the data changes.
        return position;
    }
}
