/*
 * Checked exception that parseScene throws when a scene XML is malformed.
 */
package anim.scene;

/**
 * Exception of AnimationScene.
 *
 */
public class AnimSceneException extends Exception {

    public AnimSceneException(String message) {
        super(message);
    }
}
