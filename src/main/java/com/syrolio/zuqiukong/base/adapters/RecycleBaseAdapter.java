/*
 * RecyclerView counterpart of ListBaseAdapter. Rows live in mData, and getCount and getItemCount
 * both return its size.
 */
package com.syrolio.zuqiukong.base.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类, 子类实现onCreateViewHolder和onBindViewHolder
 */
public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mData = new ArrayList<T>();

    /**
     * 追加数据, 调用者再notifyDataSetChanged
     */
    public void addData(List<T> data) {
        // Adds the element references in order without notifying the view.
        mData.addAll(data);
    }

    public void cleanData() {
        // Clears the rows without notifying, so the caller must refresh the view.
        mData.clear();
    }

    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
