/*
 * Abstract source of the home-team id for a widget; implementations may return null.
 */
package com.syrolio.zuqiukong.channel.widget;

import android.content.Context;
import android.support.annotation.Nullable;

public abstract class Widget {
    /**
     * 获得Widget上显示的主队ID
     */
    @Nullable
    public abstract String getWidgetHomeTeamId(Context context);
}
