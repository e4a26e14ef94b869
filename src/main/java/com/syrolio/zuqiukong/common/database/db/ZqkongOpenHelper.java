/*
 * Creates and migrates the schema that ZqkongDB uses. onCreate builds the Team, Match and Trick
 * tables from the SQL constants below, and ZqkongDB's getTricksByTeamId reads Trick columns by
 * position. onUpgrade starts at the stored version and runs every later step in order.
 */
package com.syrolio.zuqiukong.common.database.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ZqkongOpenHelper extends SQLiteOpenHelper {

    public static final String LOG_TAG = "ZqkongOpenHelper";

    /**
     * order_flag defaults to 99, the same value unCheckTeam writes to push a team to the end of
     * the sort.
     */
    public static final String CREATE_TEAM = "create table Team("
            + "id integer primary key autoincrement," + "address text,"
            + "address_extra text," + "area_id integer," + "city text,"
            + "club_name text," + "country text," + "email text," + "fax text,"
            + "founded text," + "last_updated text," + "official_name text,"
            + "ow_team_id text," + "postal_address text," + "tla_name text,"
            + "type text," + "url text," + "logourl text," + "slogourl text,"
            + "checked integer," + "team_id text," + "order_flag int default 99)";

    public static final String CREATE_MATCH_LIST = "create table Match("
            + "id integer primary key autoincrement," + "match_id text,"
            + "checked integer)";

    /**
     * 创建推送表
     */
    public static final String CREATE_TRICK = "create table Trick("
            + "id integer primary key autoincrement," + "dti text,"
            + "dtn text," + "dtp text," + "ati text," + "atn text,"
            + "pt text," + "effectiveEndTime text)";

    public ZqkongOpenHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TEAM);
        db.execSQL(CREATE_MATCH_LIST);
        db.execSQL(CREATE_TRICK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through: an upgrade from 1 runs all three steps, from 2 the last two, and
        // from 3 only the Trick step; other old versions do nothing.
        switch (oldVersion) {
            case 1:
                updateVersion1(db);
            case 2:
                updateVersion2(db);
            case 3:
                updateVersion3(db);
                break;
            default:
                break;
        }
    }

    private void updateVersion1(SQLiteDatabase db) {
        // Uses the same order_flag definition as CREATE_TEAM, so upgraded and fresh databases
        // match.
        db.execSQL(" alter table Team  add order_flag int default 99 ");
    }

    private void updateVersion2(SQLiteDatabase db) {
        db.execSQL(CREATE_MATCH_LIST);
    }

    private void updateVersion3(SQLiteDatabase db) {
        db.execSQL(CREATE_TRICK);
    }
}
