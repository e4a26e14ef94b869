package com.syrolio.zuqiukong.base.entity;

import java.util.List;

/**
 * A team's incoming or outgoing transfers, one entry per person.
 */
public class BallTeamTransfer {

    public List<BallTeamTransferInfo> list;

    public static class BallTeamTransferInfo {

        private String person_id;
        private String name;
        public List<Transfer> transfer;

        public String getPerson_id() {
            return person_id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * type is e.g. "Loan" or "Free Transfer"; value is the fee as a numeric String.
     */
    public static class Transfer {

        public String from_team_name;
        public String to_team_name;
        public String type;
        public String value;
    }
}
