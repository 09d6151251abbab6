/*
 * Carries an account, an optional password and an e-mail between screens as a Parcelable. The
 * constructor fixes the account and password. The e-mail is set afterwards and is null until then.
 * writeToParcel and the Parcel constructor handle the three strings in the same fixed order.
 */
package com.taltalia.eye.account.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account being registered or reset, handed from one account screen to the next as the
 * "UserCard" extra: the account (login name), its password and its e-mail address.
 */
public class UserCard implements Parcelable {
    private final String account;
    private final String password;
    /**
     * The only field that changes after construction, through setEmail. Unlike account and
     * password, it is not final.
     */
    private String email;

    public UserCard(String account, String password) {
        this.account = account;
        this.password = password;
    }

    /**
     * Password stays null on a card that only names the account.
     */
    public UserCard(String account) {
        this(account, null);
    }

    /**
     * Reads in the order writeToParcel writes: account, password, email. Changing one order
     * without the other swaps the values.
     */
    protected UserCard(Parcel in) {
        account = in.readString();
        password = in.readString();
        email = in.readString();
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(password);
        dest.writeString(email);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * The Parcelable mechanism looks up CREATOR by name, so this field must stay public static.
     */
    public static final Creator<UserCard> CREATOR = new Creator<UserCard>() {
        @Override
        public UserCard createFromParcel(Parcel in) {
            return new UserCard(in);
        }

        @Override
        public UserCard[] newArray(int size) {
            return new UserCard[size];
        }
    };
}
