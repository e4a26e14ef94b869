/*
 * Empty class with no declared fields, constructors or methods.
 */
package com.syrolio.zuqiukong.login.model;

public class UserNameEvent {

}
