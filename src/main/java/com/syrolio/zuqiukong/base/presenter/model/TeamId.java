/*
 * Holds one team_id string for HotMatchModel's hot-team ID parsing.
 */
package com.syrolio.zuqiukong.base.presenter.model;

class TeamId {

    public String team_id;

}
