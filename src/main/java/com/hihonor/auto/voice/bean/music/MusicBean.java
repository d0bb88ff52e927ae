/*
 * Holds a music request's action, album, package, singer and song, exposed through getters only.
 * The constructor is private, so instances come only from the nested Builder. The Builder creates
 * one bean up front, and each setter writes one field and returns the Builder for chaining.
 */
package com.hihonor.auto.voice.bean.music;

/**
 * MusicBean
 */
public class MusicBean {
    private String mAction;
    private String mAlbumName;
    private String mPackageName;
    private String mSinger;
    private String mSong;

    public String getAction() {
        return mAction;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSinger() {
        return mSinger;
    }

    public String getSong() {
        return mSong;
    }

    private MusicBean() {
    }

    /**
     * Builder
     */
    public static class Builder {
        private MusicBean mMusicBean;

        public Builder() {
            mMusicBean = new MusicBean();
        }

        public Builder action(String action) {
            mMusicBean.mAction = action;
            return this;
        }

        public Builder albumName(String albumName) {
            mMusicBean.mAlbumName = albumName;
            return this;
        }

        /**
         * Returns the same instance on every call, so setter calls made after create still change
         * a bean that has already been handed out.
         */
        public MusicBean create() {
            return mMusicBean;
        }

        public Builder packageName(String packageName) {
            mMusicBean.mPackageName = packageName;
            return this;
        }

        public Builder singer(String singer) {
            mMusicBean.mSinger = singer;
            return this;
        }

        public Builder song(String song) {
            mMusicBean.mSong = song;
            return this;
        }
    }
}
