/*
 * Carries one request: an action, its typed params, a timeout in milliseconds and a command
 * string. All fields are public and can be changed after construction.
 */
package app.brisarex.task;

import com.hihonor.dlinstall.data.Action;

/**
 * ActionRequest class
 *
 */
public class ActionRequest<T> {
    /**
     * 动作
     */
    public Action<T> action;
    /**
     * 参数
     */
    public T params;
    /**
     * 超时
     */
    public long timeoutMs;
    /**
     * 指令
     */
    public String command;

    public ActionRequest(Action<T> action, T params, long timeoutMs, String command) {
        this.action = action;
        this.params = params;
        this.timeoutMs = timeoutMs;
        this.command = command;
    }

    /**
     * Leaves action and command null, so code reading them must handle a request built only from
     * params and timeout.
     */
    public ActionRequest(T params, long timeoutMs) {
        this.params = params;
        this.timeoutMs = timeoutMs;
    }
}
