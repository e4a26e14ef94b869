/*
 * Abstract start-screen operations that a subclass supplies: two icon-hiding hooks that receive
 * views, and one navigation hook that receives a Context.
 */
package com.syrolio.zuqiukong.channel.startpage;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class StartPage {

    public abstract void firstHideIcon(TextView text1, ImageView inputIco, ImageView image_smallicon);

    public abstract void noFirstHideIcon(ImageView first_icon);

    public abstract void toActvity(Context context);
}
