/*
 * Null and emptiness checks for strings, lists, maps, sets and String or int arrays, plus helpers
 * that turn loosely typed values into display text or ints with fallbacks. The two converters
 * build on isNotEmpty, which negates isEmpty.
 */
package com.syrolio.zuqiukong.common.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 验证参数是否为null,string的null验证
 *
 */
public class ValidateUtil {
	/**
	 * 判断字符串，列表，数组等是否为空
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(Object value) {
		// Types not listed, such as boxed numbers, are never empty, so an int resource id always
		// passes this check.
		boolean isEmpty = false;
		if (value == null) {
			isEmpty = true;
		}else if(value instanceof String){
			// Only the exact empty string counts; a string of spaces is not empty.
			if (value.equals("")) {
				isEmpty = true;
			}
		}else if(value instanceof List<?>){
			if (((List<?>)value).size() == 0) {
				isEmpty = true;
			}
		}else if(value instanceof Map<?,?>){
			if (((Map<?,?>)value).size() == 0) {
				isEmpty = true;
			}
		}else if(value instanceof String[]){
			if (((String[])value).length == 0) {
				isEmpty = true;
			}
		}else if(value instanceof int[]){
			if (((int[])value).length == 0) {
				isEmpty = true;
			}
		}else if(value instanceof Set<?>){
			if (((Set<?>)value).size()== 0) {
				isEmpty = true;
			}
		}
		return isEmpty;
	}

	/**
	 * @param value
	 * @return
	 */
	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}

    /**
     * Non-empty strings pass through, and an Integer such as 7 becomes "7"; an empty string, null
     * or any other type gives "-".
     */
    public static String judgeValue(Object value){
        String result = "-";
        if(value instanceof String){
            result = ValidateUtil.isNotEmpty(value)?(String)value:"-";
        }else if(value instanceof  Integer){
            result = ValidateUtil.isNotEmpty(value)?String.valueOf(value):"0";
        }
        return result;
    }

    public static int judgeEmptyValue(Object value){
        int result= 0;
        if(value instanceof String){
            // A non-empty string must hold a decimal integer such as "12"; otherwise
            // Integer.valueOf throws NumberFormatException.
            result = ValidateUtil.isNotEmpty(value)?Integer.valueOf((String) value):0;
        }else if(value instanceof  Integer){
            result = ValidateUtil.isNotEmpty(value)?(int)value:0;
        }
        return result;
    }
}
