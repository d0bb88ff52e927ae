// Stand-in for the music app's SDK data beans Data, which can't be had here (another app's SDK); they are read from its JSON.
package com.tencent.qqmusic.third.api.contract;

import java.util.List;

public class Data {
    public static class Album {
        private long id;
        private String mid;
        private String title;
        private String coverUri;

        public long getId() {
            return id;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUri() {
            return coverUri;
        }
    }

    public static class Singer {
        private long id;
        private String mid;
        private String title;

        public long getId() {
            return id;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Song {
        private String id;
        private String mid;
        private String title;
        private Album album;
        private Singer singer;
        private long duration;
        private String genre;
        private List<String> labelIdList;
        private int type;
        private int vipState;
        private boolean isAudition;
        private boolean isOrigin;

        public String getId() {
            return id;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public Album getAlbum() {
            return album;
        }

        public Singer getSinger() {
            return singer;
        }

        public long getDuration() {
            return duration;
        }

        public String getGenre() {
            return genre;
        }

        public List<String> getLabelIdList() {
            return labelIdList;
        }

        public int getType() {
            return type;
        }

        public int getVipState() {
            return vipState;
        }

        public boolean isAudition() {
            return isAudition;
        }

        public boolean isOrigin() {
            return isOrigin;
        }
    }

    public static class FolderInfo {
        private String id;
        private int type;
        private boolean isSongFolder;
        private String mainTitle;
        private String subTitle;
        private String picUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSongFolder() {
            return isSongFolder;
        }

        public void setSongFolder(boolean songFolder) {
            isSongFolder = songFolder;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
