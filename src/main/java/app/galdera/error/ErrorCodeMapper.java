/*
 * Translates fifteen fixed numeric codes to other codes through a static table that is filled once
 * when the class loads. mapCode looks a code up and passes any code without an entry through
 * unchanged.
 */
package app.galdera.error;

import java.util.HashMap;

/**
 * 错误码映射
 */
public class ErrorCodeMapper {

    public static final HashMap<Integer, Integer> codeMap = new HashMap<>();

    public static int baseCode;

    static {
        codeMap.put(2014, 218);
        codeMap.put(2016, 219);
        codeMap.put(2017, 220);
        codeMap.put(2018, 221);
        codeMap.put(2019, 222);
        codeMap.put(2020, 223);
        codeMap.put(2021, 224);
        codeMap.put(2024, 225);
        codeMap.put(2025, 226);
        codeMap.put(2040, 227);
        codeMap.put(2005, 228);
        codeMap.put(2006, 229);
        codeMap.put(2007, 230);
        codeMap.put(2008, 231);
        codeMap.put(2009, 232);
        baseCode = 360000000;
    }

    /**
     * 根据错误码获取映射值
     *
     * @param errCode 错误码
     * @return 映射值, 未找到时为原错误码
     */
    public static int mapCode(int errCode) {
        // For example, mapCode(2014) returns 218, while mapCode(2015) has no entry and returns
        // 2015.
        Integer mappedCode = codeMap.get(errCode);
        if (mappedCode == null) {
            return errCode;
        }
        return mappedCode;
    }
}
