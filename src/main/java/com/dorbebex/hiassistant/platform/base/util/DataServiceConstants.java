/*
 * Groups the constants used when talking to the knowledge graph data service. They cover
 * environment switch names, request offset and size limits, local ORM operation names, databus and
 * entity method names, result codes with their descriptions, table and column names, and the
 * encryption mode values in the nested class. The class holds no state and computes nothing. Every
 * value is a compile-time constant, so the compiler inlines it into the classes that use it, and
 * those classes must be recompiled to see a changed value.
 */
package com.dorbebex.hiassistant.platform.base.util;

/**
 * 小艺知识图谱常量
 *
 */
public class DataServiceConstants {
    /**
     * 开发者环境选择，测试环境
     */
    public static final String DEVELOP_ENVIRONMENT = "develop_envi";
    /**
     * 开发者环境选择，生产环境
     */
    public static final String DEVELOP_SWITCH_TO_MASTER = "master";
    /**
     * 图谱请求的列表最小偏移量
     */
    public static final int IDS_REQUEST_MIN_OFFSET = 0;
    /**
     * 查询一次图谱返回的最大数据量
     */
    public static final int BIG_DATA = 160000;
    /**
     * 本地数据库：插入
     */
    public static final String IDS_ORM_LOCAL_INSERT = "ids_orm_local_insert";
    /**
     * 本地数据库：删除
     */
    public static final String IDS_ORM_LOCAL_DELETE = "ids_orm_local_delete";
    /**
     * 本地数据库：修改
     */
    public static final String IDS_ORM_LOCAL_UPDATE = "ids_orm_local_update";
    /**
     * 图谱方法名称：查询
     */
    public static final String IDS_METHOD_DATABUS_QUERY = "ids_databus_query";
    /**
     * 图谱方法名称：修改
     */
    public static final String IDS_METHOD_DATABUS_UPDATE = "ids_databus_update";
    /**
     * 图谱方法名称：删除
     */
    public static final String IDS_METHOD_DATABUS_DELETE = "ids_databus_delete";
    /**
     * 插入图谱数据的精简参数标志位，传1为开启精简优化，不传或传其他的查询结果包含所有列值。该参数为可选参数
     */
    public static final int IDS_VALID_DESCRIPTOR = 1;
    /**
     * 数据总线图谱类型
     */
    public static final String DATABUS = "databus";
    /**
     * 错误的数据类型
     */
    public static final String ERROR_DATATYPE = "error_datatype";
    /**
     * Method names for the entity tables, parallel to the databus query, update and delete names
     * above; register has no databus counterpart in this class.
     */
    public static final String IDS_METHOD_ENTITIES_QUERY = "ids_entities_query";
    public static final String IDS_METHOD_ENTITIES_DELETE = "ids_entities_delete";
    public static final String IDS_METHOD_ENTITIES_UPDATE = "ids_entities_update";
    public static final String IDS_METHOD_ENTITIES_REGISTER = "ids_entities_register";
    /**
     * 图谱查询成功返回的结果码(签名校验失败、图谱执行业务逻辑成功)
     */
    public static final int IDS_RESULT_CODE_RESULT_SUCCESS = 0;
    /**
     * 图谱查询失败返回的结果码(典型为数据库操作异常：数据库无此数据、插入重复数据等)
     */
    public static final int IDS_RESULT_CODE_RESULT_ERROR = -1;
    /**
     * 调用图谱接口无网络异常返回的结果码
     */
    public static final int IDS_RESULT_CODE_NO_NETWORK_EXCEPTION = -9;
    /**
     * 图谱查询失败返回的结果码描述(数据库操作异常)
     */
    public static final String IDS_RESULT_DESCRIP_DATABASE_EXCEPTION = "database exception";
    /**
     * 图谱查询成功返回的结果码描述(数据库操作成功，但结果集里无数据)
     */
    public static final String IDS_RESULT_DESCRIP_RESULT_NOTHING = "there is no data in ids";
    /**
     * 图谱语言字段
     */
    public static final String TABLE_FIELD_LANGUAGE = "language";
    /**
     * 数据中台上调图谱请求数据的Key
     */
    public static final String IDS_REQUEST_REQUESTDATA = "idsrequestdata";
    /**
     * 图谱表名：t_entities_common，小艺配置数据
     */
    public static final String ENTITIES_COMMON = "t_entities_common";
    /**
     * 图谱表名：t_entities_common_v2，小艺配置数据v2
     */
    public static final String ENTITIES_COMMON_V2 = "t_entities_common_v2";

    /**
     * t_entities_common 表字段：keyType
     */
    public static final String ENTITIES_COMMON_KEYTYPE = "keyType";
    /**
     * t_entities_common 表字段：owner_id
     */
    public static final String ENTITIES_COMMON_OWNERID = "owner_id";

    /**
     * 图谱表名：entities_contacts,联系人字段
     */
    public static final String ENTITIES_CONTACTS = "entities_contacts";
    /**
     * 联系人图谱中联系人Id
     */
    public static final String ENTITIES_CONTACTS_OWNERID = "ownerid";
    /**
     * 图谱表名：entities_apps,软件实体
     */
    public static final String ENTITIES_APPS = "entities_apps";
    /**
     * entities_dev_supported_app 表字段：package_name
     */
    public static final String ENTITIES_DEV_SUPPORTED_APP_PACKAGE_NAME = "package_name";
    /**
     * entities_dev_supported_app 表字段：device_type
     */
    public static final String ENTITIES_DEV_SUPPORTED_APP_DEVICE_TYPE = "device_type";
    /**
     * entities_res_packages 表字段：res_id
     */
    public static final String ENTITIES_RES_PACKAGES_RES_ID = "res_id";

    /**
     * The private constructor blocks instantiation; all members, including the nested
     * DataServiceEncryptMode, are reached statically.
     */
    private DataServiceConstants() {
    }

    /**
     * 上报给图谱加密模式
     */
    public static class DataServiceEncryptMode {
        /**
         * 当前图谱：无需加密
         */
        public static final int NO_ENCRYPT = 0;
        /**
         * 当前图谱：AES/GCM/NoPadding 加密
         */
        public static final int AES_GCM_NO_PADDING = 1;
    }
}
