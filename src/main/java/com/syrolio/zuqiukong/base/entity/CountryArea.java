package com.syrolio.zuqiukong.base.entity;

import java.util.List;

/**
 * An area node: the root holds the continents, each continent holds its countries.
 */
public class CountryArea {

    private String area_id;
    private String name;
    private List<CountryArea> area;

    public String getArea_id() {
        return area_id;
    }

    public String getName() {
        return name;
    }

    public List<CountryArea> getArea() {
        return area;
    }
}
