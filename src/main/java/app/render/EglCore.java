/*
 * Wraps the EGL10 lifecycle for rendering into a GLTextureView's SurfaceTexture. Calls must come
 * in order. setConfigSpec builds the attribute list and target sizes. start then gets and
 * initializes the display, chooses a config and creates a context. createSurface binds a window
 * surface, swapBuffers presents frames, and destroySurface and finish tear down in reverse. All
 * EGL handles live in shared public fields, and the view is held weakly. When the view has been
 * collected, the steps that need it are skipped or fail.
 */
package app.render;

import android.util.Log;

import com.dorbebex.vieweffect.glview.GLTextureView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Manage EGL display and surface as detail.
 */
public class EglCore {
    /**
     * Construct a EglCore.
     *
     * @param view weak reference of GLTextureView.
     * @param version the OpenGL ES client version.
     */
    public EglCore(WeakReference<GLTextureView> view, int version) {
        viewRef = view;
        glesVersion = version;
    }



    /**
     * For example, ("eglDestroyContext", 5) gives "eglDestroyContext failed: 5".
     */
    public static String describeFailure(String methodName, int error) {
        return methodName + " failed: " + error;
    }

    public static void logEglWarning(String tag, String methodName, int error) {
        Log.w(tag, describeFailure(methodName, error));
    }

    public static void throwEglException(String methodName, int error) {
        String message = describeFailure(methodName, error);
        Log.e("EGLCore", "throwEglException tid=" +                               Thread.currentThread().getId() + " " + message);
        throw new RuntimeException(message);
    }

    /**
     * Uses two passes. The first call, with a null array, only reports how many configs match
     * configSpec, and the second fetches exactly that many. configSpec must already be set by
     * setConfigSpec.
     */
    public final EGLConfig chooseEglConfig() {
        int[] num_config = new int[1];
        if (!egl.eglChooseConfig(eglDisplay, configSpec, null, 0, num_config)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = num_config[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, numConfigs,                                 num_config)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        EGLConfig config = findMatchingConfig(egl, eglDisplay, configs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;
    }


    /**
     * Depth and stencil only need to reach the requested sizes, but colour and alpha must match
     * exactly. With a spec of 8,8,8,8,16,0, a config with RGBA 8888, depth 24 and stencil 8 is
     * taken, while one with RGB 565 is skipped. The first match in EGL's order wins, and null
     * means none matched.
     */
    public final EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display,
                                        EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            // getConfigAttrib falls back to 0 here, so a failed query counts as zero bits.
            int d = getConfigAttrib(egl, display, config,                         EGL10.EGL_DEPTH_SIZE, 0);
            int s = getConfigAttrib(egl, display, config,                         EGL10.EGL_STENCIL_SIZE, 0);
            if ((d >= depthSize) && (s >= stencilSize)) {
                int r = getConfigAttrib(egl, display, config,                             EGL10.EGL_RED_SIZE, 0);
                int g = getConfigAttrib(egl, display, config,                             EGL10.EGL_GREEN_SIZE, 0);
                int b = getConfigAttrib(egl, display, config,                             EGL10.EGL_BLUE_SIZE, 0);
                int a = getConfigAttrib(egl, display, config,                             EGL10.EGL_ALPHA_SIZE, 0);
                if ((r == redSize) && (g == greenSize) && (b == blueSize)                         && (a == alphaSize)) {
                    return config;
                }
            }
        }
        return null;
    }

