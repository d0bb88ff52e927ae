/*
 * Mutable record of one command: its name, enabled flag, priority and optional extras.
 */
package mediaqueue;

import android.os.Bundle;

/**
 * 命令消息
 */
public class CommandInfo {
    // 命令名
    public String name;
    // 使能
    public boolean isEnabled = false;
    // 优先级
    public int priority = 0;
    // 扩展属性
    public Bundle extras = null;

    public int getPriority() {
        return priority;
    }

    public Bundle getExtras() {
        // When extras is null, a fresh Bundle is returned on each call, so changes made to it are
        // not kept.
        return extras == null ? new Bundle() : extras;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }
}
