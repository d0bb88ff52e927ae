/*
 * Wraps a socket file descriptor received through a Parcel as a session that can send, receive and
 * AES-GCM encrypt or decrypt payloads with a per-session key. readFromParcel dups the incoming
 * descriptor and takes one reference on it. Every later use brackets the descriptor between
 * acquireFd and releaseFd under fdLock. When the count drops to zero, the pfd is closed and the
 * key is zero-filled. send and recv hand the raw descriptor number to native calls and set a
 * failure flag that takeFailure reads and clears.
 */
package com.hihonor.hwddmp.servicebus;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * local and remote device is transmitted using tcp socket
 *
 */
public class TcpSession implements Parcelable, ISession {
    /**
     * creates sessions from parcels
     */
    public static final Parcelable.Creator<TcpSession> CREATOR = new Parcelable.Creator<TcpSession>() {
        @Override
        public TcpSession createFromParcel(Parcel in) {
            // Starts from an empty session and fills every field from the parcel, in the order
            // writeToParcel wrote them.
            TcpSession session = new TcpSession();
            session.readFromParcel(in);
            return session;
        }

        @Override
        public TcpSession[] newArray(int size) {
            return new TcpSession[size];
        }
    };
    private static final String TAG = "TcpSession";
    /**
     * Held only around the native send, so one caller's bytes go out on the socket before another
     * thread's begin.
     */
    private final ReentrantLock sendLock = new ReentrantLock();
    /**
     * Guards pfd and refCount together, so a descriptor cannot be closed between the null check
     * and the reference increment.
     */
    private final ReentrantLock fdLock = new ReentrantLock();
    private ParcelFileDescriptor pfd = null;
    private String busName = "";
    private String deviceId = "";
    private String groupId = "";
    private byte[] sessionKey = null;
    private boolean accepted = false;
    private int routeType = 0;
    private int busVersion;
    /**
     * Stays -1 until readFromParcel supplies the peer values.
     */
    private int uid = -1;
    private int pid = -1;
    private ISession.IDataCache dataCache = null;
    /**
     * Monitor for dataCache only; it is separate from fdLock, so cache access never waits on
     * descriptor work.
     */
    private final Object cacheLock = new Object();
    private AtomicBoolean failure = new AtomicBoolean(false);
    /**
     * Outstanding acquireFd calls not yet matched by releaseFd; resources are freed when it
     * reaches zero.
     */
    private AtomicInteger refCount = new AtomicInteger();
    /**
     * Lets closeSession drop the parcel-time reference once, even if it is called repeatedly.
     */
    private AtomicBoolean isClosed = new AtomicBoolean(false);

    public void closeSession() {
        fdLock.lock();
        try {
            if (!this.isClosed.get()) {
                // getHandle below nets zero references (acquire then release), so the releaseFd
                // that follows removes exactly one reference. With only the initial reference
                // left, the count goes 1→2→1→0 and releaseResources runs.
                this.isClosed.set(true);
                // drop the reference taken when the session was read from the parcel
                this.releaseFd(this.getHandle());
            }
        } finally {
            fdLock.unlock();
        }
    }

    /**
     * Called once the reference count reaches zero. It closes the descriptor and overwrites the
     * key bytes with zeros, so the same key array cannot encrypt or decrypt afterwards.
     */
    public final void releaseResources() {
        try {
            if (this.pfd != null) {
                this.pfd.close();
                this.pfd = null;
            }
        } catch (IOException ex) {
            Log.e(TAG, "Failed to close pfd");
        }

        if (null != this.sessionKey) {
            Arrays.fill(this.sessionKey, (byte) 0);
        }
    }

    /**
     * Returns the descriptor number and adds one reference, or returns -1 without changing the
     * count. Every non-negative result must be passed to releaseFd, or the descriptor is never
     * closed.
     */
    public final int acquireFd() {
        int iRet;
        fdLock.lock();
        try {
            if (this.pfd == null) {
                Log.e(TAG, "get pfd failed, pfd is null");
                return -1;
            }

            int fd = this.pfd.getFd();
            if (fd < 0) {
                Log.e(TAG, "get pfd failed");
                return -1;
            }
            this.refCount.getAndIncrement();
            iRet = fd;
        } catch (IllegalStateException ex) {
            Log.e(TAG, "fd has been already closed");
            iRet = -1;
        } finally {
            fdLock.unlock();
        }
        return iRet;
    }

    public final int getIvLength() {
        // GCM nonce length in bytes, written in front of each encrypted block.
        return 12;
    }

