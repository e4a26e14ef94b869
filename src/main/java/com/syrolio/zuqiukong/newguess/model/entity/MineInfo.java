/*
 * Public-field data holder for a user's guessing summary: overall and per-category success,
 * failure and total counts, best and current score, a sign flag, a system message count, a task
 * progress summary and a list of game entries. The nested Game and Check_taskEntity classes are
 * inner, not static, classes, so creating one directly needs an enclosing MineInfo instance.
 */
package com.syrolio.zuqiukong.newguess.model.entity;

import java.util.List;

public class MineInfo {

	public int best_score;
	public int guess_total_count;
	public int fguess_Failure_count;
	public int score;
	public int guess_success_count;
	public int guess_Failure_count;
	public int fguess_success_count;
	public int fguess_total_count;
	public boolean sign;
	public Check_taskEntity check_task;
	public int sysMessageNumber;
	public List<Game> game;

	public class Game {
		public String title;
		public String subtitle;
		public String img;
		public String link;
		public String sharelink;
	}

	public class Check_taskEntity {
		public int finish;
		public int unfinish_score;
		public int unfinish;

		@Override
		public String toString() {
			return "Check_taskEntity{" +
					"finish=" + finish +
					", unfinish_score=" + unfinish_score +
					", unfinish=" + unfinish +
					'}';
		}
	}

	/**
	 * Lists only part of the fields; the fguess counts and the game list are left out of the text.
	 */
	@Override
	public String toString() {
		return "MineInfo{" +
				"sign=" + sign +
				", guess_Failure_count=" + guess_Failure_count +
				", guess_success_count=" + guess_success_count +
				", sysMessageNumber=" + sysMessageNumber +
				", best_score=" + best_score +
				", guess_total_count=" + guess_total_count +
				", score=" + score +
				", check_task=" + check_task +
				'}';
	}
}
