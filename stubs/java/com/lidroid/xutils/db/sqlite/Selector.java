// Stand-in for xUtils 2's query builder: holds the table class and one condition for DbUtils to run through xUtils 3.
package com.lidroid.xutils.db.sqlite;

public class Selector<T> {
    private final Class<T> entityType;
    private String columnName;
    private String op;
    private Object value;

    private Selector(Class<T> entityType) {
        this.entityType = entityType;
    }

    public static <T> Selector<T> from(Class<T> entityType) {
        return new Selector<>(entityType);
    }

    public Selector<T> where(String columnName, String op, Object value) {
        this.columnName = columnName;
        this.op = op;
        this.value = value;
        return this;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getOp() {
        return op;
    }

    public Object getValue() {
        return value;
    }
}
