/*
 * Checked exception with no members or behavior of its own.
 */
package com.syrolio.zuqiukong.common.utils;

public class NullContextException extends Exception {

}
