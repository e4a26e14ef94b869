/*
 * Event carrying a single openRefresh flag for whoever receives it.
 */
package com.syrolio.zuqiukong.news.event;

public class ToolBarOffsetChangedEvent {
    public boolean openRefresh;
}
