/*
 * A UI payload carrying a list of Chip items and a string naming the chips type; the list is
 * stored and returned by reference, not copied.
 */
package com.dorbebex.hiassistant.platform.base.bean.ui;

import java.util.List;

public class ChipsPayload extends UiPayload {
    private List<Chip> chipsList;
    private String chipsType;

    public List<Chip> getChipsList() {
        return this.chipsList;
    }

    public String getChipsType() {
        return this.chipsType;
    }

    public void setChipsList(List<Chip> list) {
        this.chipsList = list;
    }

    public void setChipsType(String chipsType) {
        this.chipsType = chipsType;
    }
}
