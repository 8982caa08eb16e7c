/*
 * Holds an order number and a verification result, both as plain strings with no checks; it is not
 * Serializable.
 */
package com.selrilia.angelschool.angel.bean;

public class Order {

    private String order_no;

    private String verification_result;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getVerification_result() {
        return verification_result;
    }

    public void setVerification_result(String verification_result) {
        this.verification_result = verification_result;
    }
}
