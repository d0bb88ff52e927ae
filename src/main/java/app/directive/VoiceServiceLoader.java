/*
 * Builds instances of the service type S from class names taken from a caller-supplied list and
 * from lines of an asset file. loadServices collects the names, strips trailing text and blank
 * entries, and passes each name to createService. createService loads the class through
 * resolveClassLoader, checks that it is assignable to S and calls its no-argument constructor.
 * Names that fail at any step are dropped, so the result holds only the services that could be
 * created, in list order.
 */
package app.directive;

import android.content.Context;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class VoiceServiceLoader<S> {
    /**
     * The class every loaded name must be assignable to; the check runs before instantiation.
     */
    public Class<S> serviceType;

    public VoiceServiceLoader(Class<S> type) {
        this.serviceType = type;
    }

    public static boolean isNonEmpty(String line) {
        return !TextUtils.isEmpty(line);
    }

    public static String cleanLine(String line) {
        return stripComment(line);
    }

    public static boolean isNonEmptyClassName(String name) {
        return !TextUtils.isEmpty(name);
    }

    private Optional loadService(Context context, String clazz) {
        return createService(context, clazz);
    }

    public static boolean hasService(Optional service) {
        return service.isPresent();
    }

    public static Object unwrap(Optional service) {
        return service.get();
    }

    /**
     * Cuts the line at the first character with code 35 and trims what is left. A line without
     * that character is only trimmed, and a line that starts with it becomes empty and is filtered
     * out.
     */
    public static String stripComment(String line) {
        int idx = line.indexOf(35);
        if (idx >= 0) {
            line = line.substring(0, idx);
        }
        return line.trim();
    }

    /**
     * Loads the class without initializing it, checks it against serviceType, and only then
     * creates it with the no-argument constructor. Every failure, including any Throwable raised
     * by the constructor, is logged and returns an empty Optional.
     */
    public final Optional<S> createService(Context context, final String clazz) {
        try {
            IALog.info("VoiceServiceLoader", "createService " + clazz);
            ClassLoader classLoader = resolveClassLoader(context);
            if (classLoader == null) {
                IALog.warn("VoiceServiceLoader", "cannt get ClassLoader");
                return Optional.empty();
            }

            Class<?> serviceClass = Class.forName(clazz, false, classLoader);
            if (this.serviceType.isAssignableFrom(serviceClass)) {
                return Optional.ofNullable(this.serviceType.cast(serviceClass.newInstance()));
            } else {
                IALog.error("VoiceServiceLoader", "can not cast " + clazz);
                return Optional.empty();
            }

        } catch (ClassNotFoundException e) {
            IALog.error("VoiceServiceLoader", "ClassNotFoundException, cant create class " + clazz);
        } catch (IllegalAccessException e) {
            IALog.error("VoiceServiceLoader", "IllegalAccessException, cant create instance of " + clazz);
        } catch (InstantiationException e) {
            IALog.error("VoiceServiceLoader", "InstantiationException, cant create instance of " + clazz);
        } catch (Throwable e) {
            IALog.error("VoiceServiceLoader", "failed to createServiceInstance with " + clazz);
        }
        return Optional.empty();
    }

    /**
     * Falls back from the context's loader to the thread context loader and then to the system
     * loader, so a null context still yields a loader.
     */
    public final ClassLoader resolveClassLoader(Context context) {
        ClassLoader classLoader = null;
        if (context != null) {
            classLoader = context.getClassLoader();
        }

        if (classLoader == null) {
            classLoader = Thread.currentThread().getContextClassLoader();
        }

        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }

        return classLoader;
    }

    /**
     * Substitute class names come first, followed by asset lines split on LF or CRLF; empty asset
     * content leaves only the substitutes. Example: substitutes [A] plus the asset lines " B " and
     * an empty line give the names A and B, and each one stays in the result only if it can be
     * created.
     */
    public List<S> loadServices(Context context, String fileName, List<String> substituteClasses) {
        ArrayList<String> classNameList = new ArrayList();
        classNameList.addAll(substituteClasses);
        String services = Utils.getContentsFromAssets(context, fileName, "UTF-8");
        if (!TextUtils.isEmpty(services)) {
            classNameList.addAll(Arrays.asList(services.split("\\r?\\n")));
        }
        return (List) classNameList.stream().filter(line -> VoiceServiceLoader.isNonEmpty(line)).map(line -> VoiceServiceLoader.cleanLine(line)).filter(className -> VoiceServiceLoader.isNonEmptyClassName(className)).map(className -> loadService(context, className)).filter(service -> VoiceServiceLoader.hasService(service)).map(service -> VoiceServiceLoader.unwrap(service)).collect(Collectors.toList());
    }

}
