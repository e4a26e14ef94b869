/*
 * Builds a short toast shown at the bottom of the screen, using a custom layout whose text view is
 * stretched to the full display width.
 */
package com.syrolio.zuqiukong.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolio.zuqiukong.R;

/**
 * 自定义Toast
 */
public class BottomToast extends Toast {

    public BottomToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context,
                                 CharSequence text) {
        // The factory returns a plain Toast, not a BottomToast, so the constructor above plays no
        // part here.
        Toast result = new Toast(context);
        LayoutInflater inflate = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Despite its name, y holds the display width in pixels, which becomes the text view's
        // width.
        int y = wm.getDefaultDisplay().getWidth();
        View v = inflate.inflate(R.layout.layout_bottom_toast, null);

        // Width equals the whole display plus a 16 pixel left margin; on a 1080 pixel wide display
        // the text view is 1080 pixels wide and starts 16 pixels in.
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(y, LinearLayout.LayoutParams.WRAP_CONTENT);
        layParams.leftMargin = 16;

        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setLayoutParams(layParams);
        tv.setText(text);
        result.setView(v);
        // BOTTOM with zero offsets places the toast at the bottom edge.
        result.setGravity(Gravity.BOTTOM, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);

        return result;
    }


}
