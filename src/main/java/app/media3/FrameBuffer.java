package app.media3;

/**
 * Mutable frame holder. setData stores the array reference itself, so later writes to that array
 * show through getData.
 */
public class FrameBuffer {
    public byte[] mData;
    public int mDataFormat;
    public int mHeight;
    public int mTimestamp;
    public int mWidth;

    public int getTimestamp() {
        return this.mTimestamp;
    }

    public byte[] getData() {
        return this.mData;
    }

    public int getFormat() {
        return this.mDataFormat;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public void setTimestamp(int i) {
        this.mTimestamp = i;
    }

    public void setData(byte[] bArr) {
        this.mData = bArr;
    }

    public void setFormat(int i) {
        this.mDataFormat = i;
    }

    public void setWidth(int i) {
        this.mWidth = i;
    }

    public void setHeight(int i) {
        this.mHeight = i;
    }
}
