/*
 * Pairs a search result count with the list of matching courses. The count is stored separately,
 * so it need not equal the list's size, and the list is null until set.
 */
package com.selrilia.angelschool.country.bean;

import java.util.List;

public class SearchCourse {

    private int search_count;

    private List<Course> search_list;

    public int getSearch_count() {
        return search_count;
    }

    public void setSearch_count(int search_count) {
        this.search_count = search_count;
    }

    public List<Course> getSearch_list() {
        return search_list;
    }

    public void setSearch_list(List<Course> search_list) {
        this.search_list = search_list;
    }
}
