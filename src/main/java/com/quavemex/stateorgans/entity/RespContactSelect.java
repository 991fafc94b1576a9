/*
 * Pairs a String payload with a boxed Boolean isShowAll flag through plain accessors; the flag
 * stays null until set.
 */
package com.quavemex.stateorgans.entity;

public class RespContactSelect {
    private String Data_str;
    private Boolean isShowAll;

    public Boolean getIsShowAll() {
        return isShowAll;
    }

    public void setIsShowAll(Boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public String getData_str() {
        return Data_str;
    }

    public void setData_str(String data_str) {
        Data_str = data_str;
    }
}
