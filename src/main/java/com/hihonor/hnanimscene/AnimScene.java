/*
 * Looks up typed animation scene parameters by module, config and parameter name. The constructor
 * runs init, which fixes the lookup key's id and scene name and decides once whether the scene
 * exists as a system xml resource. If it does, every lookup goes to AnimSceneEx; otherwise the
 * scene's xml is parsed into paramMap. Local lookups overwrite the shared paramKey through
 * updateKey and then read the map: a value containing a colon, or any interpolator request, is
 * resolved as a resource id, and the rest is parsed as a literal.
 */
package com.hihonor.hnanimscene;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.hihonor.android.content.res.AnimSceneEx;

import g9.AudioManagerHolder;
import anim.scene.AnimSceneException;
import g9.SceneParamKey;

import java.security.InvalidParameterException;
import java.util.Map;

/**
 * 可获得xml资源目录下值的通用类.
 */
public class AnimScene {
    public Context context;
    
    /**
     * Reused by every lookup. The id and scene name are set once in init, while the module, config
     * and parameter names are replaced on each call.
     */
    public SceneParamKey paramKey;

    /**
     * Filled only when useSystemScene is false. In system mode it stays null, and getParameter
     * then reaches only getSystemParameter.
     */
    public Map<SceneParamKey, String> paramMap;

    public String sceneName;

    /**
     * Set during init by checkSystemScene. It selects the lookup path in getParameter and the
     * package used by getResourceId.
     */
    public boolean useSystemScene = false;

    public AnimScene(Context context, String sceneName) throws AnimSceneException {
        this.context = context;
        this.sceneName = sceneName;
        init();
    }

    /**
     * TypeValue
     */
    public enum TypeValue {
        /**
         * These numbers equal the type codes passed literally to AnimSceneEx.getParameter in
         * getSystemParameter.
         */
        TYPE_STRING(0),
        TYPE_INT(1),
        TYPE_FLOAT(2),
        TYPE_BOOLEAN(3),
        TYPE_INTERPOLATOR(4);

        private int value = 0;

        private TypeValue(int value) {
            this.value = value;
        }

        /**
         * int
         *
         * @return int
         */
        public int getValue() {
            return this.value;
        }
    }

    /**
    * 从 xml 中获取动画场景参数.
    *param moduleName. 模块名称
    *param configName. 配置名称
    *param paramName. 资源名称
    *param typeValue. 资源类型
    *return 若获取到 xml 文件中的资源则返回该值,否则抛出异常.
    */
    public <T> T getParameter(String moduleName, String configName, String paramName, TypeValue typeValue) throws AnimSceneException {
        // T is unchecked, so the caller's target type must match typeValue, for example TYPE_INT
        // with an Integer variable. Otherwise a ClassCastException is raised where the result is
        // assigned.
        if (this.useSystemScene) {
            return getSystemParameter(moduleName, configName, paramName, typeValue);
        }
        return getLocalParameter(moduleName, configName, paramName, typeValue);
    }

    public final <T> T getLocalParameter(String moduleName, String configName, String paramName, TypeValue typeValue) throws AnimSceneException {
        updateKey(moduleName, configName, paramName);
        if (!this.paramMap.containsKey(this.paramKey)) {
            throw new AnimSceneException("No such parameters.");
        } else if (this.paramMap.get(this.paramKey).contains(":") || typeValue == TypeValue.TYPE_INTERPOLATOR) {
            return getResourceValue(typeValue);
        } else {
            return getLiteralValue(typeValue);
        }
    }

