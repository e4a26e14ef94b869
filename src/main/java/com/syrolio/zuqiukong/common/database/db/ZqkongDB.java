/*
 * Keeps one SQLite connection for the app and wraps the reads and writes of its three tables:
 * Team, Match and Trick. getInstance builds the instance once from the application context,
 * opening the database through ZqkongOpenHelper, and each method then works directly on the shared
 * db handle. A Team row carries a checked flag, where 1 marks a followed team, and an order_flag
 * used for sorting. When a team is saved or followed, it is placed after the teams already
 * followed by writing loadCheckTeams().size() + 1 into order_flag. Most save methods query by id
 * first and then choose insert or update, so saving the same id again updates its row rather than
 * adding another.
 */
package com.syrolio.zuqiukong.common.database.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.HotMatch;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.fairground.model.entity.TrickPushDBEntity;

import java.util.ArrayList;
import java.util.List;

public class ZqkongDB {

	public static final String LOG_TAG = "ZqkongDB";

	/**
	 * 数据库名
	 */
	public static final String DB_NAME = "zqkong";

	/**
	 * 数据库版本
	 */
	public static final int VERSION = 4;

	/**
	 * Created lazily by the synchronized getInstance and then reused for the life of the process.
	 */
	private static ZqkongDB zqkongDB;

	/**
	 * Writable handle opened once in the constructor and used by every method; nothing in this
	 * class closes it.
	 */
	private SQLiteDatabase db;