    public final EGLContext createContext() {
        // eglContextClientVersion supplies the attribute key, followed by its value and the
        // terminator.
        int[] attrib_list = {eglContextClientVersion, glesVersion,                                                                     EGL10.EGL_NONE };
        // A glesVersion of 0 passes a null attribute list, leaving the client version to EGL's
        // default.
        return egl.eglCreateContext(eglDisplay, eglConfig,                                         EGL10.EGL_NO_CONTEXT, glesVersion != 0 ? attrib_list :                                         null);
    }
    /**
     * Prepares the surface.
     *
     * @return true : surface is ok
     */
    public boolean createSurface() {
        Log.w("EGLCore", "createSurface()  tid=" +         Thread.currentThread().getId());
        if (egl == null) {
            throw new RuntimeException("egl not initialized");
        }
        if (eglDisplay == null) {
            throw new RuntimeException("eglDisplay not initialized");
        }
        if (eglConfig == null) {
            throw new RuntimeException("eglConfig not initialized");
        }
        // Any previous surface is unbound and destroyed first, so repeated calls do not leave an
        // old surface current.
        releaseSurface();
        GLTextureView view = viewRef.get();
        if (view != null) {
            eglSurface = createWindowSurface(view.getSurfaceTexture());
        } else {
            eglSurface = null;
        }
        // Returning false, not throwing, lets the caller retry once the SurfaceTexture is
        // available.
        if ((null != eglSurface) && (eglSurface != EGL10.EGL_NO_SURFACE)) {
            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,                             eglContext)) {
                logEglWarning("EGLHelper", "eglMakeCurrent", egl                             .eglGetError());
                return false;
            }
        } else {
            int error = egl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e("EGLCore",                                 "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
            }
            return false;
        }
        return true;
    }

    /**
     * An IllegalArgumentException from EGL is logged and turned into a null result, which
     * createSurface treats as failure.
     */
    public final EGLSurface createWindowSurface(Object nativeWindow) {
        EGLSurface result = null;
        try {
            result = egl.eglCreateWindowSurface(eglDisplay,                             eglConfig, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            Log.e("EGLCore", "eglCreateWindowSurface", e);
        }
        return result;
    }

    public final void destroyContext() {
        if (!egl.eglDestroyContext(eglDisplay, eglContext)) {
            Log.e("DefaultContextFactory", "display:" + eglDisplay +                                    " context: " + eglContext + "tid=" +                                     Thread.currentThread().getId());
            // Unlike surface failures, a failed context destroy is fatal and throws.
            throwEglException("eglDestroyContext", egl.eglGetError());
        }
    }

    /**
     * Destroy the surface.
     */
    public void destroySurface() {
        Log.w("EGLCore", "destroySurface()  tid=" +         Thread.currentThread().getId());
        releaseSurface();
    }

    public final void releaseSurface() {
        if ((null != eglSurface) && (eglSurface !=                 EGL10.EGL_NO_SURFACE)) {
            // The surface is unbound from the thread before it is destroyed.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,                                     EGL10.EGL_NO_SURFACE,                                     EGL10.EGL_NO_CONTEXT);
            GLTextureView view = viewRef.get();
            if (view != null) {
                egl.eglDestroySurface(eglDisplay, eglSurface);
            }
            // Cleared even when the view is gone and the surface was not destroyed, so later calls
            // never reuse it.
            eglSurface = null;
        }
    }

    /**
     * For OpenGL ES 2 this adds EGL_RENDERABLE_TYPE with the ES2 bit to the
     * configspec before it's used to choose the EGL config.
     */
    public final int[] withRenderableType(int[] attrs) {
        int version = glesVersion;
        if (version != 2) {
            return attrs;
        }
        int len = attrs.length;
        int[] newAttrs = new int[len + 2];
        // Copy all but the last element (EGL10.EGL_NONE)
        System.arraycopy(attrs, 0, newAttrs, 0, len - 1);
        newAttrs[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
        // Set the EGL_*_BIT to EGL14.EGL_OPENGL_ES2_BIT
        newAttrs[len] = 0x0004; // EGL14.EGL_OPENGL_ES2_BIT
        // Add the EGL_NONE
        newAttrs[len + 1] = EGL10.EGL_NONE;
        return newAttrs;
    }

    public final int getConfigAttrib(EGL10 egl,
                                EGLDisplay display,
                                EGLConfig config,
                                int attribute,
                                int defaultValue) {
        int[] value = new int[1];
        // The single-element array receives the value, and defaultValue is returned when the query
        // fails.
        return egl.eglGetConfigAttrib(display, config, attribute,                                         value) ? value[0] : defaultValue;
    }

    /**
     * Destroys the context and terminates the display.
     */
    public void finish() {
        Log.w("EGLCore", "finish() tid=" +
                        Thread.currentThread().getId());
        // The context is destroyed only while the view is alive, but the field is cleared in
        // either case.
        if (eglContext != null) {
            GLTextureView view = viewRef.get();
            if (view != null) {
                destroyContext();
            }
            eglContext = null;
        }
        if (eglDisplay != null) {
            // Terminating the display releases remaining EGL resources for it, and nulling the
            // field makes repeated finish calls skip this step.
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
    }

    public EGLConfig getEglConfig() {
        return eglConfig;
    }

    public GL getGL() {
        // Valid only after start has created a context, because a null eglContext throws here.
        return eglContext.getGL();
    }

    /**
     * Stores the color, depth and stencil sizes used to choose the EglConfig.
     *
     * @param r Number of bits for the red values of the frame buffer.
     * @param g Number of bits for the green values of the frame buffer.
     * @param b Number of bits for the blue values of the frame buffer.
     * @param a Number of bits for the alpha values of the frame buffer.
     * @param depth Number of bits for the depth buffer.
     * @param stencil Number of bits for the stencil buffer.
     */
    public void setConfigSpec(int r, int g, int b, int a, int depth, int                             stencil) {
        int[] cfg = {EGL10.EGL_RED_SIZE, r,                         EGL10.EGL_GREEN_SIZE, g,                         EGL10.EGL_BLUE_SIZE, b,                         EGL10.EGL_ALPHA_SIZE, a,                         EGL10.EGL_DEPTH_SIZE, depth,                         EGL10.EGL_STENCIL_SIZE, stencil,                         EGL10.EGL_NONE                         };
        // Sizes are stored alongside the spec because findMatchingConfig compares each candidate
        // against them.
        configSpec = withRenderableType(cfg);
        redSize = r;
        greenSize = g;
        blueSize = b;
        alphaSize = a;
        depthSize = depth;
        stencilSize = stencil;
    }

    /**
     * Initializes the display, chooses a config and creates the context.
     */
    public void start() {
        Log.w("EGLCore", "start() tid=" +
                         Thread.currentThread().getId());

        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        // eglInitialize writes the major and minor EGL version into this array.
        int[] version = new int[2];
        if (!egl.eglInitialize(eglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed");
        }
        GLTextureView view = viewRef.get();
        if (view == null) {
            // With no view, no config or context is made, so the check below throws with the
            // current EGL error.
            eglConfig = null;
            eglContext = null;
        } else {
            eglConfig = chooseEglConfig();
            eglContext = createContext();
        }
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            eglContext = null;
            throwLastError("createContext");
        }
        Log.w("EGLCore", "createContext " + eglContext + " tid=" +                             Thread.currentThread().getId());
        // Any surface from an earlier run is forgotten, so createSurface must be called before
        // rendering.
        eglSurface = null;
    }

    /**
     * Display the current render surface.
     *
     * @return EGL_SUCCESS, or the EGL error code if eglSwapBuffers failed.
     */
    public int swapBuffers() {
        // Failures come back as an error code instead of an exception, so the caller decides
        // whether to recreate the surface or the context.
        if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
            return egl.eglGetError();
        }
        return EGL10.EGL_SUCCESS;
    }

    public final void throwLastError(String function) {
        throwEglException(function, egl.eglGetError());
    }

    public EGL10 egl;

    public EGLDisplay eglDisplay;

    public EGLSurface eglSurface;

    public EGLConfig eglConfig;

    public EGLContext eglContext;

    /**
     * Attribute key placed before glesVersion in the context attribute list.
     */
    public int eglContextClientVersion = 0x3098;

    public int glesVersion;

    /**
     * A weak reference, so this object does not keep the view alive. Each step re-reads it and
     * treats a cleared reference as the view being gone.
     */
    public WeakReference<GLTextureView> viewRef;

    /**
     * Null until setConfigSpec runs, and chooseEglConfig needs it to be set.
     */
    public int[] configSpec;

    /**
     * {@link #setConfigSpec} redSize.
     */
    public int redSize;

    /**
     * {@link #setConfigSpec} greenSize.
     */
    public int greenSize;

    /**
     * {@link #setConfigSpec} blueSize.
     */
    public int blueSize;

    /**
     * {@link #setConfigSpec} alphaSize.
     */
    public int alphaSize;

    /**
     * {@link #setConfigSpec} depthSize.
     */
    public int depthSize;

    /**
     * {@link #setConfigSpec} stencilSize.
     */
    public int stencilSize;
}