    public final <T> T getSystemParameter(String moduleName, String configName, String paramName, TypeValue typeValue) throws AnimSceneException {
        // A null typeValue throws NullPointerException from the switch before any branch runs.
        switch (typeValue) {
            case TYPE_STRING:
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, moduleName, configName, paramName, 0);
            case TYPE_INT:
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, moduleName, configName, paramName, 1);
            case TYPE_FLOAT:
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, moduleName, configName, paramName, 2);
            case TYPE_BOOLEAN:
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, moduleName, configName, paramName, 3);
            case TYPE_INTERPOLATOR:
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, moduleName, configName, paramName, 4);
            default:
                throw new AnimSceneException("Invalid type value");
        }
    }

    public final <T> T getResourceValue(TypeValue typeValue) throws AnimSceneException {
        Integer num;
        Float f;
        Boolean bool;
        Interpolator interpolator;
        int resId = getResourceId();
        // getIdentifier returns 0 when no resource matches, so this rejects a well-formed but
        // unknown reference.
        if (resId == 0) {
            throw new AnimSceneException("get error resId = 0, please check parameter format");
        }
        switch (typeValue) {
            case TYPE_STRING:
                try {
                    return (T) this.context.getResources().getString(resId);
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                }
            case TYPE_INT:
                try {
                    // Each lookup failure is rethrown as an AnimSceneException carrying the
                    // platform's message.
                    num = new Integer(this.context.getResources().getInteger(resId));
                    return (T) num;
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                }
            case TYPE_FLOAT:
                try {
                    f = new Float(this.context.getResources().getFloat(resId));
                    return (T) f;
                } catch (Resources.NotFoundException | NumberFormatException e) {
                    throw new AnimSceneException(e.getMessage());
                }
            case TYPE_BOOLEAN:
                try {
                    bool = new Boolean(this.context.getResources().getBoolean(resId));
                    return (T) bool;
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                }
            case TYPE_INTERPOLATOR:
                try {
                    interpolator = AnimationUtils.loadInterpolator(this.context, resId);
                    return (T) interpolator;
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                }
            default:
                throw new AnimSceneException("Invalid type value");
        }
    }

    public final <T> T getLiteralValue(TypeValue typeValue) throws AnimSceneException {
        Integer num;
        Float f;
        Boolean bool;
        // STRING returns the raw text. TYPE_INTERPOLATOR is not handled here and ends in the
        // default branch.
        String value = this.paramMap.get(this.paramKey);
        switch (typeValue) {
            case TYPE_STRING:
                return (T) value;
            case TYPE_INT:
                try {
                    // Hex needs a lowercase 0x prefix: "0x1F" gives 31 and "250" is parsed as
                    // decimal. "0X1F" or "-0x1" fail with a NumberFormatException, which is
                    // wrapped below.
                    if (value.startsWith("0x")) {
                        num = new Integer(Integer.parseInt(this.paramMap.get(this.paramKey).substring(2), 16));
                    } else {
                        num = new Integer(this.paramMap.get(this.paramKey));
                    }
                    return (T) num;
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                } catch (NumberFormatException e) {
                    throw new AnimSceneException("NumberFormatException: " + e.getMessage());
                } catch (ClassCastException e) {
                    throw new AnimSceneException("ClassCastException: " + e.getMessage());
                }
            case TYPE_FLOAT:
                try {
                    // For example, "0.5" gives 0.5f; non-numeric text ends as an
                    // AnimSceneException.
                    f = new Float(this.paramMap.get(this.paramKey));
                    return (T) f;
                } catch (NumberFormatException e) {
                    throw new AnimSceneException("NumberFormatException: " + e.getMessage());
                } catch (ClassCastException e) {
                    throw new AnimSceneException("ClassCastException: " + e.getMessage());
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                }
            case TYPE_BOOLEAN:
                try {
                    // Only the exact lowercase strings true and false pass; "True" or "1" throw an
                    // AnimSceneException.
                    if (this.paramMap.get(this.paramKey).equals("true") || this.paramMap.get(this.paramKey).equals("false")) {
                        bool = new Boolean(this.paramMap.get(this.paramKey));
                        return (T) bool;
                    }
                    throw new AnimSceneException("parameter is not a boolean value, please check.");
                } catch (Resources.NotFoundException e) {
                    throw new AnimSceneException(e.getMessage());
                }
            default:
                throw new AnimSceneException("Invalid type value");
        }
    }

    // 解析 "包名:类型/名称" 格式的资源引用并返回资源ID
    public final int getResourceId() throws AnimSceneException {
        int identifier;
        // "pkg:integer/duration" splits into pkg, integer and duration, which are passed to
        // getIdentifier as package, type and name. Any other part count, such as
        // "integer/duration", is rejected.
        String[] split = this.paramMap.get(this.paramKey).split("[:/]");
        if (split != null && split.length == 3) {
            if (this.useSystemScene) {
                identifier = this.context.getResources().getIdentifier(split[2], split[1], split[0]);
            } else {
                // Local scenes ignore the package written in the value and resolve against this
                // app's own package.
                identifier = this.context.getResources().getIdentifier(split[2], split[1], this.context.getPackageName());
            }
            return identifier;
        }
        throw new AnimSceneException("Incorrect parameter name.");
    }
    // 判断系统中是否存在该场景的配置
    public final void checkSystemScene() {
        try {
            // A non-zero id means the scene xml exists in the androidhnext package, so parameters
            // come from the system.
            if (this.context.getResources().getIdentifier(this.sceneName, "xml", "androidhnext") == 0) {
                this.useSystemScene = false;
            } else {
                this.useSystemScene = true;
            }
        } catch (InvalidParameterException e) {
            Log.d("AnimScene", "invalid parameters: " + e.getMessage());
            this.useSystemScene = false;
        }
    }

    public final void init() throws AnimSceneException {
        this.paramKey = new SceneParamKey();
        this.paramKey.setId("0");
        this.paramKey.setSceneName(this.sceneName);
        try {
            // Must run before parsing, because the flag decides whether the local xml is read at
            // all.
            checkSystemScene();
            if (!this.useSystemScene && (this.paramMap = AudioManagerHolder.parseXml(this.context, this.sceneName)) == null) {
                throw new AnimSceneException("The parsed xml content is empty!");
            }
        } catch (AnimSceneException | Resources.NotFoundException e) {
            // Resource errors and parse failures both leave the constructor as an
            // AnimSceneException with the original message.
            throw new AnimSceneException(e.getMessage());
        }
    }

    public final void updateKey(String moduleName, String configName, String paramName) {
        this.paramKey.setModuleName(moduleName);
        this.paramKey.setConfigName(configName);
        this.paramKey.setParamName(paramName);
    }
}
