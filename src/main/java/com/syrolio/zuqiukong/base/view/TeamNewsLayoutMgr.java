/*
 * Empty class with no fields or methods, so it holds no behaviour.
 */
package com.syrolio.zuqiukong.base.view;

public class TeamNewsLayoutMgr {
}
