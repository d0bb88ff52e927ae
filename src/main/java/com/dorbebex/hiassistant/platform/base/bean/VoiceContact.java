/*
 * Mutable record of one phone contact as the voice flow handles it: ids, display name, a chosen
 * number with its type, all numbers, per-number detail maps, a structured name, call-log time,
 * list index, emergency flag and a subscription id. Marking it Cloneable lets Object.clone copy it
 * field by field, so a clone shares the same list, map and StructureName objects as the source.
 */
package com.dorbebex.hiassistant.platform.base.bean;

import java.util.List;
import java.util.Map;

public class VoiceContact implements Cloneable {
    private List<String> mAllNumber;
    private long mCallLogTime;
    /**
     * Both contact ids default to "" while the name and number default to null, so callers must
     * check the two groups differently.
     */
    private String mContactId = "";
    private int mIndex;
    private boolean mIsEmergency;
    private String mName;
    private String mNumType;
    private String mNumber;
    /**
     * Starts at -1 rather than 0 and keeps that value until setOneStepSubId runs.
     */
    private int mOneStepSubId = -1;
    private String mRowContactId = "";
    private List<Map<String, String>> numberInfoList;
    private StructureName structureName;

    /**
     * Parts of a structured name, each null until set; the outer class stores the StructureName
     * reference as given.
     */
    public static class StructureName {
        private String familyName;
        private String givenName;
        private String middleName;
        private String prefix;
        private String suffix;
        public String getFamilyName() {
            return this.familyName;
        }
        public String getGivenName() {
            return this.givenName;
        }
        public String getMiddleName() {
            return this.middleName;
        }
        public String getPrefix() {
            return this.prefix;
        }
        public String getSuffix() {
            return this.suffix;
        }
        public void setFamilyName(String nameFamilyName) {
            this.familyName = nameFamilyName;
        }
        public void setGivenName(String nameGivenName) {
            this.givenName = nameGivenName;
        }
        public void setMiddleName(String nameMiddleName) {
            this.middleName = nameMiddleName;
        }
        public void setPrefix(String namePrefix) {
            this.prefix = namePrefix;
        }
        public void setSuffix(String nameSuffix) {
            this.suffix = nameSuffix;
        }
    }

    public List<String> getAllNumber() {
        return this.mAllNumber;
    }
    public long getCallLogTime() {
        return this.mCallLogTime;
    }
    public String getContactId() {
        return this.mContactId;
    }
    public int getIndex() {
        return this.mIndex;
    }
    public String getName() {
        return this.mName;
    }
    public String getNumType() {
        return this.mNumType;
    }
    public String getNumber() {
        return this.mNumber;
    }
    public List<Map<String, String>> getNumberInfoList() {
        return this.numberInfoList;
    }
    public int getOneStepSubId() {
        return this.mOneStepSubId;
    }
    public String getRowContactId() {
        return this.mRowContactId;
    }
    public StructureName getStructureName() {
        return this.structureName;
    }
    public boolean isEmergency() {
        return this.mIsEmergency;
    }
    public void setAllNumber(List<String> allNumber) {
        this.mAllNumber = allNumber;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what assigns the field;
     * without it the assignment would only reassign the parameter.
     */
    public void setCallLogTime(long mCallLogTime) {
        this.mCallLogTime = mCallLogTime;
    }
    public void setContactId(String contactId) {
        this.mContactId = contactId;
    }
    public void setEmergency(boolean emergency) {
        this.mIsEmergency = emergency;
    }
    public void setIndex(int index) {
        this.mIndex = index;
    }
    public void setName(String name) {
        this.mName = name;
    }
    public void setNumType(String numType) {
        this.mNumType = numType;
    }
    public void setNumber(String number) {
        this.mNumber = number;
    }
    public void setNumberInfoList(List<Map<String, String>> numberInfoList) {
        this.numberInfoList = numberInfoList;
    }
    /**
     * final, so a subclass cannot override how the sub id is stored.
     */
    public final void setOneStepSubId(int oneStepSubId) {
        this.mOneStepSubId = oneStepSubId;
    }
    public void setRowContactId(String rowContactId) {
        this.mRowContactId = rowContactId;
    }
    public void setStructureName(StructureName structureName) {
        this.structureName = structureName;
    }
    /**
     * Prints only the contact id, the count of numbers and the name, never a number. For example,
     * id "7" with two numbers and name Ann gives id='7',size='2',name='Ann; with no number list,
     * the size part is dropped.
     */
    public String toString() {
        List<String> list = this.mAllNumber;
        if (list != null) {
            return "id='" + this.mContactId + "',size='" + list.size() + "',name='" + this.mName;
        }
        return "id='" + this.mContactId + "',name='" + this.mName;
    }
}
