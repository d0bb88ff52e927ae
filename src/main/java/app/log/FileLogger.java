/*
 * Appends timestamped lines to one log file whose path is set through setLogPath. Writes are
 * queued on a single background thread, so callers do not wait on disk and entries are written in
 * submission order. Nothing is queued while the path is empty or LogConfig.logEnabled is false.
 * Each entry reads "timestamp::tag|  message" followed by a newline, with a millisecond local
 * timestamp.
 */
package app.log;

import android.text.TextUtils;

import app.config.LogConfig;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 功能描述 日志文件记录类
 *
 */
public class FileLogger {

    /**
     * 使用单线程执行写文件数据
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 日志路径
     */
    public static String logPath = "";

    /**
     * 返回日志记录的时间戳
     *
     * @return String 当前时间
     */
    public static String getTimestamp() {
        return formatCurrentTime();
    }

    public static String getLogPath() {
        return logPath;
    }

    public static void setLogPath(String path) {
        logPath = path;
    }

    /**
     * 返回当前时间
     *
     * @return String 当前时间
     */
    public static String formatCurrentTime() {
        // A fresh SimpleDateFormat per call avoids sharing one non-thread-safe formatter between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 输出日志
     *
     * @param tag 标签
     * @param message 日志内容
     */
    public static void log(final String tag, final String message) {

        // The path is checked when the entry is queued, but the task reads getLogPath() again when
        // it runs, so a path changed in between redirects or breaks that entry.
        if (TextUtils.isEmpty(logPath)) {
            return;
        }
        if (!LogConfig.logEnabled) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String logEntry = getTimestamp() + "::" + tag + "|  " + message + "\n";
                try {
                    File targetFile = new File(getLogPath());
                    // Missing parent directories and the file itself are created first, so the
                    // RandomAccessFile opens an existing file.
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    if (!targetFile.exists()) {
                        targetFile.createNewFile();
                    }
                    try (RandomAccessFile rf = new RandomAccessFile(getLogPath(), "rw")) {
                        // Seeking to the current length makes each write an append rather than an
                        // overwrite from offset 0.
                        rf.seek(rf.length());
                        String encode = URLEncoder.encode(logEntry, "UTF-8");
                        String decode = URLDecoder.decode(encode, "UTF-8");
                        byte[] dataOutStr = decode.getBytes("UTF-8");
                        rf.write(dataOutStr);
                    }
                } catch (Throwable e) {
                    // Any failure, including I/O errors, is printed and dropped. The entry is
                    // lost, but the executor thread keeps serving later tasks.
                    e.printStackTrace();
                }
            }
        });
    }
}
