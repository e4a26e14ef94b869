/*
 * Stand-in for the flowlayout library's TagFlowLayout (com.zhy.view.flowlayout, not served): a
 * FlowLayout of tags from a TagAdapter that the user selects by tapping. A selected tag's view is
 * marked with setSelected(true), so a state_selected background shows it. The select listener gets
 * the selected positions, in ascending order, after each change.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter mTagAdapter;
    /** -1: no limit; 1: single choice (a tap on another tag moves the choice). */
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new TreeSet<Integer>();
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
        if (count > 0) {
            while (mSelectedView.size() > count) {
                int last = ((TreeSet<Integer>) mSelectedView).last();
                mSelectedView.remove(last);
                getChildAt(last).setSelected(false);
            }
        }
    }

    /** Replaces all tags with the adapter's views; the selection starts empty. */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setSelected(false);
            tagView.setClickable(true);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tagView);
        }
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public Set<Integer> getSelectedList() {
        return new TreeSet<Integer>(mSelectedView);
    }

    private void toggle(int position) {
        if (mSelectedView.contains(position)) {
            mSelectedView.remove(position);
            getChildAt(position).setSelected(false);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            int old = mSelectedView.iterator().next();
            mSelectedView.clear();
            getChildAt(old).setSelected(false);
            mSelectedView.add(position);
            getChildAt(position).setSelected(true);
        } else if (mSelectedMax < 0 || mSelectedView.size() < mSelectedMax) {
            mSelectedView.add(position);
            getChildAt(position).setSelected(true);
        } else {
            return;
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new TreeSet<Integer>(mSelectedView));
        }
    }
}