    public final int getTagLength() {
        // Tag length in bytes; shifted left by 3 it gives the 128-bit tag size that
        // GCMParameterSpec expects.
        return 16;
    }

    /**
     * 接口方法解密
     *
     * @param ciphertext ciphertext
     * @param start      start
     * @param ciphertextLen ciphertextLen
     * @param plaintext  plaintext
     * @param offset     offset
     * @return 解密后的长度
     */
    @Override
    public int decrypt(byte[] ciphertext, int start, int ciphertextLen, byte[] plaintext, int offset) {
        // The sum checks against zero catch int overflow of start + ciphertextLen before it is
        // compared with the array length.
        if (null == ciphertext || start < 0 || ciphertextLen <= 0 || start + ciphertextLen <= 0
                || start + ciphertextLen > ciphertext.length || null == plaintext || offset < 0) {
            Log.e(TAG, "decrypt: invalid parameter!");
            return -1;
        }
        // Input is IV + encrypted data + tag. For example, 128 input bytes minus the 28-byte
        // overhead leave 100 plaintext bytes, which must fit at plaintext[offset].
        int iEncryptedLen = ciphertextLen - this.getEncryptOverhead();
        if (iEncryptedLen <= 0 || offset + iEncryptedLen <= 0 || offset + iEncryptedLen > plaintext.length) {
            Log.e(TAG, "decrypt: invalid out buffer length!");
            return -1;
        }
        int iIvLength = this.getIvLength();
        byte[] arrIv = new byte[iIvLength];
        try {
            // The first 12 bytes of the block are the nonce that encrypt prepended.
            System.arraycopy(ciphertext, start, arrIv, 0, iIvLength);
        } catch (IndexOutOfBoundsException | ArrayStoreException ex) {
            Log.e(TAG, "decrypt copy fail:" + ex.getMessage());
            return -1;
        }

        SecretKeySpec aesKey = new SecretKeySpec(sessionKey, "AES");
        int iPlainLen;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(this.getTagLength() << 3, arrIv));
            // Decrypts the 116 bytes after the IV in the example. GCM checks the trailing tag
            // here, and a mismatch surfaces as a caught exception, returning -1.
            iPlainLen = cipher.doFinal(ciphertext, start + iIvLength, ciphertextLen - iIvLength, plaintext, offset);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException | InvalidKeyException
                | InvalidAlgorithmParameterException | UnsupportedOperationException | IllegalStateException
                | IllegalBlockSizeException | BadPaddingException | ShortBufferException ex) {
            Log.e(TAG, "decrypt fail:" + ex.getMessage());
            return -1;
        }
        // GCM output should equal input minus IV and tag; any other length is reported as failure.
        if (iPlainLen != iEncryptedLen) {
            Log.e(TAG, "plainLen=" + iPlainLen + " decryptLen=" + iEncryptedLen);
            return -1;
        }
        return iEncryptedLen;
    }

    /**
     * 接口方法描述内容
     *
     * @return 描述内容
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * IData encrypt
     *
     * @param data  data
     * @param start start
     * @param numDataBytes numDataBytes
     * @param cipher cipher
     * @param offset offset
     * @return ret
     */
    @Override
    public int encrypt(byte[] data, int start, int numDataBytes, byte[] cipher, int offset) {
        // Same overflow-aware bounds checks as decrypt, applied to the plaintext range.
        if (null == data || start < 0 || numDataBytes <= 0 || start + numDataBytes <= 0
                || start + numDataBytes > data.length || null == cipher || offset < 0) {
            Log.e(TAG, "encrypt: invalid parameter!");
            return -1;
        }
        // Output layout is IV | ciphertext | tag. For example, 100 plaintext bytes need 100 + 12 +
        // 16 = 128 bytes starting at cipher[offset].
        int encryptLen = numDataBytes + this.getEncryptOverhead();
        if (encryptLen <= 0 || offset + encryptLen <= 0 || offset + encryptLen > cipher.length) {
            Log.e(TAG, "encrypt: invalid out buffer length!");
            return -1;
        }
        int iIvLength = this.getIvLength();
        byte[] arrIv = new byte[iIvLength];
        // A fresh random nonce per call keeps the same key from reusing an IV across messages.
        SecureRandom randomGen = new SecureRandom();
        randomGen.nextBytes(arrIv);

        SecretKeySpec aesKey = new SecretKeySpec(sessionKey, "AES");
        int cipherLen;
        try {
            Cipher cipherObj = Cipher.getInstance("AES/GCM/NoPadding");
            cipherObj.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(this.getTagLength() << 3, arrIv));
            // Writes after the IV slot; for 100 input bytes this returns 116 (ciphertext plus
            // tag), and 116 + 12 matches the expected 128.
            cipherLen = cipherObj.doFinal(data, start, numDataBytes, cipher, offset + iIvLength);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException | InvalidKeyException
                | InvalidAlgorithmParameterException | UnsupportedOperationException | IllegalStateException
                | IllegalBlockSizeException | BadPaddingException | ShortBufferException ex) {
            Log.e(TAG, "encrypt fail:" + ex.getMessage());
            return -1;
        }
        if (cipherLen + iIvLength != encryptLen) {
            Log.e(TAG, "cipherLen=" + cipherLen + " encryptLen=" + encryptLen);
            return -1;
        }
        try {
            // The nonce is copied in last, only after encryption has filled the rest of the block.
            System.arraycopy(arrIv, 0, cipher, offset, iIvLength);
        } catch (IndexOutOfBoundsException | ArrayStoreException ex) {
            Log.e(TAG, "encrypt copy fail:" + ex.getMessage());
            return -1;
        }
        return encryptLen;
    }


    /**
     * return failure flag and clear it
     *
     * @return failure flag
     */
    public boolean takeFailure() {
        // Atomically reads and clears the flag, so each recorded failure is reported to one caller
        // once.
        return failure.getAndSet(false);
    }

    public final void releaseFd(int fd) {
        this.fdLock.lock();
        // A -1 from a failed acquireFd must not decrement, since it added no reference.
        if (fd < 0) {
            this.fdLock.unlock();
            return;
        }
        try {
            this.refCount.getAndDecrement();
            // A count at or below zero means no holder remains, so the descriptor and key are
            // freed here.
            if (this.refCount.get() <= 0) {
                this.releaseResources();
            }
        } finally {
            this.fdLock.unlock();
        }
    }

    /**
     * 接口方法获取总线名称
     *
     * @return 总线名称
     */
    @Override
    public String getBusName() {
        return this.busName;
    }

    /**
     * get busVersion
     *
     * @return busVersion
     */
    @Override
    public int getBusVersion() {
        return busVersion;
    }

    /**
     * get DataCache
     *
     * @return DataCache
     */
    @Override
    public ISession.IDataCache getDataCache() {
        synchronized (cacheLock) {
            return this.dataCache;
        }
    }

    /**
     * get deviceID
     *
     * @return deviceID
     */
    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * 接口方法获取Overhead
     *
     * @return Overhead
     */
    @Override
    public int getEncryptOverhead() {
        // 12 + 16 = 28 bytes that encryption adds to every payload.
        return this.getIvLength() + this.getTagLength();
    }

    /**
     * 接口方法获取文件描述符
     *
     * @return 描述符
     */
    @Override
    public FileDescriptor getFileDescriptor() {
        FileDescriptor fd = null;
        // Reads pfd without fdLock and takes no reference, so the returned descriptor can be
        // closed by another thread's releaseFd.
        if (this.pfd != null) {
            fd = this.pfd.getFileDescriptor();
        }
        return fd;
    }

    /**
     * 接口方法获取组件ID值
     *
     * @return 返回ID值
     */
    @Override
    public String getGroupId() {
        return this.groupId;
    }

    /**
     * 接口方法句柄
     *
     * @return 句柄
     */
    @Override
    public int getHandle() {
        // Only reports the number; the reference is dropped at once, so the value is not kept open
        // for the caller.
        int iRet = this.acquireFd();
        this.releaseFd(iRet);
        return iRet;
    }

    /**
     * 接口方法获取进程身份id
     *
     * @return pid
     */
    @Override
    public int getPid() {
        return pid;
    }

    /**
     * 接口方法获取路由类型
     *
     * @return Type
     */
    @Override
    public int getRouteType() {
        return this.routeType;
    }

    /**
     * 接口方法返回uid身份
     *
     * @return 返回uid身份
     */
    @Override
    public int getUid() {
        return this.uid;
    }

    public void readFromParcel(Parcel in) {
        // If no descriptor was sent, or reading or duping it fails, pfd stays null and acquireFd
        // returns -1 afterwards.
        this.pfd = null;
        try {
            // sender must writeToParcel already
            if (in.readInt() != 0) {
                ParcelFileDescriptor pfdOrigin = ParcelFileDescriptor.CREATOR.createFromParcel(in);
                try {
                    // The dup is owned by this session; the parcel's own descriptor is closed in
                    // the finally block whether or not dup succeeds.
                    this.pfd = pfdOrigin.dup();
                    Log.i(TAG, "dupfd=" + this.pfd.getFd() + ", closing readfd=" + pfdOrigin.getFd());
                } finally {
                    // close origin ParcelFileDescriptor
                    pfdOrigin.close();
                }
                // Takes the session's base reference, which keeps the descriptor open until
                // closeSession releases it.
                this.acquireFd();
            }
        } catch (IllegalStateException | IOException ex) {
            Log.e(TAG, "read or dup pfd failed");
        }
        // These reads must follow writeToParcel's order exactly, or every later field is read from
        // the wrong position.
        this.busName = in.readString();
        this.deviceId = in.readString();
        this.groupId = in.readString();
        this.busVersion = in.readInt();
        sessionKey = in.createByteArray();
        this.accepted = in.readInt() != 0;
        this.routeType = in.readInt();
        this.uid = in.readInt();
        this.pid = in.readInt();
    }


    /**
     * mark session send/recv failure
     */
    public void markFailure() {
        failure.set(true);
    }


    /**
     * 接口方法判断是否接受
     *
     * @return 是否接受
     */
    @Override
    public boolean isAccepted() {
        return this.accepted;
    }

    /**
     * 接口方法判断是否在线
     *
     * @return 是否在线
     */
    @Override
    public boolean isAlive() {
        // True while pfd exists and is open; taking and dropping a reference leaves the count as
        // it was.
        int fd = this.acquireFd();
        this.releaseFd(fd);
        return fd >= 0;
    }

    /**
     * 接口方法接受
     *
     * @param msg    msg
     * @param offset offset
     * @param length length
     * @param flags  flags
     * @return 接受
     */
    @Override
    public long recv(byte[] msg, long offset, long length, int flags) {
        // The overflow-aware range check ensures the native call only touches msg[offset, offset +
        // length).
        if (null == msg || offset < 0 || length <= 0 || offset + length <= 0
                || offset + length > msg.length) {
            return -1;
        }
        if (!this.isAlive()) {
            return -1;
        }
        int iFd = this.acquireFd();
        // Native receive on the raw descriptor; the reference held across the call keeps it open
        // meanwhile.
        long ret = DataBusSessionNative.recvDataNative(iFd, msg, offset, length, flags);
        this.releaseFd(iFd);
        if (ret < 0) {
            // A negative result sets the flag that takeFailure later reports.
            this.markFailure();
        }
        return ret;
    }

    /**
     * 接口方法发送
     *
     * @param data   数据
     * @param offset offset
     * @param flags  flags
     * @return 发送长度
     */
    @Override
    public long send(byte[] data, long offset, int flags) {
        // Here offset is the byte count: data[0, offset) is sent, so it must be positive and at
        // most data.length.
        if (null == data || offset <= 0 || offset > data.length) {
            return -1;
        }
        if (!this.isAlive()) {
            return -1;
        }
        this.sendLock.lock();
        long sendLen;
        try {
            int fd = this.acquireFd();
            sendLen = DataBusSessionNative.sendDataNative(fd, data, 0, offset, flags);
            this.releaseFd(fd);
        } finally {
            this.sendLock.unlock();
        }
        // A short or failed write counts as a session failure.
        if (sendLen != offset) {
            this.markFailure();
        }
        return sendLen;
    }

    /**
     * set DataCache
     *
     * @param dataCache dataCache
     */
    @Override
    public void setDataCache(ISession.IDataCache dataCache) {
        synchronized (cacheLock) {
            this.dataCache = dataCache;
        }
    }

    /**
     * 接口方法获取描述信息
     *
     * @return 描述信息
     */
    @Override
    public String toString() {
        // Calls acquire/release twice, once in isAlive and once in getHandle.
        return "TcpSession [fd=" + (this.isAlive() ? this.getHandle() : "null") + ", busName=" + this.busName + "]";
    }

    /**
     * 接口方法写数据
     *
     * @param out   out
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (this.pfd != null) {
            // The 1/0 marker tells readFromParcel whether a descriptor follows.
            out.writeInt(1);
            this.pfd.writeToParcel(out, flags);
        } else {
            out.writeInt(0);
        }
        out.writeString(this.busName);
        out.writeString(this.deviceId);
        out.writeString(this.groupId);
        out.writeInt(this.busVersion);
        out.writeByteArray(sessionKey);
        out.writeInt(this.accepted ? 1 : 0);
        out.writeInt(this.routeType);
        out.writeInt(this.uid);
        out.writeInt(this.pid);
    }

}
