/*
 * A tree of plain mutable value holders with no logic of their own. The top level keeps request
 * settings together with an audio format and an endpoint. The endpoint holds a device, the device
 * holds identity fields and a presentation, and the presentation holds a location. Every class has
 * a public no-argument constructor and a getter and setter per field. None of these validate, copy
 * or fill in defaults, so an unset object field reads as null, an int as 0 and the boolean as
 * false.
 */
package com.dorbebex.hiassistant.voice.common.bean;

public class ExtraDataBean {
    /**
     * allowSaveData
     */
    private boolean allowSaveData;

    /**
     * audioFormat
     */
    private AudioFormatDTO audioFormat;

    /**
     * endpoint
     */
    private EndpointDTO endpoint;

    /**
     * language
     */
    private String language;

    /**
     * reqType
     */
    private String reqType;

    /**
     * vadFrontPointTimeout
     */
    private String vadFrontPointTimeout;

    /**
     * Leaves allowSaveData false and every other field null until a setter runs.
     */
    public ExtraDataBean() {
    }

    public AudioFormatDTO getAudioFormat() {
        return audioFormat;
    }

    public EndpointDTO getEndpoint() {
        return endpoint;
    }

    public String getLanguage() {
        return language;
    }

    public String getReqType() {
        return reqType;
    }

    /**
     * The timeout is kept as text; nothing here parses it or fixes a unit, so any string,
     * including null or empty, is accepted.
     */
    public String getVadFrontPointTimeout() {
        return vadFrontPointTimeout;
    }

    public boolean isAllowSaveData() {
        return allowSaveData;
    }

    public void setAllowSaveData(boolean allowSaveData) {
        this.allowSaveData = allowSaveData;
    }

