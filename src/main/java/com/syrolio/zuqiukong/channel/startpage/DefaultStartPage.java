package com.syrolio.zuqiukong.channel.startpage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.base.activity.MainActivity;

/**
 * 默认渠道的开始页: 引导最后一页不显示"正在加载", 闪屏不显示足球; 开始后选择球队
 */
public class DefaultStartPage extends StartPage {

    @Override
    public void firstHideIcon(TextView text1, ImageView inputIco, ImageView image_smallicon) {
        text1.setVisibility(View.GONE);
    }

    @Override
    public void noFirstHideIcon(ImageView first_icon) {
        first_icon.setVisibility(View.GONE);
    }

    @Override
    public void toActvity(Context context) {
        MainActivity.actionStart(context);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
