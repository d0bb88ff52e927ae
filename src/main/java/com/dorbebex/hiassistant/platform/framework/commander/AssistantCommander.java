/*
 * Handler-thread module that takes assistant messages and passes a few type codes to
 * CommandHandler: one opens the settings window, and another forwards an Intent body for handling.
 * Several other codes are accepted without action, and any other code is logged as unexpected. The
 * private constructor passes its tag to HandlerThreadModule.
 */
package com.dorbebex.hiassistant.platform.framework.commander;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.msg.HandlerThreadModule;

import command.CommandHandler;

public class AssistantCommander extends HandlerThreadModule {
    private static final String TAG = "AssistantCommander";

    private AssistantCommander() {
        super(TAG);
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void processMessage(AssistantMessage<?> message) {

        if (null == message) {
            IALog.warn(TAG, "AssistantCommander processMessage msg is null");
            return;
        }
        int msgType = message.getType();

        IALog.info(TAG, "processMessage: what->" + msgType + " msgName->" + MessageSparse.getName(msgType));

        switch (msgType) {
            // These five codes are acknowledged with no action, so they do not trigger the
            // unexpected-message warning below.
            case 105002:
            case 105003:
            case 106007:
            case 106008:
            case 107006:
                break;
            case 108007:
                CommandHandler.getInstance().showSettingsWindow();
                break;
            case 206021:
                // When the message has no Intent body, the empty Optional skips handling without
                // logging anything.
                message.getBody(Intent.class).ifPresent(intent -> CommandHandler.getInstance().handleIntent(intent));
                break;
            default:
                IALog.warn(TAG, "encounter unexpected message ");
                break;
        }
    }
}
