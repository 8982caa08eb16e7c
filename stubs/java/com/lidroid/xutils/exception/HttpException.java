// Stand-in for xUtils 2's HTTP error: wraps what xUtils 3 reports.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
