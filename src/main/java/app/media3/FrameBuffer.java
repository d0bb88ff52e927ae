/*
 * Mutable holder for one frame's raw bytes with their format code, width, height and int
 * timestamp; there is only the default constructor, so every field starts at 0 or null until its
 * setter runs.
 */
package app.media3;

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

    public void setTimestamp(int timestamp) {
        this.mTimestamp = timestamp;
    }

    public void setData(byte[] data) {
        // Keeps the caller's array itself, so later writes to that array show through getData.
        this.mData = data;
    }

    public void setFormat(int format) {
        this.mDataFormat = format;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }
}
