package com.hihonor.auto.constant;

    /**
     * 媒体服务错误状态
     */
    public enum CommonMediaConstants$ServiceInitErrorState {
        /**
         * 包名为空
         */
        ERROR_EMPTY_PACKAGE_NAME(400, "package name is null"),
        /**
         * MediaService的类名为空
         */
        ERROR_EMPTY_MEDIA_SERVICE_NAME(401, "service name is null"),
        /**
         * MediaBrowser为空
         */
        ERROR_NULL_MEDIA_BROWSER(402, "media browser is null"),
        /**
         * 已经连接成功但是无权限
         */
        ERROR_WITH_NO_PERMISSION(403, "connect service success but no permission"),
        /**
         * 连接失败
         */
        ERROR_CONNECT_FAILED(404, "connect failed"),
        /**
         * MediaController为空
         */
        ERROR_NULL_MEDIA_CONTROLLER(405, "media controller is null"),
        /**
         * 媒体服务客户端为空
         */
        ERROR_NULL_MEDIA_SERVICE_CLIENT(406, "media service client is null"),
        /**
         * 服务已断开
         */
        ERROR_MEDIA_SERVICE_SUSPENDED(407, "media service suspended");

        private final int errorCode;
        private final String errorMsg;

        CommonMediaConstants$ServiceInitErrorState(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
