/*
 * Lists the stages a business flow can be in, from a PSEUDO placeholder through readying, data
 * work and intention handling; each string equals its name.
 */
package com.dorbebex.hiassistant.platform.framework.bus.flow;

public enum BusinessFlowState {
    PSEUDO("PSEUDO"),
    READYING("READYING"),
    DATA_ACQUISITION("DATA_ACQUISITION"),
    DATA_PROCESS("DATA_PROCESS"),
    INTENTION_UNDERSTAND("INTENTION_UNDERSTAND"),
    INTENTION_HANDLE("INTENTION_HANDLE");

    private String businessFlowState;

    BusinessFlowState(String businessFlowState) {
        this.businessFlowState = businessFlowState;
    }

    public String getBusinessFlowState() {
        return businessFlowState;
    }
}
