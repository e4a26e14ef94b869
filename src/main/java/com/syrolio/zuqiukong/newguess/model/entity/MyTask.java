/*
 * Serializable data holder for a user's task page: one summary of finished and unfinished counts
 * with the unfinished reward, plus the list of individual tasks. Both nested classes are static
 * and also implement Serializable, so a MyTask can be serialized with its summary and task
 * entries.
 */
package com.syrolio.zuqiukong.newguess.model.entity;

import java.io.Serializable;
import java.util.List;

public class MyTask implements Serializable {

	public Mytaskdate mytaskdate;
	public List<TasksList> tasks;

	public static class Mytaskdate implements Serializable{
		public int finish;
		public String value;
		public int unfinish;
		public int unfinish_score;
	}

	public static class TasksList implements Serializable{
		public int daily;
		public String subtitle;
		public String title;
		public String content;
		public String value;
		public String state;
		public String valuecontent;
		public String reward;
		public String comtent_count;
	}
}
