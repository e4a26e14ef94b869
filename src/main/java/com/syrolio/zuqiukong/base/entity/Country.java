/*
 * Declares an empty entity type with no fields or methods.
 */
package com.syrolio.zuqiukong.base.entity;

public class Country {


}
