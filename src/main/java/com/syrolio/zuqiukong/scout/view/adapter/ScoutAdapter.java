/*
 * Empty class with no fields or methods, so it holds no adapter behaviour.
 */
package com.syrolio.zuqiukong.scout.view.adapter;

public class ScoutAdapter {
}
