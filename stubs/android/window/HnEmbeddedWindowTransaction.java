// Stand-in for the maker's ROM framework extension HnEmbeddedWindowTransaction, which can't be had here.
package android.window;

public class HnEmbeddedWindowTransaction {
    /**
     * Which app, package and activity a pending embedded-window request is for.
     */
    public static class PendingRequestRules {
        private final String mAppId;
        private final String mPackageName;
        private final String mActivityName;

        PendingRequestRules(String appId, String packageName, String activityName) {
            mAppId = appId;
            mPackageName = packageName;
            mActivityName = activityName;
        }

        @Override
        public String toString() {
            return "PendingRequestRules{appId=" + mAppId + ", packageName=" + mPackageName
                    + ", activityName=" + mActivityName + "}";
        }

        public static class Builder {
            private String mAppId;
            private String mPackageName;
            private String mActivityName;

            public Builder setAppId(String appId) {
                mAppId = appId;
                return this;
            }

            public Builder setPackageName(String packageName) {
                mPackageName = packageName;
                return this;
            }

            public Builder setActivityName(String activityName) {
                mActivityName = activityName;
                return this;
            }

            public PendingRequestRules build() {
                return new PendingRequestRules(mAppId, mPackageName, mActivityName);
            }
        }
    }
}
