/*
 * Contract for tracking business-flow state per microphone index: the current stage, whether an
 * interaction is active, whether recognition is running, and saved interrupt info. switchTo takes
 * a Session instead of a mic index, while resetState and clearActiveInteraction take no index.
 */
package com.dorbebex.hiassistant.platform.framework.bus.flow;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptInfo;
import com.dorbebex.hiassistant.platform.base.interrupt.InterruptTtsInfo;

public interface BusinessFlowStateManagerInterface {
    void resetState();

    void switchTo(BusinessFlowState state, Session session);

    BusinessFlowState getCurrentState(short micIndex);

    void addActiveInteraction(short micIndex);

    void clearActiveInteraction();

    boolean isInteractionActive(short micIndex);

    void setRecognizing(short micIndex, boolean isRecognizing);

    boolean isRecognizing(short micIndex);

    void saveInterruptInfo(short micIndex, InterruptTtsInfo interruptInfo);

    InterruptInfo getInterruptInfo(short micIndex);
}
