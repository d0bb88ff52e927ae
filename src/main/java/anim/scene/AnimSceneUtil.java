/*
 * Turns a scene XML resource into a flat map that has one entry per parameter element, keyed by
 * the full path from scene through level, target and animator to that parameter. loadScene
 * resolves the resource by name, loadSceneFromResId opens and closes the parser, and parseScene
 * walks the start tags in order. It keeps one mutable SceneKey as the current path and copies it
 * into each map entry. A tag is accepted only if the previous start tag allows it, and
 * readNameAttr and readValAttr supply the attributes.
 */
package anim.scene;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Utils for parsing animation scene xml resources.
 *
 */
public class AnimSceneUtil {

    private static final String TAG = "AnimSceneUtil";
    private static final String SCENE_TAG = "scene";
    private static final String LEVEL_TAG = "level";
    private static final String TARGET_TAG = "target";
    private static final String ANIMATOR_TAG = "animator";
    private static final String PARAMETER_TAG = "parameter";
    private static final String NAME_ATTR = "name";
    private static final String VALUE_ATTR = "val";

    /**
     * Loads the xml resource named by scene.
     *
     * @param context context need by AnimSceneUtil
     * @param scene scene
     * @return get key-value pair by calling this method, such as
     *         <Scene1,L1,Target1,Animation1,GraceTime> -> GTValue
     * @throws AnimSceneException if the xml structure is invalid
     */
    public static Map<SceneKey, String> loadScene(Context context, String scene)
            throws AnimSceneException, Resources.NotFoundException {
        // getIdentifier returns 0 for an unknown name, and getXml then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(scene, "xml",
                context.getPackageName());
        try {
            return loadSceneFromResId(context, scene, id);
        } catch (XmlPullParserException | IOException e) {
            throw new Resources.NotFoundException("Can't load animation scene " + scene);
        }

    }

    /**
     * Loads the scene from an xml resource id.
     *
     * @param context context
     * @param scene scene
     * @param resId resource id
     * @return get key-value pair by calling this method, such as
     *         <Scene1,L1,Target1,Animation1,GraceTime> -> GTValue
     * @throws AnimSceneException if the xml structure is invalid
     * @throws XmlPullParserException XmlPullParserException
     * @throws IOException IOException
     */
    public static Map<SceneKey, String> loadSceneFromResId(
            Context context, String scene, int resId) throws AnimSceneException, XmlPullParserException, IOException {
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            return parseScene(parser, scene);
        } finally {
            // Closing in finally releases the parser even when parseScene throws part way through.
            parser.close();
        }
    }

    public static Map<SceneKey, String> parseScene(
            XmlPullParser parser, String scene) throws IOException, XmlPullParserException, AnimSceneException {
        // The starting depth bounds the walk: a fresh parser is at depth 0, so the loop runs to
        // END_DOCUMENT, while a parser positioned inside an element stops at that element's end
        // tag.
        int curDepth = parser.getDepth();
        int type;
        String level;
        String target;
        String animator;
        String parameter;
        String value;
        // Order is checked only against the previous start tag, and end tags are ignored, so the
        // check enforces the sequence of tags rather than their nesting.
        String formerTag = SCENE_TAG;
        Map<SceneKey, String> sceneConfig = new HashMap<>();
        // The key's fields are overwritten as tags arrive, so unchanged outer parts carry over.
        // For example, in scene, level L1, target T1, animator A1, parameter P1, target T2, the
        // target T2 still sits under level L1.
        SceneKey sceneKey = new SceneKey();

        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > curDepth)
                && type != XmlPullParser.END_DOCUMENT) {
            // Text, comments and end tags are skipped; only start tags drive the path.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            String tag = parser.getName();
            switch (tag) {
                case SCENE_TAG:
                    // The scene part comes from the method argument, not from an attribute of the
                    // element.
                    sceneKey.setScene(scene);
                    break;
                case LEVEL_TAG:
                    // A level may follow the scene tag or a parameter, which closes the previous
                    // branch; anything else is rejected.
                    if (formerTag.equals(SCENE_TAG) || formerTag.equals(PARAMETER_TAG)) {
                        level = readNameAttr(parser);
                        if (level == null) {
                            throw new AnimSceneException("parser error, lack of level name attr");
                        }
                        sceneKey.setLevel(level);
                    } else {
                        throw new AnimSceneException("parser error, invalid structure");
                    }
                    break;
                case TARGET_TAG:
                    // A target may follow a level or a parameter, so a new target can begin after
                    // another target's parameters.
                    if (formerTag.equals(LEVEL_TAG) || formerTag.equals(PARAMETER_TAG)) {
                        target = readNameAttr(parser);
                        if (target == null) {
                            throw new AnimSceneException("parser error, lack of target name attr");
                        }
                        sceneKey.setTarget(target);
                    } else {
                        throw new AnimSceneException("parser error, invalid structure");
                    }
                    break;
                case ANIMATOR_TAG:
                    if (formerTag.equals(TARGET_TAG) || formerTag.equals(PARAMETER_TAG)) {
                        animator = readNameAttr(parser);
                        if (animator == null) {
                            throw new AnimSceneException("parser error, lack of animator name attr");
                        }
                        sceneKey.setAnimator(animator);
                    } else {
                        throw new AnimSceneException("parser error, invalid structure");
                    }
                    break;
                case PARAMETER_TAG:
                    if (formerTag.equals(ANIMATOR_TAG) || formerTag.equals(PARAMETER_TAG)) {
                        parameter = readNameAttr(parser);
                        // Both attributes are read before the check, so each missing one is logged
                        // before the exception.
                        value = readValAttr(parser);
                        if (parameter == null || value == null) {
                            throw new AnimSceneException(
                                    "parser error, lack of parameter name or value attr");
                        }
                        sceneKey.setParameter(parameter);
                        // A copy is stored because sceneKey keeps changing. A later parameter with
                        // the same full path replaces the earlier value, as HashMap.put does.
                        sceneConfig.put(
                                new SceneKey(
                                        sceneKey.getScene(), sceneKey.getLevel(),
                                        sceneKey.getTarget(), sceneKey.getAnimator(), sceneKey.getParameter()),
                                value);
                    } else {
                        throw new AnimSceneException("parser error, invalid structure");
                    }
                    break;
                default:
                    // Any element name other than the five known tags fails the whole parse.
                    throw new AnimSceneException("parser error, invalid tag");
            }
            // formerTag advances only after a tag has been accepted.
            formerTag = tag;
        }

        // The last start tag must be a parameter, so a trailing level, target or animator with no
        // parameter fails, and so does a document with no elements.
        if (!formerTag.equals(PARAMETER_TAG)) {
            throw new AnimSceneException("parser error, invalid structure");
        }
        if (sceneConfig.isEmpty()) {
            return null;
        } else {
            return sceneConfig;
        }

    }

    /**
     * Returns null after logging when the name attribute is absent, and callers turn that null
     * into an AnimSceneException; the null namespace matches an attribute that has no namespace.
     */
    public static String readNameAttr(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, NAME_ATTR);
        if (value == null) {
            Log.e(TAG, "parser incorrectly, the name attr doesn't exist in this tag " + parser.getName());
        }
        return value;
    }

    /**
     * Same contract as readNameAttr, but for the val attribute, which holds the parameter's value.
     */
    public static String readValAttr(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, VALUE_ATTR);
        if (value == null) {
            Log.e(TAG, "parser incorrectly, the val attr doesn't exist in this tag " + parser.getName());
        }
        return value;
    }
}
