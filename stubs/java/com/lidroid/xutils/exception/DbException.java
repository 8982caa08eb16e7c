// Stand-in for xUtils 2's database error: wraps what xUtils 3 reports.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
