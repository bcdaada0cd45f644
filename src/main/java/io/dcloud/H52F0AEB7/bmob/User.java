/*
 * Extends the Bmob SDK user type with extra profile, contact and chain-related fields. Each field
 * is a plain getter and setter pair with no validation or conversion, so values such as balance
 * stay as strings exactly as set.
 */
package io.dcloud.H52F0AEB7.bmob;

import cn.bmob.v3.BmobUser;

public class User extends BmobUser {
    private String SessionToken;
    private String name;
    private String ps;
    private String infoId;
    private String chainAdd;
    /**
     * Balance is held as a String and is never parsed here.
     */
    private String balance;
    private Integer age;
    private String use_tel;
    private String use_ps;

    /**
     * Primitive int, so an unset daily balance reads as 0, unlike age, which is an Integer and can
     * be null.
     */
    private int daybalance;
    private String txhash;

    public String getTxhash() {
        return txhash;
    }

    public void setTxhash(String txhash) {
        this.txhash = txhash;
    }

    public int getDaybalance() {
        return daybalance;
    }

    public void setDaybalance(int daybalance) {
        this.daybalance = daybalance;
    }

    public String getUse_tel() {
        return use_tel;
    }

    public void setUse_tel(String use_tel) {
        this.use_tel = use_tel;
    }

    public String getUse_ps() {
        return use_ps;
    }

    public void setUse_ps(String use_ps) {
        this.use_ps = use_ps;
    }

    public String getChainAdd() {
        return chainAdd;
    }

    public void setChainAdd(String chainAdd) {
        this.chainAdd = chainAdd;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Overrides the inherited session-token accessors so they read and write this class's own
     * SessionToken field instead of whatever BmobUser keeps.
     */
    @Override
    public String getSessionToken() {
        return SessionToken;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        SessionToken = sessionToken;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public Integer getAge() {
        return age;
    }
    public void setAge(Integer age) {
        this.age = age;
    }
}
