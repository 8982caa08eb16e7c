/*
 * Holds three float balance amounts with plain getters and setters. Nothing here derives one
 * amount from another or checks that they agree, and any amount that is never set reads as 0.
 */
package com.selrilia.angelschool.country.bean;

public class Balance {

    private float balance;

    private float balanceFree;

    private float balanceNotfree;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getBalanceFree() {
        return balanceFree;
    }

    public void setBalanceFree(float balanceFree) {
        this.balanceFree = balanceFree;
    }

    public float getBalanceNotfree() {
        return balanceNotfree;
    }

    public void setBalanceNotfree(float balanceNotfree) {
        this.balanceNotfree = balanceNotfree;
    }
}
