/*
 * Shows one system message whose title, body and time text arrive as intent extras set by
 * actionStart. When a code is given, the body is rebuilt so that the first occurrence of the code
 * appears blue and underlined. The code is also copied to the clipboard as soon as the screen
 * opens, and a long press on the body shows a toast confirming the copy. If the rebuild throws,
 * the clipboard copy and the long-press toast are still set up.
 */
package com.syrolio.zuqiukong.mymessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

public class SystemMessageDetialActivity extends BaseActivity {


    private TextView titleTv;
    private TextView contentTv;
    private TextView dataTv;
    /**
     * Extra keys; actionStart and onCreate must use the same names. The Key_Data value is shown in
     * the time view.
     */
    public static final String Key_Data = "key_data";
    public static final String Key_Title = "key_title";
    public static final String Key_Message = "key_message";
    public static final String Key_Code = "key_code";
    private Toolbar mToolbar;

    private String mData;
    private String mTitle;
    private String mMessage;
    private String mCode;

    /**
     * A null or empty code skips highlighting and copying.
     */
    public static void actionStart(Context context, String data, String title, String message, String code) {
        Intent intent = new Intent(context, SystemMessageDetialActivity.class);
        intent.putExtra(Key_Data, data);
        intent.putExtra(Key_Title, title);
        intent.putExtra(Key_Message, message);
        intent.putExtra(Key_Code, code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_system_message_detial_activity);
        mData = getIntent().getStringExtra(Key_Data);
        mTitle = getIntent().getStringExtra(Key_Title);
        mMessage = getIntent().getStringExtra(Key_Message);
        mCode = getIntent().getStringExtra(Key_Code);
        titleTv = (TextView)findViewById(R.id.system_message_title);
        contentTv = (TextView)findViewById(R.id.system_message_content);
        dataTv = (TextView)findViewById(R.id.time);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);

        // The toolbar title and color are set only when the layout has a toolbar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            ActionBar bar = getSupportActionBar();
            bar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(mTitle);
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
        // Plain text goes in first; the code branch below may replace the body's contents.
        titleTv.setText(mTitle);
        contentTv.setText(mMessage);
        dataTv.setText(mData);
        if (ValidateUtil.isNotEmpty(mCode)) {
            // A null message, or a code that is not a valid regular expression, makes split throw
            // before the body is cleared, so the plain body set above stays visible.
            try {
                // split treats mCode as a regular expression. For message "Code 1234 valid 5 min"
                // and code "1234" it gives ["Code ", " valid 5 min"]. The limit of -1 keeps
                // trailing empty parts, so a code that ends the message still gives two parts.
                String[] strs = mMessage.split(mCode, -1);
                // The span covers the whole code text.
                SpannableString spStr = new SpannableString(mCode);
                spStr.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(true);
                    }
                    @Override
                    public void onClick(View widget) {
                    }
                }, 0, mCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentTv.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明

                contentTv.setText(""); // 这里一定要设置为空。
                contentTv.append(strs[0]); // 添加普通字符串

                contentTv.append(spStr);   // 追加SpannableString。

                // The code was removed by split, so it is put back as plain text between later
                // parts. For "A 12 B 12 C" with code "12", the result is "A ", the span "12", then
                // " B ", "12", " C".
                for (int i = 1; i < strs.length; i++) {
                    if (i > 1) {
                        contentTv.append(mCode);
                    }
                    contentTv.append(strs[i]);
                }

                // The copy is made on every open; the long press only shows the toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mCode);

                contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ToastUtil.showShort(SystemMessageDetialActivity.this, "已经复制了验证码");
                        return true;
                    }
                });
            } catch (Exception e) {
                // The fallback still copies the code and sets the toast, so the code stays
                // available even when highlighting fails.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mCode);
                contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ToastUtil.showShort(SystemMessageDetialActivity.this, "已经复制了验证码");
                        return true;
                    }
                });
                e.printStackTrace();
            }
        }
    }
}
