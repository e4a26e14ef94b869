/*
 * Groups a team's people into fixed role buckets for display, and separately computes an age from
 * a birth-date string. groupPlayer keeps its buckets in a LinkedHashMap, so the entries it returns
 * follow the order in which the buckets were inserted. getAge shares no state with it and reads
 * its input as "yyyy-MM-dd".
 */
package com.syrolio.zuqiukong.common.utils;

import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PlayerUtil {


    /**
     * Returns null when ValidateUtil.isEmpty reports the list empty. Otherwise it returns one
     * entry per bucket in the order "教练", "前锋", "中场", "后卫", "守门员", including buckets that stay
     * empty. A "球员" goes to the bucket named by its position and is dropped when no bucket has
     * that name; every other type, null included, goes to "教练".
     */
    public static  List<Entry> groupPlayer(List<BallTeamPersonList> list){
        List<Entry> listEntry = null;

        if (ValidateUtil.isEmpty(list)) {
            return listEntry;
        }

        listEntry = new ArrayList<Entry>();
        // key值存储位置
        Map<String, List<BallTeamPersonList>> listMap = new LinkedHashMap<String, List<BallTeamPersonList>>();

        List<BallTeamPersonList> jiaolian = new ArrayList<BallTeamPersonList>();
        listMap.put("教练", jiaolian);
        List<BallTeamPersonList> qianfeng = new ArrayList<BallTeamPersonList>();
        listMap.put("前锋", qianfeng);
        List<BallTeamPersonList> zhongchang = new ArrayList<BallTeamPersonList>();
        listMap.put("中场", zhongchang);
        List<BallTeamPersonList> houwei = new ArrayList<BallTeamPersonList>();
        listMap.put("后卫", houwei);
        List<BallTeamPersonList> shouqiuyuan = new ArrayList<BallTeamPersonList>();
        listMap.put("守门员", shouqiuyuan);

        BallTeamPersonList mtemp = null;
        for (BallTeamPersonList next : list) {
            mtemp = next;

            //  球员按位置分组，其余归入教练
            if ("球员".equals(mtemp.type)) {
                if (listMap.containsKey(mtemp.position)) {
                    List<BallTeamPersonList> temp = listMap.get(mtemp.position);
                    temp.add(mtemp);
                }
                continue;
            }

            List<BallTeamPersonList> temp = listMap.get("教练");
            temp.add(mtemp);

        }


        // The returned entries are the map's own entries, so each value is the live bucket list.
        Iterator iter = listMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Entry) iter.next();
            listEntry.add(entry);
        }

        return listEntry;


    }



    /**
     * Returns the age in whole years as text. It returns "0" when birthday does not parse as
     * "yyyy-MM-dd", and throws IllegalArgumentException for a date later than the current moment.
     */
    public static String getAge(String birthday){
        int age = 0;
        Date birthDate =null;

        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");

        try {
            birthDate = dff.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
            return age+"";
        }

        Calendar now = Calendar.getInstance();
        Calendar dateOfBirth = Calendar.getInstance();
        if (birthday !=null) {
            now.setTime(new Date());

            dateOfBirth.setTime(birthDate);
            if (dateOfBirth.after(now)) {
                throw new IllegalArgumentException("Can't be born in the future");
            }

            // Example: born 1990-06-15, checked on 2016-03-01, gives 26 - 1 = 25, because March 1
            // comes before June 15.
            age = now.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);

            // If birthday has not occurred yet this year, subtract 1.
            if (now.get(Calendar.MONTH) < dateOfBirth.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < dateOfBirth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
        }
        return age+"";
    }
}
