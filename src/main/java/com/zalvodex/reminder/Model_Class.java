/*
 * Holds one list entry, a text and its serial number, with plain getters and setters. Being
 * Serializable lets it travel in an Intent extra or a Bundle.
 */
package com.zalvodex.reminder;

import java.io.Serializable;

public class Model_Class implements Serializable {

    private String listItems;
    private int serialNo;

    public Model_Class(String listItems, int serialNo) {
        this.listItems = listItems;
        this.serialNo = serialNo;
    }

    public String getListItems() {
        return listItems;
    }

    public void setListItems(String listItems) {
        this.listItems = listItems;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }
}
