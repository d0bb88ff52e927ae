/*
 * Maps a data type string to a new cloud uploader for it: contacts and apps share
 * IdsContactCloudUpload, the two common entity types each get their own user-data uploader, and
 * anything else, null included, gets a PseudoCloudDataUpload.
 */
package app.idsdata;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.abilityconnector.dataservice.IdsCloudDataUpload;

/**
 * Description：云侧更新数据工厂方法类
 */

public class IdsCloudUpdateFactory {
    public static IdsCloudDataUpload createUploader(String dataType) {
        if ("entities_contacts".equals(dataType) || "entities_apps".equals(dataType)) {
            return new IdsContactCloudUpload();
        } else if ("t_entities_common".equals(dataType)) {
            return new IdsUserDataCloudUpload();
        } else if ("t_entities_common_v2".equals(dataType)) {
            return new IdsUserDataV2CloudUpload();
        }
        IALog.warn("IdsCloudUpdateFactory", "other dataType=" + dataType);
        return new PseudoCloudDataUpload();
    }
}
