/*
 * Holds a boolean outcome together with one string value.
 */
package com.syrolio.zuqiukong.fairground.model.entity;

public class GuessResult {
    public boolean result;
    public String value;
}
