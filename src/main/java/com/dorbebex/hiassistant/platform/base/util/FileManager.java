/*
 * Reads files for callers that hold a Context: asset folder listings, asset streams passed to a
 * caller-supplied FileHandler, and plain files on disk returned whole as one string. The asset
 * methods pass IOException on to the caller. The disk reader turns a missing file or a read
 * failure into an empty Optional.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * FileManager
 *
 */
public class FileManager {
    private Context mContext;

    public FileManager(Context context) {
        this.mContext = context;
    }

    /**
     * 获取assets文件夹下所有文件名
     *
     * @param path 路径名
     * @return 文件名数据
     * @throws IOException IO异常
     */
    public String[] list(String path) throws IOException {
        String[] wakeIds = mContext.getAssets().list(path);
        // AssetManager.list may return null, so callers get an empty array instead.
        if (wakeIds == null) {
            return new String[] {};
        }
        return wakeIds;
    }

    /**
     * 读取assets下fileName的内容，交给fileHandler处理
     *
     * @param fileName 文件名称
     * @param fileHandler 文件处理类
     * @throws IOException IO异常
     */
    public void read(String fileName, FileHandler fileHandler) throws IOException {
        // try-with-resources closes the stream once handle returns or throws, so the handler must
        // finish reading inside handle and not keep the stream.
        try (InputStream in = mContext.getAssets().open(fileName)) {
            fileHandler.handle(in);
        }
    }

    /**
     * 工具方法，读取配置文件
     *
     * @param path joinedPath
     * @return config Str
     */
    public Optional<String> readUrlConfigFile(String path) {
        StringBuilder configStr = new StringBuilder();
        File config = new File(path);
        if (!config.exists()) {
            return Optional.empty();
        }
        try (FileInputStream inputStream = new FileInputStream(config);
            BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped: a file with lines "a" and "b" yields "ab".
                configStr.append(line);
            }
        } catch (IOException e) {
            return Optional.empty();
        }
        return Optional.of(configStr.toString());
    }

    public interface FileHandler {
        /**
         * 文件处理方法
         *
         * @param stream 文件输入流
         * @throws IOException IO异常
         */
        void handle(InputStream stream) throws IOException;
    }
}
