/*
 * Read-only metadata for an entity request, holding a uid, owner id, calling uid, request id,
 * device id and type. Values are gathered on the nested Builder through chained setters and copied
 * into the outer object by build(); the outer class has getters only, so its fields cannot be
 * changed after construction.
 */
package com.dorbebex.hiassistant.platform.base.bean;

public class HiaiIdsEntitiesMetadata {
    public static final String ENTITIY_CONTACTS_OWNERID_PHONE = "PHONE";
    public static final int ENTITIY_TYPE_CONTACTS = 1001;
    private String mCallingUid;
    private String mDevFakeId;
    private String mOwnerId;
    private String mRequestId;
    private int mType;
    private String mUid;

    /**
     * Each setter returns this so calls chain, for example new
     * Builder().setUid(u).setRequestId(r).build(); fields left unset stay at the defaults below.
     */
    public static class Builder {
        private String mCallingUid;
        private String mDevFakeId;
        /**
         * The owner id starts as "PHONE" and the type as 1001, the value of ENTITIY_TYPE_CONTACTS;
         * these are the values build() copies unless a setter overrides them.
         */
        private String mOwnerId = ENTITIY_CONTACTS_OWNERID_PHONE;
        private String mRequestId;
        /**
         * Written as the literal 1001, so editing ENTITIY_TYPE_CONTACTS does not change this
         * default.
         */
        private int mType = 1001;
        private String mUid;

        public HiaiIdsEntitiesMetadata build() {
            return new HiaiIdsEntitiesMetadata(this);
        }

        public Builder setCallingUid(String callingUid) {
            this.mCallingUid = callingUid;
            return this;
        }

        public Builder setDevFakeId(String devFakeId) {
            this.mDevFakeId = devFakeId;
            return this;
        }

        public Builder setOwnerId(String ownerId) {
            this.mOwnerId = ownerId;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.mRequestId = requestId;
            return this;
        }

        public Builder setType(int type) {
            this.mType = type;
            return this;
        }

        public Builder setUid(String uid) {
            this.mUid = uid;
            return this;
        }
    }

    /**
     * A null builder skips every copy, leaving all strings null and mType 0, not the builder's
     * "PHONE" and 1001 defaults.
     */
    public HiaiIdsEntitiesMetadata(Builder builder) {
        if (builder != null) {
            this.mUid = builder.mUid;
            this.mOwnerId = builder.mOwnerId;
            this.mCallingUid = builder.mCallingUid;
            this.mRequestId = builder.mRequestId;
            this.mDevFakeId = builder.mDevFakeId;
            this.mType = builder.mType;
        }
    }

    public String getCallingUid() {
        return this.mCallingUid;
    }

    public String getDevFakeId() {
        return this.mDevFakeId;
    }

    public String getOwnerId() {
        return this.mOwnerId;
    }

    public String getRequestId() {
        return this.mRequestId;
    }

    public int getType() {
        return this.mType;
    }

    public String getUid() {
        return this.mUid;
    }
}
