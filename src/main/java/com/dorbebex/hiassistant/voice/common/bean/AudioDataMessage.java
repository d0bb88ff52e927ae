/*
 * Carries one chunk of audio with a separate size and volume; the setters do not check size
 * against the buffer length, and the buffer is stored by reference.
 */
package com.dorbebex.hiassistant.voice.common.bean;

public class AudioDataMessage {

    private byte[] buffers;

    private int size;

    private int volume;

    public byte[] getBuffers() {
        return buffers;
    }

    public int getSize() {
        return size;
    }

    public int getVolume() {
        return volume;
    }

    public void setBuffers(byte[] buffers) {
        this.buffers = buffers;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
