/*
 * Carries a typed payload together with an error code, an error message and a market type, all
 * held in public mutable fields.
 */
package com.hihonor.brisarex.ability.base;

public class ResponseData<T> {
    public T data;
    public int errorCode;
    public String errorMessage;
    public int marketType;

    /**
     * The three-argument form sets marketType to 0, while the four-argument form takes marketType
     * from the caller.
     */
    public ResponseData(T data, int errorCode, String errorMessage) {
        this.marketType = 0;
        this.data = data;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ResponseData(T data, int marketType, int errorCode, String errorMessage) {
        this.data = data;
        this.marketType = marketType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String toString() {
        return "ResponseData{errorCode=" + this.errorCode + ", errorMessage='" + this.errorMessage + '\'' + ", data=" + this.data + ", marketType=" + this.marketType + '}';
    }
}