	/**
	 * 将构造方法私有化
	 */
	private ZqkongDB(Context context) {
		ZqkongOpenHelper dbHelper = new ZqkongOpenHelper(context, DB_NAME, null, VERSION);
		// On first open, getWritableDatabase runs the helper's onCreate, or onUpgrade when the
		// stored version is older than VERSION, so the schema is ready before any method runs.
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * 获取ZqkongDB的实例。
	 */
	public synchronized static ZqkongDB getInstance(Context context) {
		if (zqkongDB == null) {
			// Uses the application context so the singleton does not keep a caller's Activity
			// alive.
			zqkongDB = new ZqkongDB(context.getApplicationContext());
		}
		return zqkongDB;
	}

	/**
	 * 保存没有排序的关注球队
	 *
	 * @param countryTeam
	 */
	public void saveTeamsNoOrder(Team countryTeam) {
		Cursor cursor = null;
		if (countryTeam != null) {
			try {
				// The existence check on team_id picks the branch: a new team gets a full insert,
				// while an existing row only has its type refreshed and keeps its other columns.
				cursor = db.query("Team", null, " team_id= ?", new String[]{countryTeam.getTeam_id()}, null, null, null);
				if (cursor.getCount() == 0) {
					ContentValues values = new ContentValues();

					values.put("address", countryTeam.getAddress());
					values.put("address_extra", countryTeam.getAddress_extra());
					values.put("area_id", countryTeam.getArea_id());
					values.put("city", countryTeam.getCity());
					values.put("club_name", countryTeam.getClub_name());
					values.put("country", countryTeam.getCountry());
					values.put("fax", countryTeam.getFax());
					values.put("founded", countryTeam.getFounded());
					values.put("last_updated", countryTeam.getLast_updated());
					values.put("official_name", countryTeam.getOfficial_name());
					values.put("ow_team_id", countryTeam.getOw_team_id());
					values.put("postal_address", countryTeam.getPostal_address());
					values.put("tla_name", countryTeam.tla_name);
					values.put("type", countryTeam.getType());
					values.put("url", countryTeam.getUrl());
					values.put("logourl", countryTeam.getLogourl());
					values.put("slogourl", countryTeam.getSlogourl());
					values.put("team_id", countryTeam.getTeam_id());
					// New rows start unfollowed, and order_flag is not written here, so the column
					// default of 99 applies and the team sorts after teams with lower flags.
					values.put("checked", 0);

					if ("961".equals(countryTeam.getTeam_id())) {
						LogUtil.d(countryTeam.toString());
					}
					db.insert("Team", null, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("type", countryTeam.getType());
					db.update("Team", values, " team_id= ?", new String[]{countryTeam.getTeam_id()});
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * 存储关注球队
	 */
	public void saveTeams(Team countryTeam) {
		Cursor cursor = null;
		if (countryTeam != null) {
			try {
				// Same insert-or-refresh path as saveTeamsNoOrder, except that this path also
				// writes order_flag.
				cursor = db.query("Team", null, " team_id= ?", new String[]{countryTeam.getTeam_id()}, null, null, null);
				if (cursor.getCount() == 0) {
					ContentValues values = new ContentValues();

					values.put("address", countryTeam.getAddress());
					values.put("address_extra", countryTeam.getAddress_extra());
					values.put("area_id", countryTeam.getArea_id());
					values.put("city", countryTeam.getCity());
					values.put("club_name", countryTeam.getClub_name());
					values.put("country", countryTeam.getCountry());
					values.put("fax", countryTeam.getFax());
					values.put("founded", countryTeam.getFounded());
					values.put("last_updated", countryTeam.getLast_updated());
					values.put("official_name", countryTeam.getOfficial_name());
					values.put("ow_team_id", countryTeam.getOw_team_id());
					values.put("postal_address", countryTeam.getPostal_address());
					values.put("tla_name", countryTeam.tla_name);
					values.put("type", countryTeam.getType());
					values.put("url", countryTeam.getUrl());
					values.put("logourl", countryTeam.getLogourl());
					values.put("slogourl", countryTeam.getSlogourl());
					values.put("team_id", countryTeam.getTeam_id());
					values.put("checked", 0);
					// order_flag is one past the number of followed teams, so with 3 followed
					// teams the new row gets 4 and sorts last once it is marked followed; the row
					// is inserted with checked 0 and so is not counted itself.
					values.put("order_flag", loadCheckTeams().size() + 1);

					if ("961".equals(countryTeam.getTeam_id())) {
						LogUtil.d(countryTeam.toString());
					}
					db.insert("Team", null, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("type", countryTeam.getType());
					// An existing row is also moved to the end; if it is already followed it is
					// counted too, so with 3 followed teams including itself it gets 4.
					values.put("order_flag", loadCheckTeams().size() + 1);

					db.update("Team", values, " team_id= ?", new String[]{countryTeam.getTeam_id()});
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * 存储关注赛事
	 */
	public void saveMatch(String match_id, int checked) {
		Cursor cursor = null;
		if (match_id != null) {
			try {
				// Upsert on match_id: a new match is inserted with the given checked value, and an
				// existing one only has checked overwritten.
				cursor = db.query("Match", null, " match_id= ?", new String[]{match_id}, null, null, null);
				if (cursor.getCount() == 0) {
					ContentValues values = new ContentValues();

					values.put("match_id", match_id);
					values.put("checked", checked);

					db.insert("Match", null, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("checked", checked);

					db.update("Match", values, " match_id= ?", new String[]{match_id});
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * 存储球队
	 *
	 * @param hotCountry
	 */
	public void saveCountryTeam(CountryTeam hotCountry) {
		Cursor cursor = null;
		String exist = null;
		if (hotCountry != null) {
			try {
				cursor = db.query("Team", null, " team_id= ?", new String[]{hotCountry.getTeam_id()}, null, null, null);
				// exist stays null when no row matches, and that null is what allows the insert
				// below.
				if (cursor.moveToFirst()) {
					exist = cursor.getString(cursor.getColumnIndex("team_id"));
				}
			} finally {
				cursor.close();
			}

			// A team that already has a row is left unchanged here, unlike saveTeams, which
			// refreshes type and order_flag.
			if (exist == null) {
				ContentValues values = new ContentValues();
				values.put("logourl", hotCountry.getLogourl());
				values.put("slogourl", hotCountry.getSlogourl());
				values.put("team_id", hotCountry.getTeam_id());
				values.put("club_name", hotCountry.getClub_name());
				values.put("checked", 0);
				// Only logos, id and name are stored, so the other columns stay null and
				// order_flag takes its default of 99.
				db.insert("Team", null, values);
			}
		}
	}

	/**
	 * 存储国家队
	 *
	 * @param hotNationalTeam
	 */
	public void saveNationalTeam(Team hotNationalTeam) {
		Cursor cursor = null;
		String exist = null;
		if (hotNationalTeam != null) {
			try {
				// Same insert-only-if-missing path as saveCountryTeam, but for a Team argument.
				cursor = db.query("Team", null, " team_id= ?", new String[]{hotNationalTeam.getTeam_id()}, null, null, null);
				if (cursor.moveToFirst()) {
					exist = cursor.getString(cursor.getColumnIndex("team_id"));
				}
			} finally {
				cursor.close();
			}

			if (exist == null) {
				ContentValues values = new ContentValues();
				values.put("logourl", hotNationalTeam.getLogourl());
				values.put("slogourl", hotNationalTeam.getSlogourl());
				values.put("team_id", hotNationalTeam.getTeam_id());
				values.put("club_name", hotNationalTeam.getClub_name());
				values.put("checked", 0);
				db.insert("Team", null, values);
			}
		}
	}


	/**
	 * 删除球队关注
	 *
	 * @param team_id
	 */
	public void deleteTeam(String team_id) {
		// Removes the row outright, so its checked and order_flag values are lost; the methods
		// below keep the row and change flags instead.
		db.delete("Team", "team_id = ?", new String[]{team_id});
	}

	/**
	 * 取消关注
	 *
	 * @param teamId
	 */
	public void unCheckTeam(String teamId) {
		ContentValues values = new ContentValues();
		// Only order_flag is reset to 99, the column default, which sends the team to the end of
		// order_flag sorting; checked keeps its value.
		values.put("order_flag", 99);
		db.update("Team", values, "team_id=?", new String[]{teamId});
	}

	/**
	 * 修改热门球队的关注状态
	 *
	 * @param hotTeamID
	 * @param checked
	 */
	public void saveHotTeamChecked(String hotTeamID, int checked) {
		ContentValues values = new ContentValues();

		values.put("checked", checked);

		// Changes checked only: if team_id has no row, nothing happens, which is why
		// saveTeamInChecked inserts the team before calling this.
		db.update("Team", values, "team_id=?", new String[]{hotTeamID});
	}

	/**
	 * 修改赛事的关注状态
	 *
	 * @param matchID
	 * @param checked
	 */
	public void saveMatchChecked(String matchID, int checked) {
		ContentValues values = new ContentValues();
		values.put("checked", checked);
		// Like saveHotTeamChecked, this has no effect when match_id has no row; saveMatch inserts
		// in that case.
		db.update("Match", values, "match_id=?", new String[]{matchID});
	}

	/**
	 * 获取热门球队是否关注
	 *
	 * @param teamid
	 * @return
	 */
	public int loadHotTeamChecked(String teamid) {
		Cursor cursor = null;
		// Stays 0 when the team has no row, so an unknown team reads as not followed.
		int chk = 0;
		try {
			cursor = db.query("Team", null, "team_id = ?", new String[]{teamid}, null, null, null);
			if (cursor.moveToFirst()) {
				chk = cursor.getInt(cursor.getColumnIndex("checked"));
			}
		} finally {
			cursor.close();
		}
		return chk;
	}

	/**
	 * 获取赛事是否关注
	 *
	 * @param matchid
	 * @return
	 */
	public int loadMatchChecked(String matchid) {
		Cursor cursor = null;
		// Stays 0 when the match has no row, so an unknown match reads as not followed.
		int chk = 0;
		try {
			cursor = db.query("Match", null, "match_id = ?", new String[]{matchid}, null, null, null);
			if (cursor.moveToFirst()) {
				chk = cursor.getInt(cursor.getColumnIndex("checked"));
			}
		} finally {
			cursor.close();
		}
		return chk;
	}

	/**
	 * 获取是否有关注的球队
	 *
	 * @return
	 */
	public boolean getHotTeamIsChecked() {
		Cursor cursor = null;
		boolean countHotTeamIsChecked = false;
		try {
			// Only the row count is used: any row with checked = 1 makes the result true.
			cursor = db.query("Team", null, "checked = 1 ", null, null, null, null);
			int nums = cursor.getCount();
			if (nums == 0) {
				countHotTeamIsChecked = false;
			} else {
				countHotTeamIsChecked = true;
			}
		} finally {
			cursor.close();
		}
		return countHotTeamIsChecked;
	}

	public List<Team> loadTeamsNoOrder() {
		List<Team> list = new ArrayList<Team>();
		Team team;
		// No ORDER BY is given, so rows come in the order SQLite returns them, and only id,
		// club_name, team_id and checked are filled in.
		Cursor cursor = db.query("Team", null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				team = new Team();
				team.setId(cursor.getInt(cursor.getColumnIndex("id")));
				team.setClub_name(cursor.getString(cursor.getColumnIndex("club_name")));
				team.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
				team.setChecked(cursor.getInt(cursor.getColumnIndex("checked")));
				list.add(team);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;

	}

	/**
	 * 获取所有球队列表
	 *
	 * @return
	 */
	public List<Team> loadTeams() {
		List<Team> list = new ArrayList<Team>();
		Team team;
		// Returns every team, followed or not, sorted ascending by order_flag, so rows still at
		// the default 99 come after lower flags.
		Cursor cursor = db.query("Team", null, null, null, null, null, "  order_flag asc ");
		if (cursor.moveToFirst()) {
			do {
				team = new Team();
				team.setId(cursor.getInt(cursor.getColumnIndex("id")));
				team.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				team.setAddress_extra(cursor.getString(cursor.getColumnIndex("address_extra")));
				team.setArea_id(cursor.getInt(cursor.getColumnIndex("area_id")));
				team.setCity(cursor.getString(cursor.getColumnIndex("city")));
				team.setClub_name(cursor.getString(cursor.getColumnIndex("club_name")));
				team.setCountry(cursor.getString(cursor.getColumnIndex("country")));
				team.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				team.setFounded(cursor.getString(cursor.getColumnIndex("founded")));
				team.setLast_updated(cursor.getString(cursor.getColumnIndex("last_updated")));
				team.setOw_team_id(cursor.getString(cursor.getColumnIndex("ow_team_id")));
				team.setPostal_address(cursor.getString(cursor.getColumnIndex("postal_address")));
				team.setTla_name(cursor.getString(cursor.getColumnIndex("tla_name")));
				team.setType(cursor.getString(cursor.getColumnIndex("type")));
				team.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				team.setLogourl(cursor.getString(cursor.getColumnIndex("logourl")));
				team.setSlogourl(cursor.getString(cursor.getColumnIndex("slogourl")));
				team.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
				team.setChecked(cursor.getInt(cursor.getColumnIndex("checked")));
				list.add(team);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * 更新关注球队排序
	 *
	 * @param teamId
	 */
	public void updateTeamOrderNum(int teamId, int orderNum) {
		// Matches on the autoincrement id column, the value the load methods put into Team.setId,
		// not on team_id.
		db.execSQL("  update Team set  order_flag= " + orderNum + "  where id=" + teamId);
	}

	/**
	 * 返回排在第一的关注主队
	 *
	 * @return
	 */
	public Team getHomeTeam() {
		Team team = null;
		try {
			// get(0) throws when no team is followed; the catch swallows that, so callers get null
			// and must check for it.
			team = loadCheckTeams().get(0);
		} catch (Exception e) {
		}
		return team;
	}

	/**
	 * 获取关注的球队列表
	 *
	 * @return
	 */
	public List<Team> loadCheckTeams() {
		List<Team> list = new ArrayList<Team>();
		Team team;
		// Followed teams only, in order_flag order; the size of this list is what the save methods
		// use to compute order_flag and what saveTeamNotChecked uses for its minimum.
		Cursor cursor = db.query("Team", null, " checked = 1 ", null, null, null, "  order_flag asc ");
		if (cursor.moveToFirst()) {
			do {
				team = new Team();
				team.setId(cursor.getInt(cursor.getColumnIndex("id")));
				team.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				team.setAddress_extra(cursor.getString(cursor.getColumnIndex("address_extra")));
				team.setArea_id(cursor.getInt(cursor.getColumnIndex("area_id")));
				team.setCity(cursor.getString(cursor.getColumnIndex("city")));
				team.setClub_name(cursor.getString(cursor.getColumnIndex("club_name")));
				team.setCountry(cursor.getString(cursor.getColumnIndex("country")));
				team.setFax(cursor.getString(cursor.getColumnIndex("fax")));
				team.setFounded(cursor.getString(cursor.getColumnIndex("founded")));
				team.setLast_updated(cursor.getString(cursor.getColumnIndex("last_updated")));
				team.setOw_team_id(cursor.getString(cursor.getColumnIndex("ow_team_id")));
				team.setPostal_address(cursor.getString(cursor.getColumnIndex("postal_address")));
				team.setTla_name(cursor.getString(cursor.getColumnIndex("tla_name")));
				team.setType(cursor.getString(cursor.getColumnIndex("type")));
				team.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				team.setLogourl(cursor.getString(cursor.getColumnIndex("logourl")));
				team.setSlogourl(cursor.getString(cursor.getColumnIndex("slogourl")));
				team.setTeam_id(cursor.getString(cursor.getColumnIndex("team_id")));
				team.setChecked(cursor.getInt(cursor.getColumnIndex("checked")));
				list.add(team);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取关注的matchess
	 *
	 * @return
	 */
	public List<HotMatch> loadCheckMatchList() {
		List<HotMatch> list = new ArrayList<HotMatch>();
		HotMatch match;
		// No sort order is given, and only id, match_id and checked are filled in.
		Cursor cursor = db.query("Match", null, " checked = 1 ", null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				match = new HotMatch();
				match.setId(cursor.getInt(cursor.getColumnIndex("id")));
				match.setMatchId(cursor.getString(cursor.getColumnIndex("match_id")));
				match.checked = cursor.getInt(cursor.getColumnIndex("checked"));
				list.add(match);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * 保存或者更新trick
	 *
	 * @param trickPush
	 */
	public void saveAndUpdateTrick(TrickPushDBEntity trickPush) {
		Cursor cursor = null;
		if (trickPush != null) {
			try {
				// A Trick row is identified by the pair dti and pt: a new pair is inserted with
				// both keys, and an existing pair has its other columns overwritten.
				cursor = db.query("Trick", null, " dti = ? and pt = ? ", new String[]{
						trickPush.dti, trickPush.pt }, null, null, null);

				ContentValues values = new ContentValues();

				values.put("dtn", trickPush.dtn);
				values.put("dtp", trickPush.dtp);
				values.put("ati", trickPush.ati);
				values.put("atn", trickPush.atn);
				// effectiveDiff is stored in the effectiveEndTime column, and getTricksByTeamId
				// reads it back into effectiveDiff.
				values.put("effectiveEndTime", trickPush.effectiveDiff);
				if (cursor.getCount() == 0) {
					values.put("dti", trickPush.dti);
					values.put("pt", trickPush.pt);
					db.insert("Trick", null, values);
				} else {
					db.update("Trick", values, "  dti = ? and pt = ? ", new String[]{
							trickPush.dti,
							trickPush.pt });
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * 根据teamid获取trick push
	 *
	 * @param teamId
	 * @return
	 */
	public List<TrickPushDBEntity> getTricksByTeamId(String teamId) {
		List<TrickPushDBEntity> list = new ArrayList<TrickPushDBEntity>();
		TrickPushDBEntity trickPush;
		// Returns one entry for each pt stored under this dti, in no set order.
		Cursor cursor = db.query("Trick", null, " dti = ? ", new String[]{teamId}, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				trickPush = new TrickPushDBEntity();
				// Columns are read by position, which depends on the CREATE_TRICK order: id, dti,
				// dtn, dtp, ati, atn, pt, effectiveEndTime. Reordering that table would break this
				// mapping.
				trickPush.id = cursor.getString(0);
				trickPush.dti = cursor.getString(1);
				trickPush.dtn = cursor.getString(2);
				trickPush.dtp = cursor.getString(3);
				trickPush.ati = cursor.getString(4);
				trickPush.atn = cursor.getString(5);
				trickPush.pt = cursor.getString(6);
				trickPush.effectiveDiff = cursor.getString(7);
				list.add(trickPush);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * 判断是否已经关注
	 *
	 * @param teamId
	 * @return
	 */
	public boolean checkHasTeam(String teamId) {
		boolean hasTeam;
		Cursor cursor = null;
		try {
			// True only when the team both exists and is followed; a row with checked 0 counts as
			// absent.
			cursor = db.query("Team", null, " team_id = ? and checked = 1 ", new String[]{teamId}, null, null, null);
			int nums = cursor.getCount();
			if (nums == 0) {
				hasTeam = false;
			} else {
				hasTeam = true;
			}
		} finally {
			cursor.close();
		}
		return hasTeam;
	}

	/**
	 * 取消关注球队
	 *
	 * @param teamId
	 */
	public void saveTeamNotChecked(String teamId) throws Exception {
		try {
			// Keeps at least one followed team: with 0 or 1 followed teams it throws, and with 2
			// or more it sets this team's checked to 0.
			int size = loadCheckTeams().size();
			if (1 < size) {
				ContentValues values = new ContentValues();

				values.put("checked", 0);
				db.update("Team", values, " team_id=?", new String[]{teamId});
			} else {
				throw new Exception("不能少于一个关注球队");
			}
		} catch (Exception e) {
			// Rethrows unchanged, so callers receive the same Exception and its message.
			throw e;
		}
	}

	/**
	 * 保存不只存在于关注列表中的球队为已关注
	 *
	 * @param mKeyTeamId
	 * @param mKeyTeamName
	 * @param mKeyTeamType
	 */
	public void saveTeamInChecked(String mKeyTeamId, String mKeyTeamName, String mKeyTeamType) {
		Cursor cursor = null;
		try {
			cursor = db.query("Team", null, " team_id = ?", new String[]{mKeyTeamId}, null, null, null);
			// A missing team is inserted through saveTeams with only id, name and type, and then
			// marked followed by a second update.
			if (cursor.getCount() == 0) {
				Team key_team = new Team();
				key_team.team_id = mKeyTeamId;
				key_team.club_name = mKeyTeamName;
				key_team.type = mKeyTeamType;
				saveTeams(key_team);
				saveHotTeamChecked(mKeyTeamId, 1);
			} else {
				ContentValues values = new ContentValues();
				values.put("checked", 1);
				// An existing row is marked followed and placed after the followed teams; if it
				// was already followed it counts itself, so 2 followed teams including it gives 3.
				values.put("order_flag", loadCheckTeams().size() + 1);
				db.update("Team", values, " team_id = ? ", new String[]{mKeyTeamId});
			}
		} finally {
			cursor.close();
		}
	}
}
