/*
 * Holds one team id parsed from the hot-team list reply.
 */
package com.syrolio.zuqiukong.newhometeam.model;

/**
 * 热点球队接口返回的球队id
 */
class TeamId  {
   public String team_id;
}
