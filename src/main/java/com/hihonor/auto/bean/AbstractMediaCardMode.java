package com.hihonor.auto.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.PackageManagerUtil;

import java.util.Optional;

/**
 * 卡片Model基类
 * @FileName: AbstractMediaCardMode
 */
public abstract class AbstractMediaCardMode<T> {
    protected String mPackageName; // 包名
    protected T mMediaData;
    /**
     * Not referenced anywhere in this class.
     */
    public static final int DEFAULT_HIGH_LIGHT_COLOR = -1;

    /**
     * Starts as an empty string, not null, until setSingleLyrics is called.
     */
    protected String mSingleLyrics = ""; // 单句歌词
    /**
     * 构造方法
     * @param packageName 包名
     * @param mediaData 媒体数据
     */
    public AbstractMediaCardMode(String packageName, T mediaData){
        // Either argument may be null. hasMediaData reports only whether the data is present.
        mPackageName = packageName;
        mMediaData = mediaData;
    }
    /**
     * 获取包名
     * @return 包名
     */
    public String getPackageName(){
        return mPackageName;
    }
    /**
     * 获取歌曲封面Uri
     * @return 封面Uri
     */
    public abstract Optional<Uri> getCoverUri();
    /**
     * 获取封面的Bitmap
     * @return 封面Bitmap
     */
    public abstract Optional<Bitmap> getCoverBitmap();

    /**
     * 获取歌词
     * @return 歌词
     */
    public abstract String getLyrics();

    /**
     * 设置歌词
     * @param lyrics 歌词信息
     */
    public void setSingleLyrics(String lyrics){
        mSingleLyrics = lyrics;
    }

    /**
     * 获取歌名
     * @param context 上下文
     * @return 歌名
     */
    public abstract String getSongName(Context context);
    /**
     * 获取歌手名
     * @param context 上下文
     * @return 歌手名
     */
    public abstract String getSingerName(Context context);
    /**
     * 获取应用图标
     * @param context 上下文
     * @return 应用图标
     */
    public Optional<Bitmap> getAppIcon(Context context){
        // An empty Optional is returned when the drawable cannot be turned into a bitmap.
        return Optional.ofNullable(BitmapUtil.drawableToBitmap(PackageManagerUtil.getAppDrawableIcon(context, mPackageName)));
    }

    /**
     * 更新媒体数据
     * @param pkgName 应用包名
     * @param mediaData 媒体数据
     */
    public abstract void updateMediaData(String pkgName, T mediaData);

    /**
     * 获取歌曲长度
     * @return 长度
     */
    public abstract long getDuration();

    /**
     * 判断数据是否为空
     * @return true 不为空
     */
    public boolean hasMediaData(){
        // Checks only the media data. The package name may still be null.
        return mMediaData != null;
    }


}
