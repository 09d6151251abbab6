package com.taltalia.qvweb.login.bean;

/**
 * Reply of the single sign-on page's account query: result 0 and the account with its password.
 */
public class GetAccountResp {
    private int result;
    private String account;
    private String password;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
