package app.animation;

/**
 * Light parameters of a whole light scene, as opposed to the AnimationParams of a single light
 * source. The scenes hand out none yet, so it carries no values.
 */
public class SceneLightParams {
}
