package g9;

import java.util.Objects;

/**
 * Key of one animation scene parameter: scene id and name, module, configuration and parameter
 * name. Keys with equal parts are equal, so a reused key object can look up stored values.
 */
public class SceneParamKey {
    private String id;

    private String sceneName;

    private String moduleName;

    private String configName;

    private String paramName;

    public SceneParamKey() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    /**
     * A copy with the same parts, for storing while this key keeps being changed.
     */
    public SceneParamKey copy() {
        SceneParamKey key = new SceneParamKey();
        key.id = id;
        key.sceneName = sceneName;
        key.moduleName = moduleName;
        key.configName = configName;
        key.paramName = paramName;
        return key;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SceneParamKey)) {
            return false;
        }
        SceneParamKey key = (SceneParamKey) other;
        return Objects.equals(id, key.id) && Objects.equals(sceneName, key.sceneName)
                && Objects.equals(moduleName, key.moduleName) && Objects.equals(configName, key.configName)
                && Objects.equals(paramName, key.paramName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sceneName, moduleName, configName, paramName);
    }
}
