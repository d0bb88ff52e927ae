/*
 * Payload subtype that records slot-filling state: the names of filled slots, the names of missing
 * slots and a count of necessary slots. The two lists start empty, and the count is stored as
 * given, not computed from the lists.
 */
package com.dorbebex.hiassistant.platform.base.bean;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;
import java.util.List;

/**
 * 槽位信息
 *
 */
public class SlotsInfo extends Payload {
    /**
     * The getters return these live lists, so a caller's add or remove changes this object; the
     * setters store the caller's list reference in place of the current one.
     */
    private List<String> filledSlots = new ArrayList();
    private List<String> missingSlots = new ArrayList();
    /**
     * Defaults to 0 and is independent of the lists, so it can disagree with filledSlots.size()
     * plus missingSlots.size().
     */
    private int necessarySlotsNum;
    public List<String> getFilledSlots() {
        return this.filledSlots;
    }
    public List<String> getMissingSlots() {
        return this.missingSlots;
    }
    public int getNecessarySlotsNum() {
        return this.necessarySlotsNum;
    }
    public void setFilledSlots(List<String> filledSlots) {
        this.filledSlots = filledSlots;
    }
    public void setMissingSlots(List<String> missingSlots) {
        this.missingSlots = missingSlots;
    }
    public void setNecessarySlotsNum(int necessarySlotsNum) {
        this.necessarySlotsNum = necessarySlotsNum;
    }
}
