/*
 * Describes a request delivered from a remote side: the command data, an execution type string, a
 * list of responses and an upload flag. It only stores values, and all references start null.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import com.dorbebex.hiassistant.platform.base.bean.recognize.common.Response;

import java.util.List;

public class RemoteRequest {

    private CommandData commandData;

    private String execType;

    private List<Response> responses;

    /**
     * A primitive, so it reads false until set and cannot be null, unlike the other fields.
     */
    private boolean uploadFlag;

    public CommandData getCommandData() {
        return commandData;
    }

    public String getExecType() {
        return execType;
    }

    public List<Response> getResponses() {
        return responses;
    }

    public boolean isUploadFlag() {
        return uploadFlag;
    }

    public void setCommandData(CommandData commandData) {
        this.commandData = commandData;
    }

    public void setExecType(String execType) {
        this.execType = execType;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }
}
