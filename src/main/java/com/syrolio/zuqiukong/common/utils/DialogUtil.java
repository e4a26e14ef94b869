package com.syrolio.zuqiukong.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.syrolio.zuqiukong.R;

/**
 * 弹窗工具, 返回已显示的对话框
 */
public class DialogUtil {

    /**
     * 加载中的对话框, 返回键可取消
     */
    public static AlertDialog showLoadingDialog(Context context, DialogInterface.OnCancelListener onCancelListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null, false);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(true)
                .setOnCancelListener(onCancelListener)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 以contentView为内容的对话框 (评分, 活动等), 按钮由contentView自己处理
     */
    public static AlertDialog showUserRatingDialog(Context context, View contentView, DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .setCancelable(true)
                .setOnCancelListener(onCancelListener)
                .create();
        dialog.show();
        return dialog;
    }
}
