/*
 * Chat input bar made of a text field, a send button and an image-upload control. Sending posts an
 * InputBottomBarTextEvent with the typed text and this view's tag through the default EventBus,
 * clears the field and disables sending for one second. The upload control posts an
 * InputBottomBarUploadEvent. Click and focus listeners set on the bar are routed to the text
 * field.
 */
package com.syrolio.zuqiukong.chatroom.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.chatroom.event.InputBottomBarTextEvent;
import com.syrolio.zuqiukong.chatroom.event.InputBottomBarUploadEvent;

import de.greenrobot.event.EventBus;

public class AVInputBottomBar extends LinearLayout {
    /**
     * Milliseconds that the send button stays disabled after a send.
     */
    private final int MIN_INTERVAL_SEND_MESSAGE = 1000;
    private ImageView sendTextBtn;
    private EditText contentView;
    private View uploadView;

    public AVInputBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public AVInputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes to the text field only, so taps elsewhere on the bar do not trigger
        // it.
        contentView.setOnClickListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        contentView.setOnFocusChangeListener(listener);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the children, which the lookups below depend on.
        inflate(context, R.layout.m_chatroom_input_bottom_bar, this);

        sendTextBtn = (ImageView) findViewById(R.id.input_bottom_bar_btn_send);
        contentView = (EditText) findViewById(R.id.input_bottom_bar_et_content);
        uploadView = findViewById(R.id.input_bottom_bar_et_upload_image);

        setEditTextChangeListener();

        sendTextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = contentView.getText().toString();

                // Only a zero-length string is rejected; whitespace-only text is still sent.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), "请填写内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The text was read into content above, so clearing the field here does not
                    // lose the message.
                    contentView.setText("");
                    sendTextBtn.setEnabled(false);

                    // The Handler binds to the looper of the click thread and re-enables the
                    // button after MIN_INTERVAL_SEND_MESSAGE.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendTextBtn.setEnabled(true);
                        }
                    }, MIN_INTERVAL_SEND_MESSAGE);
                    // The view's tag travels with the event so that subscribers can tell which bar
                    // sent it.
                    EventBus.getDefault().post(new InputBottomBarTextEvent(3, content, getTag()));

                }
            }
        });

        uploadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload taps are not throttled the way sends are.
                EventBus.getDefault().post(new InputBottomBarUploadEvent(3, getTag()));
            }
        });
    }

    /**
     * 监听用户输入状态
     */
    private void setEditTextChangeListener() {
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void append(String emoji) {
        // Inserts the text at the end of the field, not at the cursor.
        contentView.append(emoji);
    }
}
