/*
 * Implements an encrypted, sequenced channel between two devices on top of a transport send
 * method. Each outgoing payload takes a sequence from getSeq. encrypt seals it with AES-GCM,
 * packBytes puts a 16-byte header in front, and postBytes hands the packet to send. Each incoming
 * packet goes through processData, which decrypts it, drops replayed sequences using the
 * minSequence/maxSequence window and the sequenceToReceived map, then dispatches by flag to
 * session callbacks, file reassembly, the waitQueue or Wi-Fi low-latency handling. Synchronous
 * requests park a ResultWaiter keyed by sequence that an incoming ack releases. Peer fields come
 * from a JSON string via setChannelProp, and encrypt returns null until setSessionKey has supplied
 * a key.
 */
package com.hihonor.hwddmp.servicebus;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.android.net.wifi.WifiManagerEx;
import com.hihonor.hwddmp.sessionservice.DataBusClient;
import com.hihonor.hwddmp.sessionservice.IFileReceiveListener;
import com.hihonor.hwddmp.sessionservice.IFileSendListener;
import com.hihonor.hwddmp.sessionservice.SessionImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DdmpLogger;
import utils.SecurityUtils;

public abstract class Channel implements IChannel {

    /**
     * Command word carried in a flag 9 packet asking the peer to turn Wi-Fi low latency off; the
     * peer sends no reply to it.
     */
    private static final int DISABLE_LOW_LATENCY = 0xDCBA;

    /**
     * Command word carried in a flag 9 packet asking the peer to turn Wi-Fi low latency on; the
     * peer answers with a flag 1 packet holding its result code.
     */
    private static final int ENABLE_LOW_LATENCY = 0xABCD;

    public static final int INVALID_SESSION_TYPE = -1;

    /**
     * Width of the receive sequence window: once maxSequence is this far ahead of minSequence,
     * resetAllLocked may restart the window, and the same 5000 appears as a literal cap on
     * sequenceToReceived.
     */
    private static final int LOST_PACKAGE_THRESHOLD = 5000;

    /**
     * Size of each outgoing file frame buffer with the prefix included; with a 4-byte sequence
     * prefix, each data frame holds at most 511996 file bytes.
     */
    private static final int PROXY_PACKET_MAX_SIZE = 512 * 1000;

    /**
     * Value passed to ResultWaiter.awaitResponse when waiting for a sync-message ack or for the
     * peer's low-latency reply.
     */
    private static final int SEND_MSG_TIMEOUT = 20000;

    private static final int SEQUENCE_STEP = 1;

    private static final String TAG = "Channel";

    private static final int DEVICE_ID_LEN = 64;

    /**
     * Set from the optional HAS_PRIORITY key of the channel property JSON; false when the key is
     * absent.
     */
    protected boolean hasPriority;

    private int busVersion;

    private String myBusName;

    private String peerBusName;

    private String peerCert;

    private String peerDeviceId;

    private int peerPid;

    private String peerPkgName;

    private int peerUid;

    private String groupId;

    /**
     * AES key for encrypt and decrypt. setSessionKey stores a private copy, but getSessionKey
     * returns this array itself, so a holder of that reference also sees clearSessionKey zero it.
     */
    protected byte[] sessionKey;

    private boolean serverSide;

    private int routeType;

    private String myIP;

    private String peerIP;

    /**
     * Three-state switch for seqIsValid: -1 until the first packet is decrypted, then 1 if that
     * packet's header sequence matched its nonce (checking on) or 0 if not (checking off for the
     * rest of the channel's life).
     */
    private AtomicInteger checkSeqFromIV;

    /**
     * Low end of the receive window, stored as the last accepted low sequence plus one; starts at
     * 0.
     */
    private AtomicInteger minSequence;

    /**
     * One past the highest sequence accepted. Equal to minSequence when nothing is outstanding,
     * and below it after the high end has wrapped past Integer.MAX_VALUE.
     */
    private AtomicInteger maxSequence;

    /**
     * Guards minSequence, maxSequence and sequenceToReceived together so a window check and its
     * updates form one step; every method ending in Locked assumes this lock is held.
     */
    private final ReentrantLock seqLock = new ReentrantLock();

    private Context context;

    private boolean isForST;

    private int sessionType;

    /**
     * Sequences accepted inside the window ahead of its low end. A stored key always maps to true,
     * so the presence of a key alone marks a duplicate.
     */
    private final Map<Integer, Boolean> sequenceToReceived = new HashMap<Integer, Boolean>();

    private IFileSendListener sendListener;

    private IFileReceiveListener recvListener;

    /**
     * Directory that incoming file paths resolve against; null until setFileReceiveListener sets
     * it, and createFileFromFrame refuses every file while it is null or empty.
     */
    private String rootDir;

    /**
     * Returns the current outgoing sequence and advances it by one. It starts at 1 and, as
     * AtomicInteger does, wraps to Integer.MIN_VALUE after Integer.MAX_VALUE; concurrent callers
     * never get the same value.
     */
    public int getSeq() {
        return sequence.getAndAdd(SEQUENCE_STEP);
    }

    public void setIsForST(boolean isForST) {
        this.isForST = isForST;
    }

    @Override
    public boolean isForST() {
        return isForST;
    }

    public boolean hasPriority() {
        return hasPriority;
    }

    @Override
    public int getBusVersion() {
        return busVersion;
    }

    @Override
    public String getMyBusName() {
        return myBusName;
    }

    @Override
    public String getPeerDeviceId() {
        return peerDeviceId;
    }

    @Override
    public String getPeerBusName() {
        return peerBusName;
    }

    @Override
    public String getPeerPkgName() {
        return peerPkgName;
    }

    @Override
    public int getPeerPid() {
        return peerPid;
    }

