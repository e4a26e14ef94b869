package com.syrolio.zuqiukong.guess.view.model.entity;

import java.util.List;

/**
 * 足球球场 竞猜实体类
 * 
 * @ClassName: FairgroundMatchGuess
 */
public class FairgroundMatchGuess {

	public String fid;//所属比赛的id
	
	public List<String> user_selected;//用户选择的答案
	
	public String title;//问题的文字
	
	public List<String> answers;//答案

	public int score;//奖励的乐币

	/**
	 * Kept as the raw string; nothing here parses it into a date.
	 */
	public String createdAt;//问题的创建时间

	public String objectId;//问题的id

}
