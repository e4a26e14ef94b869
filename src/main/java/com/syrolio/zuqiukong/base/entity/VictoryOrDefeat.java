package com.syrolio.zuqiukong.base.entity;

import java.util.List;

/**
 * A team's latest results.
 */
public class VictoryOrDefeat {

    private List<VictoryOrDefeatInfo> list;

    public List<VictoryOrDefeatInfo> getList() {
        return list;
    }

    public static class VictoryOrDefeatInfo {

        /**
         * "W" win, "D" draw, anything else a loss.
         */
        public String result;
    }
}
