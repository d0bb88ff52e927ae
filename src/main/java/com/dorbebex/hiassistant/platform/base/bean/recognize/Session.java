/*
 * Models the header of a voice protocol message: which message it is, who sends it to whom, and
 * the session, interaction and dialog it belongs to, plus device and diagnostic fields. It crosses
 * process boundaries as an Android Parcelable, where writeToParcel and the Parcel constructor must
 * keep the same field order. Identity for equals and hashCode rests on seven fields, and the copy
 * constructor copies a different set, so scope and durations travel neither by parcel nor by copy.
 * Most setters return this so calls can be chained.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.util.BaseUtils;

import java.util.List;

/**
 * 该类描述多语音协议内部及外部AIP消息头。
 *
 */
public class Session implements Parcelable {
    /**
     * Session.CREATOR
     */
    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        // Rebuilds a Session by reading the parcel in the order writeToParcel wrote it.
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract
            // requires.
            return new Session[size];
        }
    };

    private String messageName;

    private String sender;

    private String receiver;

    private String sessionId;

    private short interactionId;

    private long dialogId;

    private String appId;

    private String deviceId;

    private boolean isExperiencePlan;

    private String devF;

    /**
     * Set only through setScope and shown only in toString; it is not parceled, copied or
     * compared.
     */
    private String scope;

    private String messageId;

    /**
     * Timing records per hop; they are not written to the parcel, not copied and not part of
     * equality.
     */
    private List<Duration> durations;

    private String checkId;

    private String reqApiType;

    /**
     * Session
     */
    public Session() {
    }

    /**
     * Session Parcel
     *
     * @param in Parcel
     */
    public Session(Parcel in) {
        // Reads must follow writeToParcel field for field; swapping two lines would shift every
        // later value into the wrong field. scope and durations stay null after unparceling.
        messageName = in.readString();
        sender = in.readString();
        receiver = in.readString();
        sessionId = in.readString();
        // The int was written from a short, so it always fits and narrowing it back loses nothing.
        interactionId = (short) in.readInt();
        dialogId = in.readLong();
        appId = in.readString();
        deviceId = in.readString();
        devF = in.readString();
        // The flag was written as byte 1 for true and 0 for false; any non-zero byte reads as
        // true.
        isExperiencePlan = in.readByte() != 0;
        messageId = in.readString();
        checkId = in.readString();
        reqApiType = in.readString();
    }

    /**
     * Session
     *
     * @param session Session
     */
    public Session(Session session) {
        // Copies nine fields, the seven used by equals plus checkId and reqApiType; deviceId,
        // devF, isExperiencePlan, messageId, scope and durations keep their defaults, and a null
        // argument throws NullPointerException.
        this.messageName = session.messageName;
        this.sender = session.sender;
        this.receiver = session.receiver;
        this.appId = session.appId;
        this.sessionId = session.sessionId;
        this.interactionId = session.interactionId;
        this.dialogId = session.dialogId;
        this.checkId = session.checkId;
        this.reqApiType = session.reqApiType;
    }

    /**
     * describeContents
     *
     * @return int
     */
    @Override
    public int describeContents() {
        // Zero reports that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * equals
     *
     * @param obj Object
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        // An empty Optional from BaseUtils.getTargetInstance means the argument did not resolve to
        // a Session, and the result is false.
        Session session = BaseUtils.getTargetInstance(obj, Session.class).orElse(null);
        if (session == null) {
            return false;
        }
        // Compares the seven identity fields; TextUtils.equals counts two nulls as equal, so two
        // sessions that both lack a sessionId can match. checkId, messageId, deviceId and the
        // other fields are ignored.
        return TextUtils.equals(this.messageName, session.messageName)
            && TextUtils.equals(this.sender, session.sender)
            && TextUtils.equals(this.receiver, session.receiver)
            && TextUtils.equals(this.appId, session.appId)
            && TextUtils.equals(this.sessionId, session.sessionId)
            && this.interactionId == session.interactionId
            && this.dialogId == session.dialogId;
    }

    /**
     * getAppId
     *
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * getCheckId
     *
     * @return checkId
     */
    public String getCheckId() {
        return checkId;
    }

    /**
     * getDevF
     *
     * @return devF
     */
    public String getDevF() {
        return devF;
    }

    /**
     * getDeviceId
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * getDialogId
     *
     * @return dialogId
     */
    public long getDialogId() {
        return dialogId;
    }

    /**
     * getDurations
     *
     * @return durations
     */
    public List<Duration> getDurations() {
        return durations;
    }

    /**
     * getInteractionId
     *
     * @return interactionId
     */
    public short getInteractionId() {
        return interactionId;
    }

    /**
     * getMessageId
     *
     * @return messageId
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * getMessageName
     *
     * @return messageName
     */
    public String getMessageName() {
        return messageName;
    }

    /**
     * getReceiver
     *
     * @return receiver
     */
    public String getReceiver() {
        return receiver;
    }

    /**
     * getReqApiType
     *
     * @return String
     */
    public String getReqApiType() {
        return reqApiType;
    }

    /**
     * getSender
     *
     * @return sender
     */
    public String getSender() {
        return sender;
    }

    /**
     * getSessionId
     *
     * @return sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * hashCode
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Concatenates the same seven fields that equals compares, so equal sessions get equal
        // hashes, with null fields becoming the text "null". With messageName "a", sender "b", the
        // other strings null and both ids 0, the string is "abnullnullnull00". There are no
        // separators, so sender "bc" with receiver "d" gives the same string as sender "b" with
        // receiver "cd"; that only causes a hash collision, not false equality.
        return (messageName + sender + receiver + appId + sessionId + interactionId + dialogId).hashCode();
    }

    /**
     * isExperiencePlan
     *
     * @return boolean
     */
    public boolean isExperiencePlan() {
        return isExperiencePlan;
    }

    /**
     * setAppId
     *
     * @param appId appId
     */
    public Session setAppId(String appId) {
        // Like most setters here it returns this so calls can chain, for example new
        // Session().setSender(x).setReceiver(y).
        this.appId = appId;
        return this;
    }

    /**
     * setCheckId
     *
     * @param checkId checkId
     */
    public Session setCheckId(String checkId) {
        this.checkId = checkId;
        return this;
    }

    /**
     * setDevF
     *
     * @param devF devF
     */
    public Session setDevF(String devF) {
        this.devF = devF;
        return this;
    }

    /**
     * setDeviceId
     *
     * @param deviceId deviceId
     */
    public Session setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * setDialogId
     *
     * @param dialogId dialogId
     */
    public Session setDialogId(long dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    /**
     * setDurations
     *
     * @param durations durations
     */
    public void setDurations(List<Duration> durations) {
        // Unlike the other setters it returns void, so it cannot sit inside a chain.
        this.durations = durations;
    }

    /**
     * setExperiencePlan
     *
     * @param experiencePlan experiencePlan
     */
    public Session setExperiencePlan(boolean experiencePlan) {
        isExperiencePlan = experiencePlan;
        return this;
    }

    /**
     * setInteractionId
     *
     * @param interactionId interactionId
     */
    public Session setInteractionId(short interactionId) {
        this.interactionId = interactionId;
        return this;
    }

    /**
     * setMessageId
     *
     * @param messageId messageId
     */
    public Session setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * setMessageName
     *
     * @param messageName messageName
     */
    public Session setMessageName(String messageName) {
        this.messageName = messageName;
        return this;
    }

    /**
     * setReceiver
     *
     * @param receiver receiver
     */
    public Session setReceiver(String receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * setReqApiType
     *
     * @param reqApiType reqApiType
     */
    public Session setReqApiType(String reqApiType) {
        this.reqApiType = reqApiType;
        return this;
    }

    /**
     * setScope
     *
     * @param scope scope
     */
    public Session setScope(String scope) {
        this.scope = scope;
        return this;
    }

    /**
     * setSender
     *
     * @param sender sender
     */
    public Session setSender(String sender) {
        this.sender = sender;
        return this;
    }

    /**
     * setSessionId
     *
     * @param sessionId sessionId
     */
    public Session setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * toString
     *
     * @return String String
     */
    @Override
    public String toString() {
        // Shows the identity fields plus scope, checkId and reqApiType; deviceId, devF, messageId,
        // isExperiencePlan and durations are left out.
        return "Session messageName=" + messageName
            + " sender=" + sender
            + " receiver=" + receiver
            + " appId=" + appId
            + " sessionId=" + sessionId
            + " interactionId=" + interactionId
            + " dialogId=" + dialogId
            + " scope=" + scope
            + " checkId=" + checkId
            + " reqApiType=" + reqApiType;
    }

    /**
     * writeToParcel
     *
     * @param dest  Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by Session(Parcel); a new field must be added at
        // the same position in both places.
        dest.writeString(this.messageName);
        dest.writeString(this.sender);
        dest.writeString(this.receiver);
        dest.writeString(this.sessionId);
        dest.writeInt(this.interactionId);
        dest.writeLong(this.dialogId);
        dest.writeString(this.appId);
        dest.writeString(this.deviceId);
        dest.writeString(this.devF);
        dest.writeByte((byte) (this.isExperiencePlan ? 1 : 0));
        dest.writeString(this.messageId);
        dest.writeString(this.checkId);
        dest.writeString(this.reqApiType);
    }

    /**
     * 集成交互时间消耗
     */
    public static class Duration {
        /**
         * Pairs a hop label with a long duration; neither field is validated, and a Duration is
         * not parceled with its Session.
         */
        private String hop;

        private long duration;

        /**
         * getDuration
         *
         * @return long
         */
        public long getDuration() {
            return duration;
        }

        /**
         * getHop
         *
         * @return String
         */
        public String getHop() {
            return hop;
        }

        /**
         * setDuration
         *
         * @param duration duration
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * setHop
         *
         * @param hop hop
         */
        public void setHop(String hop) {
            this.hop = hop;
        }

        /**
         * toString
         *
         * @return String String
         */
        @Override
        public String toString() {
            // Renders the pair in brace form, duration first and then hop, so duration 120 and hop
            // "asr" give {"duration":120,"hop":asr}.
            return "{\"duration\":" + duration
                + ",\"hop\":" + hop
                + "}";
        }
    }
}
