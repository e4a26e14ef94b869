/*
 * String constants used as JSON node names: the keys "hierarchies" and "zfl", plus six two-digit
 * codes "01" to "06" whose names carry a zfl_ prefix.
 */
package com.syrolio.zuqiukong.common.database.util;

/**
 * Json 节点对应表
 */
public final class NodeConfig {
    // 返回对应的节点
    public static final String HIERARCHIES = "hierarchies";
    public static final String ZFL = "zfl";

    public static final String zfl_01 = "01";
    public static final String zfl_02 = "02";
    public static final String zfl_03 = "03";
    public static final String zfl_04 = "04";
    public static final String zfl_05 = "05";
    public static final String zfl_06 = "06";

}
