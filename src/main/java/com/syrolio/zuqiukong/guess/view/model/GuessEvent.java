/*
 * Declares an empty public class with no fields or methods.
 */
package com.syrolio.zuqiukong.guess.view.model;

public class GuessEvent {
}
