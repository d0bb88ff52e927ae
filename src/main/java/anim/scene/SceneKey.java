/*
 * Five-part key, scene, level, target, animator and parameter, used for the map that parseScene
 * builds. equals and hashCode use all five fields by value, so a key built later from the same
 * strings finds the stored entry.
 */
package anim.scene;

import java.util.Objects;

/**
 * KEY class of animation-scene.xml.
 *
 */
public class SceneKey {
    public String scene;

    public String level;

    public String target;

    public String animator;

    public String parameter;

    /**
     * Used for the mutable path cursor in parseScene, whose fields are filled in one at a time.
     */
    public SceneKey() {
    }

    public SceneKey(String scene, String level, String target, String animator, String parameter) {
        this.scene = scene;
        this.level = level;
        this.target = target;
        this.animator = animator;
        this.parameter = parameter;
    }

    public String getAnimator() { return animator; }

    public String getLevel() {
        return level;
    }

    public String getParameter() {
        return parameter;
    }

    public String getScene() { return scene; }

    public String getTarget() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SceneKey sceneKey = (SceneKey) o;
        // Calls equals on this key's own fields, so those fields must be non-null; the other key's
        // fields may be null and simply fail to match.
        return scene.equals(sceneKey.scene)
                && level.equals(sceneKey.level)
                && target.equals(sceneKey.target)
                && animator.equals(sceneKey.animator)
                && parameter.equals(sceneKey.parameter);
    }

    public void setAnimator(String animator) {
        this.animator = animator;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal keys land in the same bucket;
        // Objects.hash accepts null fields.
        return Objects.hash(scene, level, target, animator, parameter);
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
