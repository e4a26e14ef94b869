/*
 * Formats and compares dates as text for display: weekday and relative-day labels, UTC-to-Shanghai
 * conversion, day offsets from today, countdowns, "time ago" strings, minute-second durations and
 * ages. Each method is static and builds its own SimpleDateFormat or Calendar per call, so no
 * state is shared between calls. Most methods catch parse errors and fall back to a default string
 * or zero instead of throwing. The two converTime overloads do the relative-time bucketing, and
 * the Weibo helpers parse their input and then delegate to one of them.
 */
package com.syrolio.zuqiukong.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Parses a yyyy-MM-dd string and returns the padded weekday label; if parsing fails the
     * calendar keeps the current time, so today's weekday is returned.
     */
    public static String dayForWeek(String pTime){
        String[] weekDays = {"  星期日  ", "  星期一  ", "  星期二  ", "  星期三  ", "  星期四  ", "  星期五  ", "  星期六  "};
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) while the table is indexed 0
        // to 6 from Sunday, so a Wednesday gives 4 and index 3.
        int dayForWeek = 0;
        if(c.get(Calendar.DAY_OF_WEEK) == 1){
            dayForWeek = 0;
        }else{
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return weekDays[dayForWeek];
    }

    /**
     * Returns a bracketed tomorrow, yesterday or today label for a yyyy-MM-dd date, or an empty
     * string for any other day or for unparseable input.
     */
    public static String getMatchDay(String dataTime) {
        String content = "";
        Date date = new java.util.Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Formatting and then reparsing the current time drops its time of day, so both dates
            // sit at midnight and their difference is a whole number of days.
            Date d1 = df.parse(format.format(date));
            Date d2 = df.parse(dataTime);
            long diff = d1.getTime()-d2.getTime();
            // days is today minus the target, so a target one day after today gives -86400000 ms,
            // days is -1 and the tomorrow label is chosen.
            long days = diff / (1000 * 60 * 60 * 24);

            if(days==-1){
                content = "(明天)";
            }
            if(days==1){
                content = "(昨天)";
            }
            if(days==0){
                content = "(今天)";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Converts a UTC timestamp to Asia/Shanghai time as yyyy-MM-dd HH:mm:ss; the input length
     * picks the pattern: 19 characters with seconds, or 16 without.
     */
    public static String getLocalTimeFromUTC(String utcTime){
        String localTime;
        try {
            if(ValidateUtil.isNotEmpty(utcTime)&&utcTime.length()==19){

                SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date gpsUTCDate = utcFormater.parse(utcTime);
                SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                localFormater.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                localTime = localFormater.format(gpsUTCDate.getTime());
            }else if(ValidateUtil.isNotEmpty(utcTime)&&utcTime.length()==16){
                SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date gpsUTCDate = utcFormater.parse(utcTime);
                // The output always carries seconds, so a 16-character input ending 10:00 UTC
                // comes back ending 18:00:00, eight hours later.
                SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                localFormater.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                localTime = localFormater.format(gpsUTCDate.getTime());
            }else {
                throw new Exception("日期转换异常");
            }
        }catch (Exception e){
            LogUtil.e(e.getMessage()+utcTime);
            // On any other length or a parse error the input is logged and returned unchanged;
            // string concatenation turns a null input into "null".
            localTime = ""+utcTime;
        }

        return localTime;
    }

    /**
     * Returns today shifted by the given number of days as yyyy-MM-dd; negative values move back.
     */
    public static String getCurrentTimeAddOrSubtractXday(int addOrSubtract){
        SimpleDateFormat  dft  =   new  SimpleDateFormat("yyyy-MM-dd");
        Date  beginDate  =   new  Date();
        Calendar  date  =  Calendar.getInstance();
        date.setTime(beginDate);
        // Calendar is lenient by default, so a day past the month's end rolls over: day 31 plus 1
        // becomes day 1 of the next month.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + addOrSubtract);
        return dft.format(date.getTime());
    }


    /**
     * beApartFrom(相隔多少)</br>
     * @param fullDateTime yyyy-MM-dd HH:mm */
    public static int[] beApartFrom(String fullDateTime){
        // Splits the time left until a yyyy-MM-dd HH:mm moment into {days, hours, minutes}; an
        // unparseable input leaves nextTime at 0, which lies in the past, so {0,0,0} is returned
        // as for any past moment.
        SimpleDateFormat	format	= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long nextTime = 0;
        try {
            nextTime = format.parse(fullDateTime).getTime();
        } catch (ParseException e) {
        }
        long nowTime = System.currentTimeMillis();
        long time = nextTime - nowTime;
        long currentSeconds = time / 1000;
        if (time <= 0){
            return new int[]{0,0,0};
        }else{
            // Example: 90061 seconds left is 1 day with 3661 s over, which is 1 hour and 61 s,
            // giving 1 minute, so {1,1,1}; leftover seconds are dropped.
            int	day =(int) (currentSeconds	/	(24	* 3600));
            int	hour =(int) (currentSeconds % (24 *3600) /3600);
            int min =(int) (currentSeconds % 3600 /60);
            return new int[]{day,hour,min};
        }
    }

    /**
     * 传入以毫秒为单位的时间戳，判断是否是今天
     * @param oldTime
     * @return
     */
    public static boolean beToday(long oldTime){
        // Compares year, month and day of month in the default time zone, so a timestamp counts as
        // today only between local midnights.
        Calendar calendarOldTime=Calendar.getInstance();
        calendarOldTime.setTimeInMillis(oldTime);

        Calendar calendarNowTime=Calendar.getInstance();
        calendarNowTime.setTimeInMillis(System.currentTimeMillis());

        if(calendarOldTime.get(Calendar.YEAR)==calendarNowTime.get(Calendar.YEAR)&&calendarOldTime.get(Calendar.MONTH)==calendarNowTime.get(Calendar.MONTH)&&calendarOldTime.get(Calendar.DAY_OF_MONTH)==calendarNowTime.get(Calendar.DAY_OF_MONTH)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 转化微博的UTC时间</br>
     * @param utcTime Wed Aug 12 10:49:36 +0800 2012
     * */
    public static String getWeiboTimeForUtc(String utcTime){
        // Locale.US lets the English day and month names parse, and the zone field accepts offsets
        // such as +0800; on a parse failure the empty string is returned.
        SimpleDateFormat sdf =new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        String createDate = "";
        try {
            Date date = sdf.parse(utcTime);
            long time = date.getTime();
            createDate = converTime(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createDate;
    }

    /**
     * 把yyyy-MM-dd HH:mm:ss转化为时间差
     * @param wbTime 微博返回的时间格式:yyyy-MM-dd HH:mm:ss
     * */
    public static String getWeiboTimeFormate(String wbTime){
        // Returns the relative-time text for a yyyy-MM-dd HH:mm:ss string, or an empty string if
        // it does not parse.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = "";
        try {
            timeStr = converTime(sdf.parse(wbTime).getTime());
        } catch (ParseException e) {
        }

        return timeStr;
    }


    /**
     * Turns a yyyy-MM-dd HH:mm[:ss] string into a relative label: MM-dd when more than 14 days
     * (1209600 s) ago, otherwise whole days, hours or minutes ago, or 刚刚. A parse failure returns
     * null, and any other exception, such as a null or too-short input, returns an empty string.
     */
    public static String converTime(String timestamp){
        String timeStr;
        try {
            // A 16-character value has no seconds, so ":00" is appended to fit the single pattern.
            if(timestamp.length()==16){
                timestamp=timestamp+":00";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(timestamp);
            timeStr = timestamp.substring(5, 10);
            long currentTime = System.currentTimeMillis()/1000;
            long timeCurrent = date.getTime()/1000;
            long timeGap = currentTime-timeCurrent;//与现在时间相差秒数
            // The bounds are strict: a gap of exactly 86400 s is not over a day, so it falls to
            // the hour branch and reads 24小时前; future times give a negative gap and read 刚刚.
            if(timeGap>1209600){
                return timeStr;
            }else if(timeGap>86400){
                timeStr=timeGap/86400+"天前";
            }else if(timeGap>3600){
                timeStr =timeGap/3600+"小时前";
            }else if(timeGap>60){
                timeStr =timeGap/60+"分钟前";
            }else{
                timeStr ="刚刚";
            }
        } catch (ParseException e) {
            timeStr = null;
        }catch (Exception e){
            timeStr="";
        }
        return timeStr;
    }

    /**
     * @param timestamp 单位毫秒
     * @return
     */
    public static String converTime(long timestamp){

        // 创建一个Date
        Date dat = new Date(timestamp);
        // Millisecond-timestamp version of the relative label; unlike the string overload it reads
        // 1周前 for gaps over 7 days (604800 s) and up to 14 days.
        GregorianCalendar gc=new GregorianCalendar();
        gc.setTime(dat);

        // Only characters 5 to 10, the MM-dd part, are kept, so the 12-hour hh in the pattern does
        // not affect the result.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm ");
        String day = format.format(gc.getTime()).substring(5, 10);

        long currentTime = System.currentTimeMillis() / 1000;
        long timeGap = currentTime - timestamp / 1000;// 与现在时间相差秒数
        if (timeGap > 1209600) {
            return day;
        } else {
            String timeStr;
            if (timeGap > 604800) {
                timeStr = "1周前";
            } else if (timeGap > 86400) {
                timeStr = timeGap / 86400 + "天前";
            } else if (timeGap > 3600) {
                timeStr = timeGap / 3600 + "小时前";
            } else if (timeGap > 60) {
                timeStr = timeGap / 60 + "分钟前";
            } else {
                timeStr = "刚刚";
            }
            return timeStr;
        }
    }

    /**
     * Renders a second count as minutes'seconds''. Above 3600 only the remainder within the hour
     * is shown: 3725 leaves 125 s, giving 2'5''. Exactly 3600 takes the else branch and gives
     * 60'0''.
     */
    public static String formatSecond(int second){
        int temp = second % 3600;
        int d = 0;
        int s = 0;
        if(second>3600){
            int i = second / 3600;
            if(temp!=0){
                if(temp>60){
                    d = temp/60;
                    if(temp%60!=0){
                        s = temp%60;
                    }
                }else{
                    s = temp;
                }
            }
        }else{

            d = second / 60;
            if(second%60!=0){
                s = second%60;
            }
        }
        return d+"'"+s+"''";
    }

    /**
     * Returns the current year minus the first four characters of birthDay; month and day are
     * ignored, so the result can be one more than the completed years, and inputs shorter than
     * four characters throw.
     */
    public static int getPlayerAge(String birthDay){
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        String cYear = sdf.format(new Date()).substring(0,4);
        String birthYear =birthDay.substring(0,4);
        return Integer.parseInt(cYear)-Integer.parseInt(birthYear);
    }

    /**
     * Shows only the hours and minutes within a day, so whole days are dropped: 90,000,000 ms (25
     * h) gives 1 时 0 分.
     */
    public static String formatDuring(long mss) {
        long hours = (mss % (1000*60*60*24)) / (1000*60*60);
        long minutes = ((mss % (1000*60*60*24)) % (1000*60*60)) /(1000*60);
        return hours + " 时 "+ minutes + " 分";
    }
}
