package com.syrolio.zuqiukong.base.entity;

/**
 * The data part of the person info response. No field of it is read yet.
 */
public class PersonInfo {
}
