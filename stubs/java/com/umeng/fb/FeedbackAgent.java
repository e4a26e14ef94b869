/*
 * Stand-in for the Umeng feedback SDK (a feedback service, not rebuilt): its feedback page is a
 * plain dialog; what the user sends is kept here, for a test or a person to read.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackAgent {

    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        final EditText input = new EditText(context);
        input.setHint("请输入您的意见或建议");
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (text.isEmpty()) {
                            return;
                        }
                        SENT.add(text);
                        Toast.makeText(context.getApplicationContext(), "反馈已发送", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Every feedback sent so far, oldest first. */
    public static List<String> getSentFeedback() {
        return new ArrayList<String>(SENT);
    }
}
