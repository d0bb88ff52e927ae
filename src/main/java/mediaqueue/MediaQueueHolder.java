/*
 * Holds one optional media queue item together with its queue id, with null-safe getters.
 */
package mediaqueue;

import com.hihonor.auto.bean.MediaQueueItem;

import java.util.Optional;

/**
 * 媒体列表项
 */
public class MediaQueueHolder {
    public MediaQueueItem item = null;
    public String queueId = "0";

    /**
     * 获取媒体列表项
     */
    public Optional<MediaQueueItem> getItemOptional() {
        if (item == null) {
            return Optional.empty();
        } else {
            return Optional.of(item);
        }
    }

    public String getQueueId() {
        // The default is "0"; an empty string is returned only when the public field has been set
        // to null.
        return queueId == null ? "" : queueId;
    }

    /**
     * 设置媒体列表项
     */
    public void setItem(MediaQueueItem item) {
        this.item = item;
    }
}
