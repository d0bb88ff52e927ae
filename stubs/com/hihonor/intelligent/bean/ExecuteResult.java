// Stand-in for the maker's intelligent cloud SDK execution result bean, which can't be had here.
package com.hihonor.intelligent.bean;

public class ExecuteResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
