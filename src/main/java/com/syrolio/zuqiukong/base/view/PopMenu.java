package com.syrolio.zuqiukong.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syrolio.zuqiukong.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下拉文字菜单, 点选一项后关闭并回调该项的序号
 */
public class PopMenu {

    private final List<String> mItems = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private final PopupWindow mPopupWindow;
    private OnItemClickListener mOnItemClickListener;

    public PopMenu(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null, false);
        ListView listView = (ListView) view.findViewById(R.id.popmenu_listview);
        mAdapter = new ArrayAdapter<>(context, R.layout.popmenu_item, R.id.popmenu_item_text, mItems);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

        mPopupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 有背景时点外部和返回键才能关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    public void addItems(String[] items) {
        mItems.addAll(Arrays.asList(items));
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    private void dismiss() {
        mPopupWindow.dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
