package com.syrolio.zuqiukong.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;

/**
 * 列表的加载中/无数据页: loading显示转圈, empty显示可点击重试的提示, success隐藏自己并显示绑定的列表
 */
public class EmptyView extends FrameLayout {

    private ProgressBar mProgress;
    private TextView mMessage;
    private View mBindView;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage = new TextView(context);
        mMessage.setText(R.string.empty_view_no_data);
        mMessage.setGravity(Gravity.CENTER);
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loading();
    }

    /**
     * 绑定数据加载成功后显示的View
     */
    public void bindView(View view) {
        mBindView = view;
    }

    /**
     * 点击无数据页(重试)
     */
    public void setOnLayoutClickListener(OnClickListener l) {
        mMessage.setOnClickListener(l);
    }

    public void loading() {
        show(true);
    }

    public void empty() {
        show(false);
    }

    public void success() {
        setVisibility(GONE);
        if (mBindView != null) {
            mBindView.setVisibility(VISIBLE);
        }
    }

    private void show(boolean loading) {
        setVisibility(VISIBLE);
        mProgress.setVisibility(loading ? VISIBLE : GONE);
        mMessage.setVisibility(loading ? GONE : VISIBLE);
        if (mBindView != null && !loading) {
            mBindView.setVisibility(GONE);
        }
    }
}
