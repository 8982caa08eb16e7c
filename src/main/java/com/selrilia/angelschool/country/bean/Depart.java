package com.selrilia.angelschool.country.bean;

/**
 * A department or disease tag. id is an int, so an unset id reads as 0.
 */
public class Depart {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
