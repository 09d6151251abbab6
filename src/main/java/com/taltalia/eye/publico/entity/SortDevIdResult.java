/*
 * DBFlow model that stores one sort result as a JSON string under an account, keyed by an id. Its
 * getters never return null for account or sortJsonResult.
 */
package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SortDevIdResult extends BaseModel {

    /**
     * Null until the record is saved and given an id.
     */
    private Long id;

    private String account;

    private String sortJsonResult;


    public SortDevIdResult() {
    }

    public SortDevIdResult(String account, String sortJsonResult) {
        this.account = account;
        this.sortJsonResult = sortJsonResult;
    }

    public String getAccount() {
        // Replaces null with "" and keeps it, so later calls return the same empty string.
        if( account == null ){
            account = "";
        }
        return account;
    }

    public Long getId() {
        return id;
    }

    public String getSortJsonResult() {
        // Same null-to-empty rule as getAccount, and the "" is stored back in the field.
        if( sortJsonResult == null ){
            sortJsonResult = "";
        }
        return sortJsonResult;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSortJsonResult(String sortJsonResult) {
        this.sortJsonResult = sortJsonResult;
    }

}
