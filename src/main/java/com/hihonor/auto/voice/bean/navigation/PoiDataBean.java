package com.hihonor.auto.voice.bean.navigation;

/**
 * One POI of a voice navigation search. Address and distance come as text items; latitude and
 * longitude are text. Every field is null until parsed.
 */
public class PoiDataBean {
    private String name;

    private TextItem address;

    private TextItem distance;

    private String latitude;

    private String longitude;

    public String getName() {
        return name;
    }

    public TextItem getAddress() {
        return address;
    }

    public TextItem getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * A value given as display text.
     */
    public static class TextItem {
        private String text;

        public String getText() {
            return text;
        }
    }
}
