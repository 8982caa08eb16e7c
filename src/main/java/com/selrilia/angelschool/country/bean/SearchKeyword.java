package com.selrilia.angelschool.country.bean;

/**
 * A hot search keyword.
 */
public class SearchKeyword {

    private String name;

    public String getName() {
        return name;
    }
}