    /**
     * Stores the reference itself, so later changes to the passed object show through this bean,
     * and getAudioFormat hands back that same object.
     */
    public void setAudioFormat(AudioFormatDTO audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setEndpoint(EndpointDTO endpoint) {
        this.endpoint = endpoint;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setVadFrontPointTimeout(String vadFrontPointTimeout) {
        this.vadFrontPointTimeout = vadFrontPointTimeout;
    }

    /**
     * Audio parameters, three as ints and two as free text. There is no range check, and nothing
     * makes bitRate agree with sampleRate and channel, so a new instance reports 0 for all three
     * numbers.
     */
    public static class AudioFormatDTO {
        /**
         * bitRate
         */
        private int bitRate;

        /**
         * channel
         */
        private int channel;

        /**
         * compress
         */
        private String compress;

        /**
         * format
         */
        private String format;

        /**
         * sampleRate
         */
        private int sampleRate;

        /**
         * All ints start at 0 and both strings at null.
         */
        public AudioFormatDTO() {
        }

        public int getBitRate() {
            return bitRate;
        }

        public int getChannel() {
            return channel;
        }

        public String getCompress() {
            return compress;
        }

        public String getFormat() {
            return format;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        /**
         * Any int is taken as is, including zero or negative values.
         */
        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setCompress(String compress) {
            this.compress = compress;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }
    }

    /**
     * Endpoint description whose localTime, locale and timeZone are plain strings; no date, locale
     * or zone format is enforced when they are set or read.
     */
    public static class EndpointDTO {
        /**
         * countryCode
         */
        private String countryCode;

        /**
         * device
         */
        private DeviceDTO device;

        /**
         * localTime
         */
        private String localTime;

        /**
         * locale
         */
        private String locale;

        /**
         * timeZone
         */
        private String timeZone;

        /**
         * Every field stays null until set, including the nested device.
         */
        public EndpointDTO() {
        }

        public String getCountryCode() {
            return countryCode;
        }

        public DeviceDTO getDevice() {
            return device;
        }

        public String getLocalTime() {
            return localTime;
        }

        public String getLocale() {
            return locale;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        /**
         * Stores the given reference; a null device is accepted and returned as null by getDevice.
         */
        public void setDevice(DeviceDTO device) {
            this.device = device;
        }

        public void setLocalTime(String localTime) {
            this.localTime = localTime;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * Splits device data into base identity values and presentation state, each held as a
         * separate nested object that may be null.
         */
        public static class DeviceDTO {
            /**
             * base
             */
            private BaseDTO base;

            /**
             * presentation
             */
            private Presentation presentation;

            public DeviceDTO() {
            }

            /**
             * Returns null until setBase has been called with an object.
             */
            public BaseDTO getBase() {
                return base;
            }

            public Presentation getPresentation() {
                return presentation;
            }

            public void setBase(BaseDTO base) {
                this.base = base;
            }

            public void setPresentation(Presentation presentation) {
                this.presentation = presentation;
            }

            /**
             * Identity values for the device, all held as strings with no trimming, case change or
             * length check.
             */
            public static class BaseDTO {
                /**
                 * appVersion
                 */
                private String appVersion;

                /**
                 * brand
                 */
                private String brand;

                /**
                 * deviceId
                 */
                private String deviceId;

                /**
                 * deviceModel
                 */
                private String deviceModel;

                /**
                 * deviceType
                 */
                private String deviceType;

                /**
                 * manufacture
                 */
                private String manufacture;

                /**
                 * sysVersion
                 */
                private String sysVersion;

                /**
                 * Every identity field starts as null.
                 */
                public BaseDTO() {
                }

                public String getAppVersion() {
                    return appVersion;
                }

                public String getBrand() {
                    return brand;
                }

                public String getDeviceId() {
                    return deviceId;
                }

                public String getDeviceModel() {
                    return deviceModel;
                }

                public String getDeviceType() {
                    return deviceType;
                }

                public String getManufacture() {
                    return manufacture;
                }

                public String getSysVersion() {
                    return sysVersion;
                }

                public void setAppVersion(String appVersion) {
                    this.appVersion = appVersion;
                }

                public void setBrand(String brand) {
                    this.brand = brand;
                }

                public void setDeviceId(String deviceId) {
                    this.deviceId = deviceId;
                }

                public void setDeviceModel(String deviceModel) {
                    this.deviceModel = deviceModel;
                }

                public void setDeviceType(String deviceType) {
                    this.deviceType = deviceType;
                }

                public void setManufacture(String manufacture) {
                    this.manufacture = manufacture;
                }

                public void setSysVersion(String sysVersion) {
                    this.sysVersion = sysVersion;
                }
            }

            /**
             * Presentation state: a nested location plus network and screen orientation as free
             * text.
             */
            public static class Presentation {
                /**
                 * location
                 */
                private Location location;

                /**
                 * net
                 */
                private String net;

                /**
                 * screenOrientation
                 */
                private String screenOrientation;

                /**
                 * Location, net and screenOrientation all start as null.
                 */
                public Presentation() {
                }

                public Location getLocation() {
                    return location;
                }

                public String getNet() {
                    return net;
                }

                public String getScreenOrientation() {
                    return screenOrientation;
                }

                public void setLocation(Location location) {
                    this.location = location;
                }

                public void setNet(String net) {
                    this.net = net;
                }

                public void setScreenOrientation(String screenOrientation) {
                    this.screenOrientation = screenOrientation;
                }

                /**
                 * Coordinates are stored as strings, so no numeric parsing or latitude and
                 * longitude range check happens here; each field is independent, and one may be
                 * set without the others.
                 */
                public static class Location {
                    /**
                     * city
                     */
                    private String city;

                    /**
                     * district
                     */
                    private String district;

                    /**
                     * latitude
                     */
                    private String latitude;

                    /**
                     * locationSystem
                     */
                    private String locationSystem;

                    /**
                     * longitude
                     */
                    private String longitude;

                    /**
                     * All five location fields start as null.
                     */
                    public Location() {
                    }

                    public String getCity() {
                        return city;
                    }

                    public String getDistrict() {
                        return district;
                    }

                    public String getLatitude() {
                        return latitude;
                    }

                    public String getLocationSystem() {
                        return locationSystem;
                    }

                    public String getLongitude() {
                        return longitude;
                    }

                    public void setCity(String city) {
                        this.city = city;
                    }

                    public void setDistrict(String district) {
                        this.district = district;
                    }

                    public void setLatitude(String latitude) {
                        this.latitude = latitude;
                    }

                    public void setLocationSystem(String locationSystem) {
                        this.locationSystem = locationSystem;
                    }

                    /**
                     * Takes the string as given, with no numeric check.
                     */
                    public void setLongitude(String longitude) {
                        this.longitude = longitude;
                    }
                }
            }
        }
    }
}