    @Override
    public int getPeerUid() {
        return peerUid;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isServerSide() {
        return serverSide;
    }

    public void setServerSide(boolean serverSide) {
        this.serverSide = serverSide;
    }

    @Override
    public int getRouteType() {
        return routeType;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getMyIp() {
        return myIP;
    }

    @Override
    public String getPeerIp() {
        return peerIP;
    }

    @Override
    public String getPeerCert() {
        return peerCert;
    }

    /**
     * Raw JSON the peer fields were last parsed from; getChannelProp returns it unchanged.
     */
    private String channelProp = null;

    // Rejects duplicated or stale sequence numbers, also across int overflow.
    private boolean checkAndUpdateExpectedSeq(int recvSequence) {
        int maxSeq;
        int minSeq;
        seqLock.lock();
        try {
            minSeq = minSequence.get();
            maxSeq = maxSequence.get();
            // Full-window check: when the high end is 5000 or more past the low end,
            // resetAllLocked may move both ends to this sequence. The case chosen below still uses
            // the minSeq and maxSeq read above, not any values reset here.
            if (minSeq + LOST_PACKAGE_THRESHOLD <= maxSeq) {
                resetAllLocked(recvSequence, minSeq, maxSeq);
            }
            // Picks one of three layouts: ends equal (nothing outstanding), low below high (gaps
            // open), or low above high (high end wrapped). Example: on a fresh channel after
            // sequences 1 and 2 arrive, minSeq is 0 and maxSeq is 3, so sequence 4 takes the
            // disorder path.
            if (minSeq == maxSeq) {
                return checkNormalSeqCaseLocked(recvSequence, minSeq, maxSeq);
            } else if (minSeq < maxSeq) {
                return checkDisorderSeqCaseLocked(recvSequence, minSeq, maxSeq);
            } else if (minSeq > maxSeq) {
                return checkOverturnSeqCaseLocked(recvSequence, minSeq, maxSeq);
            }
        } finally {
            seqLock.unlock();
        }
        return false;
    }

    /**
     * Handles minSeq < maxSeq. The low end itself advances and its map entry is dropped. A
     * sequence strictly inside the window is accepted only the first time it appears, through the
     * map. One at or past the high end is recorded and extends the window. Example: with minSeq 0,
     * maxSeq 3 and 1 and 2 mapped, 2 is rejected and 5 is accepted, setting maxSeq to 6.
     */
    private boolean checkDisorderSeqCaseLocked(int recvSeq, int minSeq, int maxSeq) {
        if (recvSeq == minSeq) {
            updateMinSeqLocked(recvSeq);
            clearSeqMapLocked(recvSeq);
            return true;
        } else if (recvSeq > minSeq) {
            if (recvSeq < maxSeq) {
                return checkSeqMapLocked(recvSeq);
            } else if (recvSeq >= maxSeq) {
                putSeqMapLocked(recvSeq);
                updateMaxSeqLocked(recvSeq);
                return true;
            }
        }
        // A sequence below the low end is accepted only when maxSeq + 5000 overflows, meaning
        // maxSeq is within 5000 of Integer.MAX_VALUE. The small or negative value is then taken as
        // the sender's counter wrapping around.
        if (recvSeq < minSeq) {
            if (maxSeq + LOST_PACKAGE_THRESHOLD < maxSeq) {
                if (recvSeq < minSeq + LOST_PACKAGE_THRESHOLD) {
                    putSeqMapLocked(recvSeq);
                    updateMaxSeqLocked(recvSeq);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles minSeq == maxSeq. The expected sequence moves both ends past it with no map entry. A
     * later one opens a gap by entering the map and raising only the high end. An earlier one is
     * rejected unless maxSeq is within 5000 of Integer.MAX_VALUE. Example: with both ends at 10,
     * receiving 10 sets both to 11; receiving 15 instead sets maxSeq to 16 and leaves minSeq at
     * 10.
     */
    private boolean checkNormalSeqCaseLocked(int recvSeq, int minSeq, int maxSeq) {
        if (recvSeq == minSeq) {
            updateMinSeqLocked(recvSeq);
            updateMaxSeqLocked(recvSeq);
            return true;
        } else if (recvSeq > minSeq) {
            putSeqMapLocked(recvSeq);
            updateMaxSeqLocked(recvSeq);
            return true;
        } else if (recvSeq < minSeq) {
            if (maxSeq + LOST_PACKAGE_THRESHOLD < maxSeq) {
                if (recvSeq < maxSeq + LOST_PACKAGE_THRESHOLD) {
                    putSeqMapLocked(recvSeq);
                    updateMaxSeqLocked(recvSeq);
                    return true;
                }
            }
            DdmpLogger.info(TAG, "minSeq:" + minSeq + ", maxSeq:" + maxSeq + ", invalid recv seq:" + recvSeq);
        }
        return false;
    }

    /**
     * Handles minSeq > maxSeq, which follows the high end wrapping to a negative value. Sequences
     * above the low end or below the high end lie inside the wrapped window, so only the map
     * decides for them. A sequence between the two ends is accepted only while minSeq is within
     * 5000 of Integer.MAX_VALUE and the sequence is under maxSeq + 5000.
     */
    private boolean checkOverturnSeqCaseLocked(int recvSeq, int minSeq, int maxSeq) {
        if (recvSeq == minSeq) {
            updateMinSeqLocked(recvSeq);
            clearSeqMapLocked(recvSeq);
            return true;
        } else if (recvSeq > minSeq) {
            return checkSeqMapLocked(recvSeq);
        } else if (recvSeq < minSeq) {
            if (recvSeq < maxSeq) {
                return checkSeqMapLocked(recvSeq);
            } else if (recvSeq >= maxSeq) {
                if (minSeq + LOST_PACKAGE_THRESHOLD < minSeq) {
                    if (recvSeq < maxSeq + LOST_PACKAGE_THRESHOLD) {
                        putSeqMapLocked(recvSeq);
                        updateMaxSeqLocked(recvSeq);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Accepts a sequence the first time by recording it, and rejects a repeat because stored
     * values are always true. With 5000 entries held, every sequence reaching this check is
     * refused, new ones included.
     */
    private boolean checkSeqMapLocked(int recvSeq) {
        if (sequenceToReceived.size() >= 5000) {
            return false;
        }
        if (!sequenceToReceived.containsKey(recvSeq)) {
            sequenceToReceived.put(recvSeq, true);
            return true;
        }
        return !sequenceToReceived.get(recvSeq);
    }

    /**
     * Removes the entry for a sequence that has just become the low end, so it stops counting
     * toward the 5000 cap; a missing entry is not an error.
     */
    private void clearSeqMapLocked(int recvSeq) {
        if (sequenceToReceived.isEmpty()) {
            return;
        }
        if (sequenceToReceived.containsKey(recvSeq)) {
            sequenceToReceived.remove(recvSeq);
        }
    }

    /**
     * Records a sequence that extends the window. When the map is full the sequence is not
     * recorded, but the caller still accepts the packet and moves the high end.
     */
    private void putSeqMapLocked(int recvSeq) {
        if (sequenceToReceived.size() >= 5000) {
            return;
        }
        sequenceToReceived.put(recvSeq, true);
    }

    /**
     * Restarts the window at curRecv: both ends become curRecv + 1 and the map is emptied. This
     * happens only when the map holds exactly 5000 entries and curRecv is at or past the high end,
     * either in plain order or with the high end wrapped negative while the low end is still
     * positive.
     */
    private void resetAllLocked(int curRecv, int minSeq, int maxSeq) {
        if (sequenceToReceived.size() == 5000) {
            if ((maxSeq >= minSeq && curRecv >= maxSeq) || (minSeq > 0 && maxSeq < 0 && curRecv >= maxSeq)) {
                updateMinSeqLocked(curRecv);
                updateMaxSeqLocked(curRecv);
                sequenceToReceived.clear();
            }
        }
    }

    /**
     * Both ends store one past the given sequence, so they name the next sequence expected rather
     * than the last one seen.
     */
    private void updateMinSeqLocked(int recvSeq) {
        minSequence.set(recvSeq + 1);
    }

    private void updateMaxSeqLocked(int recvSeq) {
        maxSequence.set(recvSeq + 1);
    }

    /**
     * Splits one file into frames that share one sequence from getSeq, written as a prefix in
     * every frame so the receiver can group them. Frame 0 carries only the destination path; each
     * later frame carries file content. Returns null when the file is missing or not a regular
     * file, or when a read fails.
     */
    private List<Frame> fileToFrames(String sourcePath, String destPath) {
        File file = new File(sourcePath);
        if (!file.exists() || !file.isFile()) {
            DdmpLogger.error(TAG, "fileToFrame: file not exist");
            return null;
        }
        FileInputStream fis = null;
        List<Frame> frameList = new ArrayList<>();
        // This sequence only identifies the file inside frame payloads; sendSingleFile gives each
        // frame its own packet sequence when posting it.
        byte[] bSequence = ByteUtils.intToBytes(getSeq());
        long fileLen = file.length();
        if (bSequence.length >= PROXY_PACKET_MAX_SIZE) {
            return null;
        }
        // Frame count is the data chunks rounded up, plus one path frame. Example: a
        // 1,000,000-byte file with a 4-byte prefix is one full 511996-byte chunk and a 488004-byte
        // remainder, so 2 data frames and 3 in all; an empty file yields only the path frame.
        long frameNum = 0;
        long chunkCount = fileLen / (PROXY_PACKET_MAX_SIZE - bSequence.length);
        long l = fileLen % (PROXY_PACKET_MAX_SIZE - bSequence.length);
        if (l != 0) {
            frameNum = chunkCount + 1;
        } else {
            frameNum = chunkCount;
        }
        frameNum++;
        try {
            fis = new FileInputStream(file);
            for (int i = 0; i < frameNum; i++) {
                // Each buffer is allocated at full size, and setLength then records how many bytes
                // are valid; postBytes sends only those.
                Frame frame = new Frame(frameIndexToType(i, frameNum), PROXY_PACKET_MAX_SIZE, true);
                ByteUtils.copyArray(bSequence, 0, frame.data, 0, bSequence.length);
                // first frame
                if (i == 0) {
                    byte[] bDestPath = destPath.getBytes("UTF-8");
                    ByteUtils.copyArray(bDestPath, 0, frame.data, bSequence.length, bDestPath.length);
                    frame.setLength(bSequence.length + bDestPath.length);
                } else {
                    // Reads no more than the bytes still left in the file, so the last frame stops
                    // at end of file; fileLen is reduced by the count read actually returned.
                    int readLen = Math.min(frame.length - bSequence.length, (int) fileLen);
                    int reallyReadLen = fis.read(frame.data, bSequence.length, readLen);
                    fileLen -= reallyReadLen;
                    frame.setLength(bSequence.length + reallyReadLen);
                }
                frameList.add(frame);
            }
        } catch (IOException iE) {
            DdmpLogger.error(TAG, "FileNotFoundException in fileToFrames");
            frameList = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    DdmpLogger.error(TAG, "IOException in fileToFrames");
                }
            }
        }
        return frameList;
    }

    // 3: first frame (path), 4: middle frame, 5: last frame, 6: last frame of a two-frame file
    private int frameIndexToType(long index, long frameNum) {
        if (index == 0) {
            return 3;
        } else if (index == 1 && frameNum == 2) {
            return 6;
        } else if (index == frameNum - 1) {
            return 5;
        } else {
            return 4;
        }
    }

    /**
     * Routes a received file frame by type. The file's sequence comes from the first 4 payload
     * bytes, the prefix fileToFrames wrote, not from the packet header. Returns -1 on failure, 0
     * while a file is in progress, and 1 when writeFrame2File finishes one.
     */
    private int frameToFile(Frame frame) {
        if (frame == null) {
            return -1;
        }
        int sequence = ByteUtils.bytesToInt(frame.data);
        switch (frame.type) {
            case 3:
                return createFileFromFrame(sequence, frame);
            case 4:
            case 5:
            case 6:
                return writeFrame2File(sequence, frame);
            default:
                DdmpLogger.error(TAG, "frame type is invalid");
                return -1;
        }
    }

    /**
     * Open output streams of files being received, keyed by the sequence in their frame prefix. An
     * entry lives from the path frame until the last frame or the first write error.
     */
    private final Map<Integer, FileOutputStream> fileMap = new HashMap<Integer, FileOutputStream>();

    /**
     * Opens the destination named by a type 3 frame. The bytes after the 4-byte prefix are a UTF-8
     * path; it is joined to the root directory and must stay under it. Parent directories are
     * created, and the stream is stored in fileMap for the frames that follow.
     */
    private int createFileFromFrame(int sequence, Frame frame) {
        try {
            // create and open file
            byte[] bPath = new byte[frame.data.length - 4];
            ByteUtils.copyArray(frame.data, 4, bPath, 0, frame.data.length - 4);
            String path = new String(bPath, "UTF-8");
            if (path.length() == 0) {
                DdmpLogger.error(TAG, "frameToFile:file path is invalid");
                return -1;
            }
            String rootDir = getRootDir();
            if (rootDir == null || rootDir.length() == 0) {
                DdmpLogger.error(TAG, "frameToFile:roo dir is invalid");
                return -1;
            }
            // The path is joined with '/' before the canonical check, so a received path such as
            // ../x resolves outside rootDir and is refused below.
            path = rootDir + "/" + path;
            // A path ending in a separator names a directory, which cannot be opened for writing
            // as a file.
            if (path.endsWith(File.separator)) {
                DdmpLogger.error(TAG, "frameToFile:root dir is invalid");
                return -1;
            }
            File parentFile;
            File destFile = new File(path);
            // the received path must stay inside the root dir
            if (!destFile.getCanonicalPath().startsWith(new File(rootDir).getCanonicalPath() + File.separator)) {
                DdmpLogger.error(TAG, "frameToFile:file path is invalid");
                return -1;
            }
            parentFile = destFile.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    DdmpLogger.error(TAG, "frameToFile:create dir failed");
                    return -1;
                }
            }
            // Only the createNewFile result is logged; the FileOutputStream below creates the file
            // anyway if it still does not exist.
            if (!destFile.isFile()) {
                DdmpLogger.info(TAG, "frameToFile:create new file :" + path + "," + destFile.createNewFile());
            }
            // Opened in truncate mode, so an existing file's old content is replaced by the new
            // data.
            FileOutputStream fos = new FileOutputStream(destFile, false);
            fileMap.put(sequence, fos);
        } catch (IOException e) {
            DdmpLogger.error(TAG, "FileNotFoundException in createFileFromFrame");
            // Removes any stream stored for this sequence, so later data frames for it find none
            // and are refused.
            fileMap.remove(sequence);
            return -1;
        }
        return 0;
    }

    /**
     * Appends a data frame's payload, skipping the 4-byte prefix, to the stream opened for its
     * sequence. A type 5 or 6 frame ends the file: its stream is removed and closed, and 1 is
     * returned. A middle frame returns 0 and leaves the stream open. A write error removes and
     * closes the stream and returns -1.
     */
    private int writeFrame2File(int sequence, Frame frame) {
        FileOutputStream fos = fileMap.get(sequence);
        if (fos == null) {
            DdmpLogger.error(TAG, "frameToFile: file path not received");
            return -1;
        }
        try {
            fos.write(frame.data, 4, frame.data.length - 4);
            if (frame.type == 5 || frame.type == 6) {
                fileMap.remove(sequence);
                return 1;
            }
            return 0;
        } catch (IOException e) {
            DdmpLogger.error(TAG, "IOException in writeFrame2File:" + e);
            fileMap.remove(sequence);
        } finally {
            try {
                // Closes the stream only when the file is complete or the stream was dropped after
                // an error; a middle frame keeps it open for the next frame.
                if (frame.type == 5 || frame.type == 6 || !fileMap.containsKey(sequence)) {
                    fos.close();
                }
            } catch (IOException e) {
                DdmpLogger.error(TAG, "IOException in writeFrame2File:" + e);
            }
        }
        return -1;
    }

    /**
     * Posts every frame of one file in order, each under a new packet sequence and the flag for
     * its position. Stops at the first failed post and returns that error; frames already posted
     * are not recalled.
     */
    private int sendSingleFile(String srcFile, String destFile) {
        if (srcFile == null || srcFile.length() == 0 || destFile == null || destFile.length() == 0) {
            DdmpLogger.error(TAG, "sendBytes: invalid param");
            return -1;
        }
        List<Frame> frameList = fileToFrames(srcFile, destFile);
        if (frameList == null || frameList.size() == 0) {
            DdmpLogger.error(TAG, "sendSingleFile:yyz-2 file to frame failed");
            return -1;
        }
        for (int i = 0; i < frameList.size(); i++) {
            int seq = getSeq();
            // Recomputing the type from the list size yields the same value fileToFrames gave the
            // frame.
            int flag = frameIndexToType(i, frameList.size());
            int ret = postBytes(frameList.get(i).data, 0, frameList.get(i).length, seq, flag);
            if (ret < 0) {
                DdmpLogger.error(TAG, "sendFile: postBytes failed");
                return ret;
            }
        }
        return 0;
    }

    /**
     * Serialises names as repeated records: 4-byte index, 4-byte UTF-8 length, then the UTF-8
     * bytes. The work buffer is oversized and the result is trimmed to the bytes written. Example:
     * one name "a/b.txt" yields 4 + 4 + 7 = 15 bytes.
     */
    private byte[] fileList2Buffer(List<String> fileList) {
        if (fileList == null || fileList.size() == 0) {
            DdmpLogger.error(TAG, "fileList2Buffer: invalid param");
            return null;
        }
        int totalLength = 0;
        for (int i = 0; i < fileList.size(); i++) {
            totalLength += fileList.get(i).getBytes(StandardCharsets.UTF_8).length;
        }
        byte[] buffer = new byte[totalLength * 2 + fileList.size() * 8];
        int len = 0;
        try {
            for (int i = 0; i < fileList.size(); i++) {
                byte[] index = ByteUtils.intToBytes(i);
                byte[] curFile = fileList.get(i).getBytes("UTF-8");
                byte[] fileLen = ByteUtils.intToBytes(curFile.length);
                ByteUtils.copyArray(index, 0, buffer, len, index.length);
                len += index.length;
                ByteUtils.copyArray(fileLen, 0, buffer, len, fileLen.length);
                len += fileLen.length;
                ByteUtils.copyArray(curFile, 0, buffer, len, curFile.length);
                len += curFile.length;
            }
        } catch (UnsupportedEncodingException iE) {
            DdmpLogger.error(TAG, "UnsupportedEncodingException in fileList2Buffer");
            return null;
        }
        byte[] out = new byte[len];
        ByteUtils.copyArray(buffer, 0, out, 0, len);
        return out;
    }

    /**
     * Parses the records fileList2Buffer writes; the index field is read but not checked. Each
     * record needs a full 8-byte header and a length that fits in the bytes left, or the whole
     * list is rejected with null.
     */
    private List<String> buffer2FileList(byte[] buf) {
        List<String> fileList = new ArrayList<>();
        if (buf == null || buf.length == 0) {
            DdmpLogger.error(TAG, "buffer2FileList: invalid param");
            return null;
        }
        int len = 0;
        try {
            while (len < buf.length) {
                if (buf.length - len < 8) {
                    DdmpLogger.error(TAG, "buffer2FileList: truncated entry header");
                    return null;
                }
                byte[] index = new byte[4];
                ByteUtils.copyArray(buf, len, index, 0, 4);
                len += 4;
                byte[] fileLen = new byte[4];
                ByteUtils.copyArray(buf, len, fileLen, 0, 4);
                int curFileLen = ByteUtils.bytesToInt(fileLen);
                len += 4;
                if (curFileLen < 0 || curFileLen > buf.length - len) {
                    DdmpLogger.error(TAG, "buffer2FileList: invalid file name length " + curFileLen);
                    return null;
                }
                byte[] curFile = new byte[curFileLen];
                ByteUtils.copyArray(buf, len, curFile, 0, curFileLen);
                len += curFileLen;
                String file = new String(curFile, "UTF-8");
                fileList.add(file);
            }
        } catch (UnsupportedEncodingException iE) {
            DdmpLogger.error(TAG, "UnsupportedEncodingException in fileList2Buffer");
            return null;
        }
        return fileList;
    }

    /**
     * Reports an acked send through the session callback chosen by the session's own flag value;
     * these flag values differ from packet flags. An unknown value is only logged.
     */
    private void onSendResult(SessionImpl session, int sequence, int ret) {
        switch (session.getFlags()) {
            case 1:
                session.onSendMessageResult(sequence, ret);
                break;
            case 2:
                session.onSendBytesResult(sequence, ret);
                break;
            case 8:
                session.onSendCommandResult(sequence, ret);
                break;
            case 16:
                session.onSendAudioResult(sequence, ret);
                break;
            case 32:
                session.onSendVideoResult(sequence, ret);
                break;
            case 64:
                session.onSendStreamResult(sequence, ret);
                break;
            default:
                DdmpLogger.error(TAG, "onSendResult: getFlags invaild, channelId=" + session.getChannelId()
                        + " flag=" + session.getFlags());
            }
    }

    /**
     * Stores the receive directory and the listener used for file frames and the flag 7 file list;
     * always returns true.
     */
    @Override
    public boolean setFileReceiveListener(IFileReceiveListener listener, String dir) {
        DdmpLogger.info(TAG, "setFileReceiveListener: use not file channel");
        rootDir = dir;
        recvListener = listener;
        return true;
    }

    @Override
    public String getRootDir() {
        DdmpLogger.info(TAG, "getRootDir: use not file channel");
        return rootDir;
    }

    /**
     * Stores the listener, yet returns false to the caller.
     */
    @Override
    public boolean setFileSendListener(IFileSendListener listener) {
        DdmpLogger.info(TAG, "setFileSendListener: use not file channel");
        sendListener = listener;
        return false;
    }

    @Override
    public IFileSendListener getFileSendListener() {
        DdmpLogger.info(TAG, "getFileSendListener: use not file channel");
        return sendListener;
    }

    @Override
    public IFileReceiveListener getFileReceiveListener() {
        DdmpLogger.info(TAG, "getFileReceiveListener: use not file channel");
        return recvListener;
    }

    /**
     * One file frame: its type code, the count of valid bytes, and the buffer. With flag false no
     * buffer is allocated and the caller must set data, as processData does with the decrypted
     * payload.
     */
    public class Frame {
        public int type;

        public int length;

        public byte[] data;

        public Frame(int t, int len, boolean flag) {
            type = t;
            length = len;
            if (flag) {
                data = new byte[len];
            }
        }

        public void setLength(int len) {
            length = len;
        }
    }

    /**
     * Waiters for replies, keyed by the sequence of the request each awaits; every access
     * synchronises on this map.
     */
    private final Map<Integer, ResultWaiter> waitQueue = new HashMap<Integer, ResultWaiter>();

    /**
     * Outgoing sequence counter that getSeq reads and advances.
     */
    private AtomicInteger sequence;

    /**
     * Starts with no peer data, no key, route type 0 and an invalid session type. Outgoing
     * sequences begin at 1, the receive window begins at 0, and sequence checking against the
     * nonce is undecided (-1).
     */
    public Channel() {
        peerDeviceId = null;
        peerPkgName = null;
        peerBusName = null;
        peerUid = -1;
        peerPid = -1;
        myBusName = null;
        groupId = null;
        sessionKey = null;
        serverSide = false;
        routeType = 0;
        myIP = null;
        peerIP = null;
        sequence = new AtomicInteger(1);
        checkSeqFromIV = new AtomicInteger(-1);
        minSequence = new AtomicInteger(0);
        maxSequence = new AtomicInteger(0);
        context = null;
        isForST = false;
        sessionType = INVALID_SESSION_TYPE;
    }

    // Encrypts the payload and prepends a 16 byte header: magic, sequence, flags, length.
    private ByteBuffer packBytes(byte[] buffer, int offset, int byteCount, int sequence, int flags) {
        // Rejects empty payloads, payloads over 4 MiB (4194304 bytes), and ranges past the buffer
        // end; the byteCount + offset <= 0 test catches int overflow of the sum.
        if (buffer == null || offset < 0 || byteCount <= 0 || byteCount > 4 * 1024 * 1024
                || byteCount + offset <= 0 || byteCount + offset > buffer.length) {
            DdmpLogger.error(TAG, "packBytes: invalid param");
            return null;
        }
        byte[] data = encrypt(buffer, offset, byteCount, sequence);
        if (data == null) {
            DdmpLogger.error(TAG, "packBytes: encryt failed");
            return null;
        }
        // Header fields are written little-endian, and the encrypted data is copied into the
        // backing array right after the 16 header bytes. Example: 100 payload bytes encrypt to 12
        // + 100 + 16 = 128 bytes, giving a 144-byte packet.
        ByteBuffer packet = ByteBuffer.allocate(data.length + 16);
        packet.order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(0xBABEFACE);
        packet.putInt(sequence);
        packet.putInt(flags);
        packet.putInt(data.length);
        System.arraycopy(data, 0, packet.array(), 16, data.length);
        return packet;
    }

    /**
     * Packs and sends one packet; the parameter named channelId is the packet sequence written
     * into the header. Returns 0 when send reports the whole packet written, otherwise the value
     * send returned.
     */
    private int postBytes(byte[] buffer, int offset, int byteCount, int channelId, int flags) {
        if (buffer == null || buffer.length == 0 || offset < 0 || byteCount < 0
                || byteCount + offset <= 0 || byteCount + offset > buffer.length) {
            DdmpLogger.error(TAG, "postBytes: invalid param");
            return -1;
        }
        ByteBuffer bByteCount = packBytes(buffer, offset, byteCount, channelId, flags);
        if (bByteCount == null) {
            DdmpLogger.error(TAG, "postBytes: packBytes failed");
            return -1;
        }
        byte[] data = bByteCount.array();
        // The priority given to the transport follows from the packet flag; see flagsToPriority.
        long sent = send(data, 0, data.length, flagsToPriority(flags));
        if (sent != data.length) {
            DdmpLogger.error(TAG, "postBytes: send " + data.length + " ret=" + sent);
            return (int) sent;
        }
        DdmpLogger.debug(TAG, "postBytes: send seq=" + channelId + " len=" + data.length + " succ");
        return 0;
    }

    /**
     * Handles one received packet: decrypts the payload at offset using the header sequence,
     * filters replays, and dispatches the plain bytes by flag. Returns -1 when decryption, a file
     * frame or the file list fails, and 0 otherwise, including for dropped duplicates and unknown
     * flags.
     */
    public int processData(SessionImpl session, byte[] buffer, int offset, Packet packet) {
        int byteCount = packet.getDataLength();
        int channelId = packet.getChannelId();
        buffer = decrypt(buffer, offset, byteCount, channelId);
        if (buffer == null) {
            DdmpLogger.error(TAG, "processData: decrypt failed");
            return -1;
        }
        int flags = packet.getFlags();
        // Acks skip the replay window because they carry the sequence of this side's own request,
        // not a new value from the peer's counter.
        if (flags != 1) {
            if (!checkAndUpdateExpectedSeq(channelId)) {
                // A duplicate returns 0, the same value as a delivered packet.
                DdmpLogger.error(TAG, "duplicated! recv=" + channelId + ",minSeq=" + minSequence.get() + ",maxSeq =" + maxSequence.get());
                return 0;
            }
        }

        switch (flags) {
            case 0: // bytes
                // Bytes, async messages, commands, audio and video are acked only on ST channels
                // with route type 3, where the matching sender returned its sequence for later
                // matching in onSendResult.
                if (isForST() && session.getRouteType() == 3) {
                    sendAck(channelId);
                }
                session.onBytesReceived(buffer);
                break;
            case 1: // ack
                // An ack reports the send result on ST route 3 and also wakes any waiter
                // registered for its sequence, whatever the payload holds.
                if (isForST() && session.getRouteType() == 3) {
                    onSendResult(session, channelId, 0);
                }
                setPendingPacket(channelId, buffer);
                break;
            case 2: // sync message
                // Sync messages are always acked, because the sender blocks in sendMessage until
                // an ack holding its own sequence arrives.
                sendAck(channelId);
                session.onMessageReceived(buffer);
                break;
            case 3:
            case 4:
            case 5:
            case 6: // file frames
                // The frame wraps the decrypted buffer directly, so its length is the plaintext
                // length.
                Frame frame = new Frame(flags, buffer.length, false);
                frame.data = buffer;
                // Only -1 counts as failure; the 1 returned when a file completes counts as
                // success.
                if (frameToFile(frame) == -1) {
                    return -1;
                }
                break;
            case 7: // file list
                List<String> fileList = buffer2FileList(buffer);
                // The list of destination paths arrives after every file of a sendFile call, and
                // is passed on only if a receive listener is set.
                if (fileList == null || fileList.size() == 0) {
                    DdmpLogger.error(TAG, "processData:can not receive file list");
                    return -1;
                }
                if (recvListener != null) {
                    String[] arr = fileList.toArray(new String[0]);
                    DdmpLogger.info(TAG, "processData: receive filelist:" + fileList.toString());
                    recvListener.onReceiveFileFinished(session, arr);
                }
                break;
            case 8: // async message
                if (isForST() && session.getRouteType() == 3) {
                    sendAck(channelId);
                }
                session.onMessageReceived(buffer);
                break;
            case 9: // wifi low latency setting
                // Low-latency requests are answered by processSetLowLatencyMsg with its own flag 1
                // packet, not by sendAck.
                processSetLowLatencyMsg(channelId, buffer);
                break;
            case 10: // command
                if (isForST() && session.getRouteType() == 3) {
                    sendAck(channelId);
                }
                session.onCommandReceived(buffer);
                break;
            case 11: // audio
                if (isForST() && session.getRouteType() == 3) {
                    sendAck(channelId);
                }
                session.onAudioReceived(buffer);
                break;
            case 12: // video
                if (isForST() && session.getRouteType() == 3) {
                    sendAck(channelId);
                }
                session.onVideoReceived(buffer);
                break;
            default:
                DdmpLogger.error(TAG, "processData: unkowned flag:" + flags);
                break;
        }

        return 0;

    }

    /**
     * Wakes every pending waiter with a null response, which its sender treats as a lost or
     * timed-out reply, then empties the map.
     */
    public void clearWaitQueue() {
        synchronized (waitQueue) {
            Iterator<Map.Entry<Integer, ResultWaiter>> iter = waitQueue.entrySet().iterator();
            while (iter.hasNext()) {
                ResultWaiter waiter = iter.next().getValue();
                if (waiter != null) {
                    waiter.setResponse(null);
                }
            }
            waitQueue.clear();
        }
    }

    /**
     * Overwrites the key bytes in place; the array stays referenced, so getSessionKey still
     * returns it afterwards.
     */
    public void clearSessionKey() {
        if (sessionKey != null) {
            DdmpLogger.error(TAG, "clearSessionKey");
            java.util.Arrays.fill(sessionKey, (byte) 0);
        }
    }

    /**
     * Replies under the received sequence with a flag 1 packet whose 4-byte payload is that same
     * sequence; sendMessage checks the payload against the sequence it sent.
     */
    private int sendAck(int sequence) {
        byte[] bSequence = ByteUtils.intToBytes(sequence);
        int ret = postBytes(bSequence, 0, bSequence.length, sequence, 1);
        if (ret < 0) {
            DdmpLogger.error(TAG, "sendAck: failed seq = " + sequence);
        }
        return ret;
    }

    /**
     * Sends the destination names under a fresh sequence with flag 7. Returns -1 when the list
     * cannot be serialised, otherwise the result of postBytes.
     */
    private int sendFileList(List<String> fileList) {
        byte[] data = fileList2Buffer(fileList);
        if (data == null) {
            return -1;
        }
        int sequence = getSeq();
        int ret = postBytes(data, 0, data.length, sequence, 7);
        if (ret < 0) {
            DdmpLogger.error(TAG, "sendFileList: postBytes failed");
            return ret;
        }
        return ret;
    }

    /**
     * Hands data to the waiter for a sequence and removes that waiter. Senders call it with null
     * to drop their own waiter after a failure or timeout; a sequence with no waiter is only
     * logged.
     */
    public void setPendingPacket(int sequence, byte[] data) {
        boolean flag = false;
        synchronized (waitQueue) {
            ResultWaiter waiter = waitQueue.get(sequence);
            if (waiter != null) {
                waiter.setResponse(data);
                waitQueue.remove(sequence);
                flag = true;
            }
        }
        DdmpLogger.debug(TAG, "setPendingPacket seq=" + sequence + " ok=" + flag);
    }

    /**
     * Registers a new waiter for a sequence. Returns null when the channel is not alive or a
     * waiter for that sequence already exists, so at most one request waits per sequence.
     */
    public ResultWaiter getPendingPacket(int sequence) {
        if (!isAlive()) {
            DdmpLogger.error(TAG, "getPendingPacket failed, conn not alive");
            return null;
        }
        ResultWaiter waiter = null;
        synchronized (waitQueue) {
            waiter = waitQueue.get(sequence);
            if (waiter != null) {
                return null;
            }

            waiter = new ResultWaiter(sequence);
            waitQueue.put(sequence, waiter);
        }
        return waiter;
    }

    /**
     * Sends the whole buffer as flag 0 data. On ST route 3 success returns the packet sequence,
     * which the later ack reports through onSendResult; otherwise it returns the postBytes result.
     */
    @Override
    public int sendBytes(byte[] buffer) {
        int sequence = getSeq();
        int ret = postBytes(buffer, 0, buffer.length, sequence, 0);
        if (ret < 0) {
            DdmpLogger.error(TAG, "sendBytes: postBytes failed");
            return ret;
        }
        if (isForST() && getRouteType() == 3) {
            return sequence;
        }
        return ret;
    }

    /**
     * Sends with flag 11 and returns the postBytes result, never the sequence, even on ST route 3.
     */
    @Override
    public int sendAudio(byte[] buffer) {
        int sequence = getSeq();
        int ret = postBytes(buffer, 0, buffer.length, sequence, 11);
        if (ret < 0) {
            DdmpLogger.error(TAG, "sendBytes: postBytes failed");
            return ret;
        }
        return ret;
    }

    /**
     * Sends with flag 12 and returns the postBytes result, never the sequence, even on ST route 3.
     */
    @Override
    public int sendVideo(byte[] buffer) {
        int sequence = getSeq();
        int ret = postBytes(buffer, 0, buffer.length, sequence, 12);
        if (ret < 0) {
            DdmpLogger.error(TAG, "sendBytes: postBytes failed");
            return ret;
        }
        return ret;
    }

    /**
     * Sends a slice of the buffer as flag 0 data after checking the slice lies inside the buffer;
     * success returns the sequence on ST route 3 and 0 otherwise.
     */
    @Override
    public int sendBytes(byte[] buffer, int offset, int byteCount) {
        if (buffer == null || buffer.length == 0 || offset < 0 || byteCount < 0 || byteCount + offset <= 0
                || byteCount + offset > buffer.length) {
            DdmpLogger.error(TAG, "sendBytes: invalid param");
            return -1;
        }
        int channelId = getSeq();
        int ret = postBytes(buffer, offset, byteCount, channelId, 0);
        if (ret < 0) {
            DdmpLogger.error(TAG, "sendBytes: postBytes failed");
            return ret;
        }
        if (isForST() && getRouteType() == 3) {
            return channelId;
        }
        return 0;
    }

    /**
     * Sends with flag 10, returning the sequence on ST route 3 so the ack can be matched, and the
     * postBytes result otherwise.
     */
    @Override
    public int sendCommand(byte[] data) {
        int sequence = getSeq();
        int ret = postBytes(data, 0, data.length, sequence, 10);
        if (ret < 0) {
            DdmpLogger.error(TAG, "sendCommand: postBytes failed");
            return ret;
        }
        if (isForST() && getRouteType() == 3) {
            return sequence;
        }
        return ret;
    }

    /**
     * Sends each source file to its paired destination in order, then the destination list with
     * flag 7. A failed file does not stop the rest. The return value is the sum of every per-file
     * result plus the list result; for example, two files failing with -1 and a sent list give -2.
     */
    @Override
    public int sendFile(List<String> fileSrc, List<String> fileDest) {
        if (fileSrc == null || fileSrc.size() == 0 || fileDest == null || fileDest.size() == 0) {
            DdmpLogger.error(TAG, "fileList2Buffer: invalid param");
            return -1;
        }
        if (fileSrc.size() != fileDest.size()) {
            DdmpLogger.error(TAG, "fileList2Buffer: source and destination FileList not equal");
            return -1;
        }
        // At most 500 files per call.
        if (fileSrc.size() > 500) {
            DdmpLogger.error(TAG, "sendFile: A maximum of 500 files can be sent at a time");
            return -1;
        }

        int ret = 0;
        for (int i = 0; i < fileSrc.size(); i++) {
            int result = sendSingleFile(fileSrc.get(i), fileDest.get(i));
            ret += result;
        }
        return ret + sendFileList(fileDest);
    }

    /**
     * Route type 8 hands the message to DataBusClient with the peer device id and skips this
     * channel's framing. Async messages go out with flag 8. Sync messages use flag 2 and block
     * until the peer's ack arrives or the wait ends.
     */
    @Override
    public int sendMessage(byte[] buffer, boolean isSync) {
        if (routeType == 8) {
            return DataBusClient.getInstance().sendThirdDevMessage(getChannelId(), buffer, peerDeviceId);
        }
        int sequence = getSeq();
        if (!isSync) {
            int ret = postBytes(buffer, 0, buffer.length, sequence, 8);
            if (ret < 0) {
                DdmpLogger.error(TAG, "sendMessage:FLAG_ASYNC_MESSAGE postBytes failed");
                return ret;
            }
            if (isForST() && getRouteType() == 3) {
                return sequence;
            }

            return ret;
        }
        // The waiter is registered before the packet is posted, so an ack that arrives at once
        // still finds it.
        ResultWaiter waiter = getPendingPacket(sequence);
        if (waiter == null) {
            DdmpLogger.error(TAG, "sendMessage: getPendingPacket failed");
            return -1;
        }

        int ret = postBytes(buffer, 0, buffer.length, sequence, 2);
        if (ret < 0) {
            setPendingPacket(sequence, null);
            DdmpLogger.error(TAG, "sendMessage: postBytes failed");
            return ret;
        }
        byte[] data = waiter.awaitResponse(SEND_MSG_TIMEOUT);
        if (data == null) {
            setPendingPacket(sequence, null);
            DdmpLogger.error(TAG, "sendMessage: getData failed, message lost or timeout");
            return -1;
        }
        // The ack payload must echo the sent sequence; a mismatch fails even though the waiter has
        // already been released.
        int reply = ByteUtils.bytesToInt(data);
        if (reply != sequence) {
            DdmpLogger.error(TAG, "sendMessage: invalid ack = " + reply + ", send seq = " + sequence);
            return -1;
        }
        return ret;
    }

    @Deprecated
    public String toSecurityDeviceId(String originId) {
        return SecurityUtils.toSecurityId(originId);
    }

    /**
     * Stores the JSON and parses it, discarding the parse result. After a bad string, channelProp
     * still holds that string while the peer fields keep whatever values were assigned before the
     * failing key.
     */
    public void setChannelProp(String prop) {
        channelProp = prop;
        unpackChannelProp();
    }

    public String getChannelProp() {
            return channelProp;
    }

    /**
     * PEER_DEVICE_ID, PEER_UID, PEER_PID, MY_BUS_NAME, GROUP_ID, BUS_VERSION and ROUTE_TYPE are
     * required; a missing one throws, and the method returns -1. The other keys default to an
     * empty string or false. Fields are assigned in order, so a failure partway leaves the earlier
     * ones updated.
     */
    public int unpackChannelProp() {
        if (TextUtils.isEmpty(channelProp)) {
            DdmpLogger.error(TAG, "unpackChannelProp: invalid channelProp");
            return -1;
        }
        try {
            JSONObject json = new JSONObject(channelProp);
            peerDeviceId = json.getString("PEER_DEVICE_ID");
            peerPkgName = json.optString("PEER_PKG_NAME", "");
            peerBusName = json.optString("PEER_BUS_NAME", "");
            peerUid = json.getInt("PEER_UID");
            peerPid = json.getInt("PEER_PID");
            peerCert = json.optString("PEER_CERT", "");
            myBusName = json.getString("MY_BUS_NAME");
            groupId = json.getString("GROUP_ID");
            busVersion = json.getInt("BUS_VERSION");
            routeType = json.getInt("ROUTE_TYPE");
            myIP = json.optString("MY_IP", "");
            peerIP = json.optString("PEER_IP", "");
            hasPriority = json.optBoolean("HAS_PRIORITY", false);
            return 0;
        } catch (JSONException e) {
            DdmpLogger.error(TAG, "unpackChannelProp:" + e.getMessage());
        }
        return -1;
    }

    /**
     * Keeps a copy of the key, so later changes to the caller's array do not reach this channel; a
     * null key is logged and leaves the old key in place.
     */
    public void setSessionKey(byte[] sessionKey) {
        if (sessionKey == null) {
            DdmpLogger.error(TAG, "setSessionKey null");
            return;
        }
        this.sessionKey = new byte[sessionKey.length];
        System.arraycopy(sessionKey, 0, this.sessionKey, 0, sessionKey.length);
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Allowed only for route types 1 and 2. Enabling asks the peer first and stops if the peer
     * fails, then enables locally and sends the peer a disable request if the local step fails.
     * Disabling tells the peer without waiting and returns only the local result.
     */
    @Override
    public int setWifiLowLatencyMode(boolean enable) {
        if (routeType != 2 && routeType != 1) {
            DdmpLogger.error(TAG, "setWifiLowLatencyMode: route type is " + routeType);
            return -1;
        }

        if (enable) {
            int res = setRemoteWifiLowLatencyMode(true);
            if (res != 0) {
                return -1;
            }
            res = WifiManagerEx.setWifiLowLatencyMode(context, true);
            if (res != 0) {
                setRemoteWifiLowLatencyMode(false);
            }
            DdmpLogger.warn(TAG, "setWifiLowLatencyMode: enable wifi low latency, ret = " + res);
            return res;
        } else {
            setRemoteWifiLowLatencyMode(false);
            int res = WifiManagerEx.setWifiLowLatencyMode(context, false);
            DdmpLogger.info(TAG, "setWifiLowLatencyMode: disable wifi low latency, ret = " + res);
            return res;
        }
    }

    /**
     * Disabling posts the command and returns 0 even if posting fails. Enabling registers a
     * waiter, posts the enable word with flag 9 and waits. The peer's flag 1 reply carries its
     * local result code, and any value other than 0 counts as failure.
     */
    private int setRemoteWifiLowLatencyMode(boolean enable) {
        int sequence = getSeq();
        if (!enable) {
            int ret = postBytes(ByteUtils.intToBytes(DISABLE_LOW_LATENCY), 0, 4, sequence, 9);
            if (ret < 0) {
                DdmpLogger.error(TAG, "setRemoteWifiLowLatencyMode: disable remote device low latency failed");
            }
            return 0;
        }
        ResultWaiter waiter = getPendingPacket(sequence);
        if (waiter == null) {
            DdmpLogger.error(TAG, "setRemoteWifiLowLatencyMode: getPendingPacket failed");
            return -1;
        }

        int ret = postBytes(ByteUtils.intToBytes(ENABLE_LOW_LATENCY), 0, 4, sequence, 9);
        if (ret < 0) {
            setPendingPacket(sequence, null);
            DdmpLogger.error(TAG, "setRemoteWifiLowLatencyMode: postBytes failed");
            return -1;
        }

        byte[] data = waiter.awaitResponse(SEND_MSG_TIMEOUT);
        if (data == null) {
            setPendingPacket(sequence, null);
            DdmpLogger.error(TAG, "setRemoteWifiLowLatencyMode: getData failed, message lost or timeout");
            return -1;
        }

        int res = ByteUtils.bytesToInt(data);
        if (res != 0) {
            DdmpLogger.error(TAG, "setRemoteWifiLowLatencyMode: enable remote device low latency failed " + res);
            return -1;
        }

        return 0;
    }

    /**
     * Applies a peer's request locally. For enable, the local result goes back under the request's
     * sequence with flag 1, which releases the requester's waiter. Disable gets no reply, and any
     * other word is only logged.
     */
    private void processSetLowLatencyMsg(int sequence, byte[] data) {
        int setting = ByteUtils.bytesToInt(data);
        if (setting == ENABLE_LOW_LATENCY) {
            int res = WifiManagerEx.setWifiLowLatencyMode(context, true);
            int ret = postBytes(ByteUtils.intToBytes(res), 0, 4, sequence, 1);
            if (ret < 0) {
                DdmpLogger.error(TAG, "processSetLowLatencyMsg: failed seq = " + sequence  + ", reply = " + res);
            }
            DdmpLogger.warn(TAG, "processSetLowLatencyMsg: enable wifi low latency, ret = " + res);
        } else if (setting == DISABLE_LOW_LATENCY) {
            int res = WifiManagerEx.setWifiLowLatencyMode(context, false);
            DdmpLogger.info(TAG, "processSetLowLatencyMsg: disable wifi low latency, ret = " + res);
        } else {
            DdmpLogger.error(TAG, "processSetLowLatencyMsg: unknown cmd =  " + setting);
        }
    }

    /**
     * AES-GCM nonce length in bytes.
     */
    private int getGcmNonceLength() {
        return 12;
    }

    /**
     * GCM tag length in bytes; multiplied by 8 for GCMParameterSpec, which takes the length in
     * bits.
     */
    private int getGcmMacLength() {
        return 16;
    }

    /**
     * Bytes encrypt adds to a payload: 12 nonce plus 16 tag, 28 in all.
     */
    @Override
    public int getEncryptOverhead() {
        return getGcmNonceLength() + getGcmMacLength();
    }

    /**
     * Compares the header sequence with the integer bytesToInt reads from the nonce. The first
     * decrypted packet decides for the rest of the channel's life: a match turns checking on, a
     * mismatch turns it off. With checking on, the value may match in either byte order.
     */
    private boolean seqIsValid(int seq, byte[] nonce) {
        int isValidSeq = checkSeqFromIV.get();
        if (isValidSeq < 0) {
            int seqFromIV = ByteUtils.bytesToInt(nonce);
            if (seq != seqFromIV) {
                checkSeqFromIV.set(0);
                DdmpLogger.warn(TAG, "disable check,seq:" + seq + ",seqFromIV:" + seqFromIV);
            } else {
                checkSeqFromIV.set(1);
            }
            return true;
        } else if (isValidSeq > 0) {
            int seqFromIV0 = ByteUtils.bytesToInt(nonce);
            int seqFromIV1 = ByteUtils.swapIntByteOrder(seqFromIV0);
            if (seq != seqFromIV0 && seq != seqFromIV1) {
                DdmpLogger.error(TAG, "seq is invalid,seq:" + seq + ",seqFromIV:" + seqFromIV0);
                return false;
            }
        }
        return true;
    }

    /**
     * Produces the nonce followed by ciphertext and tag, using AES/GCM with the session key. The
     * nonce starts random, then fillIntBytes writes the sequence into it so the receiver's
     * seqIsValid can compare it with the header. Returns null on a bad range, a missing key or any
     * cipher failure.
     */
    @Override
    public byte[] encrypt(byte[] in, int inOffset, int inLen, int seq) {
        if (in == null || inOffset < 0 || inLen <= 0 || inOffset + inLen > in.length) {
            DdmpLogger.error(TAG, "encrypt: invalid parameter!");
            return null;
        }

        byte[] nonce = new byte[getGcmNonceLength()];
        byte[] out;
        new SecureRandom().nextBytes(nonce);
        ByteUtils.fillIntBytes(seq, nonce);
        if (sessionKey == null) {
            DdmpLogger.error(TAG, "sessionKey is null");
            return null;
        }
        SecretKeySpec secretKey = new SecretKeySpec(sessionKey, "AES");

        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(getGcmMacLength() * 8, nonce));

            out = cipher.doFinal(in, inOffset, inLen);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException | InvalidKeyException
                | InvalidAlgorithmParameterException | UnsupportedOperationException | IllegalStateException
                | IllegalBlockSizeException | BadPaddingException | OutOfMemoryError iE) {
            DdmpLogger.error(TAG, "encrypt doFinal fail:" + iE.getMessage());
            return null;
        }

        if (out == null || out.length <= 0) {
            DdmpLogger.error(TAG, "encrypt doFinal null");
            return null;
        }

        DdmpLogger.info(TAG, "encrypt, inOffset: " + inOffset + ", inLen: " + inLen + ", in.length: " + in.length
                + ", out.length: " + out.length);
        // The layout is nonce then cipher output, the order decrypt reads. Example: 4 input bytes
        // give 20 cipher bytes and a 32-byte result.
        byte[] result = new byte[out.length + nonce.length];

        try {
            ByteUtils.copyArray(nonce, 0, result, 0, nonce.length);
        } catch (IndexOutOfBoundsException | ArrayStoreException e) {
            DdmpLogger.error(TAG, "encrypt copy nonce fail:" + e.getMessage());
            return null;
        }

        try {
            ByteUtils.copyArray(out, 0, result, nonce.length, out.length);
        } catch (IndexOutOfBoundsException | ArrayStoreException e) {
            DdmpLogger.error(TAG, "encrypt copy out fail:" + e.getMessage());
            return null;
        }

        return result;
    }

    /**
     * Reverses encrypt: the first 12 bytes of the range are the nonce, and the rest is ciphertext
     * plus tag. A wrong key or altered bytes make GCM verification fail, which arrives as a caught
     * BadPaddingException and yields null. The sequence check runs only after decryption succeeds.
     */
    @Override
    public byte[] decrypt(byte[] in, int inOffset, int inLen, int seq) {

        if (in == null || inOffset < 0 || inLen <= 0 || inOffset + inLen > in.length) {
            DdmpLogger.error(TAG, "decrypt: invalid parameter!");
            return null;
        }

        byte[] nonce = new byte[getGcmNonceLength()];
        byte[] out = null;
        try {
            ByteUtils.copyArray(in, inOffset, nonce, 0, nonce.length);
        } catch (IndexOutOfBoundsException | ArrayStoreException iE) {
            DdmpLogger.error(TAG, "decrypt copy nonce fail:" + iE.getMessage());
            return null;
        }
        SecretKeySpec secretKey = new SecretKeySpec(sessionKey, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(getGcmMacLength() * 8, nonce));

            // Example: a 144-byte packet has 128 data bytes after its header; 12 of them are
            // nonce, 116 go to doFinal, and 100 come out.
            out = cipher.doFinal(in, inOffset + getGcmNonceLength(), inLen - getGcmNonceLength());

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalArgumentException | InvalidKeyException
                | InvalidAlgorithmParameterException | UnsupportedOperationException | IllegalStateException
                | IllegalBlockSizeException | BadPaddingException | OutOfMemoryError iE) {
            DdmpLogger.error(TAG, "decrypt doFinal fail:" + iE.getMessage());
            return null;
        }

        if (out == null || out.length <= 0) {
            DdmpLogger.error(TAG, "decrypt doFinal null");
            return null;
        }
        if (!seqIsValid(seq, nonce)) {
            return null;
        }

        DdmpLogger.info(TAG, "decrypt, inOffset: " + inOffset + ", inLen: " + inLen + ", in.length: " + in.length
                + ", out.length: " + out.length);
        return out;
    }

    /**
     * Maps a packet flag to the priority value passed to send: bytes 2; acks, both message kinds
     * and low-latency requests 1; command 8; audio 16; video 32; every other flag, file frames and
     * file lists included, 4.
     */
    private int flagsToPriority(int flags) {
        switch (flags) {
            case 0:
                return 2;
            case 1:
            case 2:
            case 8:
            case 9:
                return 1;
            case 10:
                return 8;
            case 11:
                return 16;
            case 12:
                return 32;
            default:
                return 4;
        }
    }
}
