package com.dorbebex.vieweffect.glview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.opengles.GL10;

import app.render.EglCore;

/**
 * A TextureView that draws through a Renderer on its own GLThread. The surface callbacks block the
 * UI thread until the render thread has acted on the change.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener, View.OnLayoutChangeListener {

    public GLThread glThread;

    public boolean detached;
    public boolean preserveEglContext;
    public Renderer renderer;
    /**
     * Shared by every instance. Its monitor guards the GLThread state flags, and it allows only
     * one thread at a time to own the EGL surface.
     */
    public static final GLThreadManager threadManager = new GLThreadManager();
    /**
     * A weak reference, so the render thread does not keep the view alive.
     */
    public final WeakReference<GLTextureView> viewRef = new WeakReference<>(this);

    /**
     * The renderer only renders a new frame when the surface changes size.
     *
     * @see #getRenderMode()
     * @see #setRenderMode(int)
     */
    private static final int RENDERMODE_WHEN_DIRTY = 0;
    /**
     * The renderer is called continuously to re-render the scene.
     *
     * @see #getRenderMode()
     * @see #setRenderMode(int)
     */
    private static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * A {@link GLSurfaceView.Renderer} with an extra callback for surface destruction.
     */
    public interface Renderer extends GLSurfaceView.Renderer {
        /**
         * Called when the surface is destroyed
         */
        void onSurfaceDestroy();
    }

    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Get the current rendering mode. May be called
     * from any thread. Must not be called before a renderer has been set.
     *
     * @see #RENDERMODE_CONTINUOUSLY
     * @see #RENDERMODE_WHEN_DIRTY
     */
    public int getRenderMode() {
        return glThread.getRenderMode2();
    }

    /**
     * @see #setPreserveEGLContextOnPause(boolean)
     */
    public boolean getPreserveEGLContextOnPause() {
        return preserveEglContext;
    }

    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
        this.preserveEglContext = preserveOnPause;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the old thread has exited, so a new one is started. This happens only if
        // a renderer was set; on the first attach, the thread started by setRenderer is used.
        if (detached && (renderer != null)) {
            int renderMode = RENDERMODE_CONTINUOUSLY;
            if (glThread != null) {
                renderMode = glThread.getRenderMode2();
            }
            glThread = new GLThread(viewRef);
            // A new thread starts in continuous mode, so only a different mode has to be copied
            // over.
            if (renderMode != RENDERMODE_CONTINUOUSLY) {
                glThread.setRenderMode2(renderMode);
            }
            glThread.start();
        }
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (glThread != null) {
            // Blocks until the render thread has exited and its finally block has released the EGL
            // resources.
            glThread.requestExitAndWait();
        }
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The size comes from the layout bounds, e.g. left 10 and right 310 give a width of 300.
        int width = right - left;
        int height = bottom - top;
        notifySurfaceSizeChanged(getSurfaceTexture(), 0, width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is marked ready before the size is set, so the thread sees the surface
        // before it is asked to draw the resized frame.
        notifySurfaceReady(surface);
        notifySurfaceSizeChanged(surface, 0, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        notifySurfaceGone(surface);
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        notifySurfaceSizeChanged(surface, 0, width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (glThread != null) {
                // Shut the render thread down when the view is collected.
                glThread.requestExitAndWait();
            }
        } finally {
            super.finalize();
        }
    }

    public final void init() {
        setSurfaceTextureListener(this);
    }

    public static GLThreadManager getThreadManager() {
        return threadManager;
    }

    public static boolean shouldPreserveEglContext(GLTextureView view) {
        return view.preserveEglContext;
    }

    public static Renderer getRendererFrom(GLTextureView view) {
        return view.renderer;
    }

    /**
     * Set the rendering mode. When rendering mode is RENDERMODE_CONTINUOUSLY,
     * the renderer is called
     * repeatedly to re-render the scene. When rendering mode is RENDERMODE_WHEN_DIRTY,
     * the renderer only renders when the surface is created or resized.
     * Defaults to RENDERMODE_CONTINUOUSLY.
     *
     * @param renderMode one of the RENDERMODE_X constants
     * @see #RENDERMODE_CONTINUOUSLY
     * @see #RENDERMODE_WHEN_DIRTY
     */
    public void setRenderMode(int renderMode) {
        glThread.setRenderMode2(renderMode);
    }

    /**
     * Sets the renderer and starts the render thread. May only be called once.
     *
     * @param renderer the renderer to draw with
     */
    public void setRenderer(Renderer renderer) {
        // Throws if a thread already exists, so a renderer can be set only once per instance.
        checkRendererNotSet();
        this.renderer = renderer;
        glThread = new GLThread(viewRef);
        glThread.start();
    }

    /**
     * This method is part of the SurfaceTexture listener and notifies
     * the renderer a surface is ready for use.
     *
     * @param surfaceTexture The SurfaceTexture that can now be rendered into
     */
    public void notifySurfaceReady(SurfaceTexture surfaceTexture) {
        // Requires setRenderer to have run first: glThread is used without a null check.
        glThread.onSurfaceAvailable();
    }

    /**
     * This method is part of the SurfaceTexture listener and notifies
     * the renderer that a surface was destroyed and must be cleaned up.
     *
     * @param surfaceTexture The SurfaceTexture containing the EGLSurface
     *                       that will be destroyed when this method returns
     */
    public void notifySurfaceGone(SurfaceTexture surfaceTexture) {
        glThread.onSurfaceDestroyed();
    }

    /**
     * This method is part of the SurfaceTexture listener and notifies
     * the renderer that the size of a surface has changed.
     *
     * @param surfaceTexture The SurfaceTexture whose size has changed
     * @param width          The new width of the surface
     * @param height         The new height of the surface
     */
    public void notifySurfaceSizeChanged(SurfaceTexture surfaceTexture, int level, int width, int height) {
        glThread.setSurfaceSize(width, height);
    }

    public final void checkRendererNotSet() {
        if (glThread != null) {
            throw new IllegalStateException(
                    "setRenderer has already been called for this instance.");
        }
    }

    /**
     * currentOwner is the one GLThread that holds the EGL surface at a given moment.
     */
    public static class GLThreadManager {

        public GLThread currentOwner;

        /**
         * Marks the thread exited and wakes every waiter blocked in requestExitAndWait or the
         * surface callbacks.
         */
        public synchronized void onThreadExit(GLThread thread) {
            thread.exited = true;
            if (currentOwner == thread) {
                currentOwner = null;
            }
            notifyAll();
        }

        /**
         * Must be called with the manager monitor held, because notifyAll throws
         * IllegalMonitorStateException otherwise.
         */
        public void releaseThread(GLThread thread) {
            if (currentOwner == thread) {
                currentOwner = null;
            }
            notifyAll();
        }

        /**
         * Grants ownership when none is held or the caller already holds it. Otherwise it asks the
         * owner to release and returns false, so the caller waits and retries on a later wakeup.
         * The monitor must be held.
         */
        public boolean tryAcquire(GLThread thread) {
            if (currentOwner == thread || currentOwner == null) {
                currentOwner = thread;
                notifyAll();
                return true;
            }

            currentOwner.requestRelease();
            return false;
        }
    }

    public static class GLThread extends Thread {

        public boolean hasEglSurface;
        public boolean surfaceAvailable;

        /**
         * Weak reference that allows the GLTextureView to be garbage collected while
         * the GLThread is still alive.
         */
        public WeakReference<GLTextureView> textureViewRef;

        // Once the thread is started, all accesses to the following member
        // variables are protected by the threadManager monitor
        public boolean exited;
        public boolean hasEglContext;
        public boolean contextLost;
        /**
         * Set while there is no surface available to draw to.
         */
        public boolean surfaceLost;
        public boolean releaseRequested;
        public boolean frameRendered;
        public boolean pauseRequested;
        public boolean paused;
        public boolean exitRequested;

        // End of member variables protected by the threadManager monitor.

        public EglCore eglHelper;
        /**
         * Set when the surface size has changed
         */
        public boolean sizeDirty = true;
        /**
         * Events are taken from the head in FIFO order, one per loop pass, ahead of any drawing.
         */
        public ArrayList<Runnable> eventQueue = new ArrayList<>();

        public int width = 0;
        public int height = 0;

        /**
         * Set to true when need to call onDrawFrame
         */
        public boolean renderRequested = true;
        public int renderMode = RENDERMODE_CONTINUOUSLY;

        public GLThread(WeakReference<GLTextureView> glSurfaceViewWeakRef) {
            this.textureViewRef = glSurfaceViewWeakRef;
        }

        @Override
        public void run() {
            setName("GLThread " + getId());

            try {
                // An interrupt during wait ends the loop. The finally block always reports the
                // exit, so threads waiting on exited are released.
                runEglLoop();
            } catch (InterruptedException e) {

            } finally {
                getThreadManager().onThreadExit(this);
            }
        }

        public boolean canDraw() {
            return hasEglSurface && hasEglContext && shouldRender();
        }

        /**
         * A zero width or height never renders. In when-dirty mode a frame is drawn only while
         * renderRequested is set.
         */
        public final boolean shouldRender() {
            return !paused && surfaceAvailable && !contextLost
                    && width > 0 && height > 0 && (renderRequested || renderMode == RENDERMODE_CONTINUOUSLY);
        }

        /**
         * Giving up ownership lets another GLThread's tryAcquire succeed.
         */
        public final void destroySurface() {
            if (hasEglSurface) {
                eglHelper.finish();
                hasEglSurface = false;
                threadManager.releaseThread(GLThread.this);
            }
        }

        public final void destroyContext() {
            if (hasEglContext) {
                hasEglContext = false;
                eglHelper.destroySurface();
            }
        }

        /**
         * Waits under the monitor until there is an event or a frame to draw, then does the EGL
         * and renderer work outside the lock so UI-thread callers are not held up while drawing.
         */
        public final void runEglLoop() throws InterruptedException {
            eglHelper = new EglCore(textureViewRef, 3);

            hasEglContext = hasEglSurface = false;
            eglHelper.setConfigSpec(8, 8, 8, 8, 0, 0);

            // These locals are touched only by this thread and need no lock.
            boolean eglContextLost = false;
            boolean tryCreateSurface = false;
            boolean tryGetGL = false;
            boolean onSurfaceCreated = false;
            boolean onSurfaceChanged = false;
            boolean requestRender = false;
            boolean frameRendered = false;
            int w = 0;
            int h = 0;

            GL10 gl = null;
            boolean createEglSurface = false;

            try {
                while (true) {
                    Runnable event = null;
                    synchronized (getThreadManager()) {
                        while (true) {
                            // Exit is checked before the queue, so events still queued when exit
                            // is requested are never run.
                            if (exitRequested) {
                                return;
                            }

                            if (!eventQueue.isEmpty()) {
                                event = eventQueue.remove(0);
                                break;
                            }

                            boolean pausing = false;
                            // pausing is true only on the pass where a pause begins, so pause
                            // cleanup runs once.
                            if (paused != pauseRequested) {
                                pausing = pauseRequested;
                                paused = pauseRequested;
                                getThreadManager().notifyAll();
                            }

                            // Another thread asked for ownership through tryAcquire.
                            // createEglSurface makes the next draw attempt skip reacquiring once,
                            // so that thread can take over.
                            if (releaseRequested) {
                                destroyContext();
                                destroySurface();
                                releaseRequested = false;
                                createEglSurface = true;
                            }

                            if (eglContextLost) {
                                destroyContext();
                                destroySurface();
                                eglContextLost = false;
                            }

                            // When pausing, release the EGL resources unless the view keeps them:
                            if (pausing && hasEglContext) {
                                destroyContext();
                            }
                            if (pausing && hasEglSurface) {
                                GLTextureView view = textureViewRef.get();
                                boolean preserveEglContextOnPause = view != null && shouldPreserveEglContext(view);
                                if (!preserveEglContextOnPause) {
                                    destroySurface();
                                }
                            }
                            // The surface went away: release it and wait for a new one.
                            if (!surfaceAvailable && !surfaceLost) {
                                if (hasEglContext) {
                                    destroyContext();
                                }
                                contextLost = false;
                                surfaceLost = true;
                                getThreadManager().notifyAll();
                            }

                            // Clearing surfaceLost releases the wait in onSurfaceAvailable.
                            if (surfaceAvailable && surfaceLost) {
                                surfaceLost = false;
                                getThreadManager().notifyAll();
                            }

                            // Publishes the field frameRendered after the resized frame has been
                            // drawn, ending the wait in setSurfaceSize. The local variable of the
                            // same name is a separate flag.
                            if (requestRender) {
                                this.frameRendered = true;
                                requestRender = false;
                                frameRendered = false;
                                getThreadManager().notifyAll();
                            }
                            if (shouldRender()) {
                                // If we don't have an EGL surface yet, we need to try to create one
                                if (!hasEglSurface) {
                                    // The single skip requested after a release.
                                    if (createEglSurface) {
                                        createEglSurface = false;
                                    } else if (getThreadManager().tryAcquire(this)) {
                                        try {
                                            eglHelper.start();
                                        } catch (RuntimeException t) {
                                            // Ownership is released before rethrowing, so a failed
                                            // start does not block other threads.
                                            getThreadManager().releaseThread(this);
                                            throw t;
                                        }
                                        hasEglSurface = true;
                                        onSurfaceCreated = true;
                                        getThreadManager().notifyAll();
                                    }
                                }
                                // A new surface needs a context, a GL object and a size callback,
                                // all handled outside the lock.
                                if (hasEglSurface && !hasEglContext) {
                                    hasEglContext = true;
                                    tryCreateSurface = true;
                                    tryGetGL = true;
                                    onSurfaceChanged = true;
                                }

                                // We have a drawable surface
                                // we need to render a frame.
                                if (hasEglContext) {
                                    // The size is copied into w and h under the lock, so the
                                    // renderer always gets a matching width and height pair.
                                    if (sizeDirty) {
                                        sizeDirty = false;
                                        w = width;
                                        h = height;
                                        onSurfaceChanged = true;
                                        tryCreateSurface = true;
                                        frameRendered = true;
                                    }
                                    renderRequested = false;
                                    getThreadManager().notifyAll();
                                    // Leaves the monitor to draw.
                                    break;
                                }
                            }
                            // By design, this is the only place in a GLThread that we wait().
                            getThreadManager().wait();
                        }
                    }

                    // An event runs outside the lock and takes the place of drawing for that pass.
                    if (event != null) {
                        event.run();
                        continue;
                    }

                    if (tryCreateSurface) {
                        // On failure, contextLost stops drawing until the surface is lost and
                        // replaced.
                        if (!eglHelper.createSurface()) {
                            synchronized (getThreadManager()) {
                                contextLost = true;
                                getThreadManager().notifyAll();
                                continue;
                            }
                        }
                        tryCreateSurface = false;
                    }

                    // The GL object is fetched once per new context.
                    if (tryGetGL) {
                        tryGetGL = false;
                        gl = (GL10) eglHelper.getGL();
                    }

                    if (onSurfaceCreated) {
                        onSurfaceCreated = false;
                        // The view may already have been collected; renderer callbacks are skipped
                        // in that case.
                        GLTextureView view = textureViewRef.get();
                        if (view != null) {
                            getRendererFrom(view).onSurfaceCreated(gl, eglHelper.getEglConfig());
                        }
                    }

                    if (onSurfaceChanged) {
                        onSurfaceChanged = false;
                        GLTextureView view = textureViewRef.get();
                        if (view != null) {
                            getRendererFrom(view).onSurfaceChanged(gl, w, h);
                        }
                    }

                    {
                        GLTextureView view = textureViewRef.get();
                        if (view != null) {
                            getRendererFrom(view).onDrawFrame(gl);
                        }
                    }

                    int swapError = eglHelper.swapBuffers();
                    switch (swapError) {
                        case EGL10.EGL_SUCCESS:
                            break;
                        // A lost context is torn down on the next pass under the lock.
                        case EGL11.EGL_CONTEXT_LOST:
                            eglContextLost = true;
                            break;
                        default:
                            // Any other error marks the current surface as bad; the flag is
                            // shared with other threads, so it is set under the manager lock.
                            EglCore.logEglWarning("GLTextureView", "eglSwapBuffers", swapError);
                            synchronized (getThreadManager()) {
                                contextLost = true;
                                getThreadManager().notifyAll();
                            }
                    }

                    if (frameRendered) {
                        // Notify waiters that the frame after a size change has been drawn.
                        requestRender = true;
                    }
                }
            } finally {
                // Runs on every exit path, including exceptions, under the manager lock.
                synchronized (getThreadManager()) {
                    destroyContext();
                    destroySurface();
                }
            }
        }

        /**
         * Marks the surface as available and waits until the thread has picked it up.
         */
        public void onSurfaceAvailable() {
            // Blocks until the thread has taken up the surface or has exited.
            synchronized (getThreadManager()) {
                surfaceAvailable = true;
                getThreadManager().notifyAll();
                while (surfaceLost && !exited) {
                    try {
                        getThreadManager().wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * Marks the surface as gone and waits until the thread has released it.
         */
        public void onSurfaceDestroyed() {
            synchronized (getThreadManager()) {
                surfaceAvailable = false;
                getThreadManager().notifyAll();
                // The exited check stops the caller from waiting forever on a thread that has
                // ended.
                while ((!surfaceLost) && (!exited)) {
                    try {
                        getThreadManager().wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * Blocks until the resized frame is drawn, but only while canDraw holds. For example, a
         * width of 0 makes shouldRender false, so the call returns at once.
         */
        public void setSurfaceSize(int width, int height) {
            synchronized (getThreadManager()) {
                this.width = width;
                this.height = height;
                this.sizeDirty = true;
                this.renderRequested = true;
                this.frameRendered = false;

                getThreadManager().notifyAll();

                while (!this.exited && !this.paused && !this.frameRendered && this.canDraw()) {
                    try {
                        getThreadManager().wait();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        public void requestRelease() {
            // Called from tryAcquire with the manager monitor already held.
            releaseRequested = true;
            getThreadManager().notifyAll();
        }

        public void requestExitAndWait() {
            // don't call this from GLThread thread or it is a guaranteed
            // deadlock!
            synchronized (getThreadManager()) {
                exitRequested = true;
                getThreadManager().notifyAll();
                // exited is set in onThreadExit, which the thread's run method always reaches.
                while (!exited) {
                    try {
                        getThreadManager().wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        public int getRenderMode2() {
            synchronized (getThreadManager()) {
                return renderMode;
            }
        }

        public void setRenderMode2(int renderMode) {
            // Only 0 (when dirty) and 1 (continuously) are accepted.
            if (renderMode < RENDERMODE_WHEN_DIRTY || renderMode > RENDERMODE_CONTINUOUSLY) {
                throw new IllegalArgumentException("renderMode");
            }
            synchronized (getThreadManager()) {
                this.renderMode = renderMode;
                // Wakes a thread waiting in when-dirty mode so it picks up continuous rendering.
                getThreadManager().notifyAll();
            }
        }
    }
}
