/*
 * Declares an empty public class with no members.
 */
package com.selrilia.angelschool.country.utils;

public class demo {}
