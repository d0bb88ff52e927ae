/*
 * Carries a byte range with its creation time, session type and token across a Parcel.
 * writeToParcel sends only buf[offset, offset+length). readFromParcel rebuilds it as a new array
 * with offset 0 and length set to its size, so a received message holds exactly the range that was
 * sent.
 */
package com.hihonor.hwddmp.servicebus;

import android.os.Parcel;
import android.os.Parcelable;

public class StubMessage implements Parcelable {

    private static final String TAG = "StubMessage";
    private byte[] buf = null;
    private int offset = 0;/* offset of buffer valid in buf*/
    private int length = 0;/* length of valid data in buf*/
    /**
     * Set at construction; a message read from a Parcel takes the sender's value instead.
     */
    private long createTime = System.currentTimeMillis();
    private int sessionType;
    private byte[] token;

    public StubMessage() {

    }

    public static final Creator<StubMessage> CREATOR = new Creator<StubMessage>() {
        @Override
        public StubMessage createFromParcel(Parcel in) {
            StubMessage stubMessage = new StubMessage();
            stubMessage.readFromParcel(in);
            return stubMessage;
        }

        @Override
        public StubMessage[] newArray(int size) {
            return new StubMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

@Override
public void writeToParcel(Parcel dest,int flags){
        if(dest==null){
        return;
        }
        dest.writeByteArray(buf,offset,length);
        dest.writeLong(createTime);
        dest.writeInt(sessionType);
        dest.writeByteArray(token);
        }

public void readFromParcel(Parcel source){
        if(source==null){
        return;
        }
        buf=source.createByteArray();
        offset=0;
        // When the array read back is null, length keeps its earlier value, 0 for a newly created
        // message.
        if(buf!=null){
        length=buf.length;
        }
        createTime=source.readLong();
        sessionType=source.readInt();
        token=source.createByteArray();
        }

public void setBuf(byte[]buf){
        this.buf=buf;
        }

public void setOffset(int offset){
        this.offset=offset;
        }

public void setLength(int length){
        this.length=length;
        }

public void setSessionType(int type){
        this.sessionType=type;
        }

/**
 * 设置token，空token不覆盖已有值
 */
public void setToken(byte[]token){
        // Null or empty tokens are ignored, so once set, the token can only be replaced by a
        // non-empty one.
        if(token!=null&&token.length>0){
        this.token=token;
        }
        }
        }
