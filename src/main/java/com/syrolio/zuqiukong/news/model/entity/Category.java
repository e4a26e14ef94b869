/*
 * Plain data holder for one news category, whose public fields are set from outside; toString
 * prints every field and quotes categoryName and _id but not type_id.
 */
package com.syrolio.zuqiukong.news.model.entity;

/**
 * 新闻分类实体类
 * 
 */
public class Category {
    public String categoryName;
    public String type_id;
    public int level;
    public int state;
    public String _id;

    @Override
    public String toString() {
        return "Category{" +
                "categoryName='" + categoryName + '\'' +
                ", type_id=" + type_id +
                ", level=" + level +
                ", state=" + state +
                ", _id='" + _id + '\'' +
                '}';
    }
}
