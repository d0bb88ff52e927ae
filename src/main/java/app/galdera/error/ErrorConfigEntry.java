package app.galdera.error;

import com.google.gson.annotations.SerializedName;

/**
 * 错误码配置实体
 *
 */
public class ErrorConfigEntry {
    /**
     * Names match the keys of each entry in the config's galdera_error_list array.
     */
    @SerializedName("errCode")
    private int errCode;

    @SerializedName("errDescEn")
    private String errDescEn;

    @SerializedName("errDescZh")
    private String errDescZh;

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrCode() {
        return errCode;
    }

    /**
     * 获取英文错误描述
     *
     * @return 英文错误描述
     */
    public String getErrDescEn() {
        return errDescEn;
    }
}
