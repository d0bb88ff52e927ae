package app.wakeup;

/**
 * Every method is an empty default, so a subclass overrides only the events it needs; unhandled
 * events are dropped.
 */
public class WakeupCallback {
    /**
     * 当唤醒引擎初始化完成时，会调用该方法
     */
    public void onInit() {
        // do nothing
    }
    /**
     * 当唤醒引擎出现错误时，会调用该方法
     * @param code - 唤醒引擎返回的错误码
     * @param message -  唤醒引擎返回的错误信息
     */
    public void onError(int code, String message) {
        // do nothing
    }

    /**
     * 当唤醒词检测触发时，会调用该方法
     * @param isIdMatch - 目前固定为true
     * @param jsonObject - 唤醒结果json字符串
     */
    public void onWakeup(boolean isIdMatch, String jsonObject) {
        // do nothing
    }
}
