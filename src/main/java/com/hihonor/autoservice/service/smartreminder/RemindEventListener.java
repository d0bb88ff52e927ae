package com.hihonor.autoservice.service.smartreminder;

import com.hihonor.autoservice.service.smartreminder.bean.ReminderBean;

/**
 * Remind event listener.
 *
 */
public interface RemindEventListener {
    /**
     * Remind received.
     *
     * @param remindBean The remind data.
     */
    void onReminderReceived(ReminderBean remindBean);

    /**
     * Remind removed.
     *
     * @param remindId The remind id.
     */
    void onReminderRemoved(String remindId);
}
