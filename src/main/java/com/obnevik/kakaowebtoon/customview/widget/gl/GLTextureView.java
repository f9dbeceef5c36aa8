/*
 * The view's surface callbacks and public setters run on the UI thread and only hand state to
 * GLThread through its synchronized methods, each of which calls notifyAll to wake the render
 * loop. The thread waits in renderLoop until it has a surface, is not paused and has a reason to
 * draw, then builds the EGL objects lazily in ensureEgl and calls the renderer outside the lock.
 * Two UI-thread calls block: surfaceDestroyed until the thread has let go of its EGL surface, and
 * requestExitAndWait until run's finally block has torn down EGL and set exited.
 */
package com.obnevik.kakaowebtoon.customview.widget.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES on its own thread, the way GLSurfaceView does, but
 * composited like any view (it can be translated, faded and, with setOpaque(false), see-through).
 *
 * <p>Set up the EGL options and a {@link Renderer}, then call {@link #createGLThread()}: unlike
 * GLSurfaceView, setting the renderer does not start the thread, so a view can wait until it has
 * something to show. The thread draws while the view's surface exists and the view is not paused:
 * every frame with {@link #RENDERMODE_CONTINUOUSLY}, or once per {@link #requestRender()} with
 * {@link #RENDERMODE_WHEN_DIRTY}. Detaching the view from its window ends the thread.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "GLTextureView";

    /**
     * In this mode the thread sleeps between frames until renderRequested or sizeChanged is set:
     * by requestRender, onPause/onResume, a new surface or a size change.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /** Same calls as GLSurfaceView.Renderer, made on the GL thread. */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        /**
         * Called when the renderer is set on a view. A renderer that learns on its own when there
         * is something new to draw (e.g. a video frame) keeps the view to call requestRender.
         */
        default void onAttachedToView(GLTextureView view) {
        }
    }

    private Renderer renderer;
    private GLThread glThread;
    /**
     * A version of 3 or more makes chooseConfig ask for the ES3 renderable bit, anything lower the
     * ES2 bit.
     */
    private int eglContextClientVersion = 2;
    /**
     * Order is red, green, blue, alpha, depth, stencil, the same indexes chooseConfig reads; an
     * alpha of 0 here has to match a config with no alpha bits exactly.
     */
    private int[] configSpec = {8, 8, 8, 0, 16, 0};
    /**
     * These settings are kept on the view so that a GL thread created later starts with them.
     */
    private boolean preserveEGLContextOnPause;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private boolean paused;

    /**
     * Remembered so that a createGLThread call after the surface already exists can still hand it
     * to the new thread.
     */
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        eglContextClientVersion = version;
    }

    /** The config needs exactly these colour sizes and at least these depth and stencil sizes. */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        configSpec = new int[]{redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize};
    }

    /** Whether the GL context (and so the textures in it) survives onPause. */
    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
        preserveEGLContextOnPause = preserveOnPause;
        // The running thread reads it only the next time it checks for a pause.
        if (glThread != null) {
            glThread.setPreserveContext(preserveOnPause);
        }
    }

    public boolean getPreserveEGLContextOnPause() {
        return preserveEGLContextOnPause;
    }

    /**
     * A different renderer ends the thread of the old one; createGLThread starts the next.
     */
    public void setRenderer(Renderer renderer) {
        // Setting the same renderer again keeps its thread running; a different one blocks here
        // until the old thread has exited.
        if (this.renderer != renderer) {
            stopGLThread();
        }
        this.renderer = renderer;
        if (renderer != null) {
            renderer.onAttachedToView(this);
        }
    }

    /**
     * Starts the GL thread for the renderer set last, unless it runs already. Without a renderer
     * it does nothing.
     */
    public void createGLThread() {
        // isAlive lets a thread that ended on its own, e.g. after a RuntimeException in the
        // renderer, be replaced by a new one.
        if (renderer == null || (glThread != null && glThread.isAlive())) {
            return;
        }
        // The spec is cloned so that a later setEGLConfigChooser cannot change what a running
        // thread uses; paused is passed so a thread made while paused waits.
        glThread = new GLThread(renderer, eglContextClientVersion, configSpec.clone(),
                preserveEGLContextOnPause, renderMode, paused);
        // Given before start(), so the thread's first pass through the loop already sees the
        // surface.
        if (surfaceTexture != null) {
            glThread.surfaceCreated(surfaceTexture, surfaceWidth, surfaceHeight);
        }
        glThread.start();
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        if (glThread != null) {
            glThread.setRenderMode(renderMode);
        }
    }

    public int getRenderMode() {
        return renderMode;
    }

    /** Asks for one frame; safe from any thread. */
    public void requestRender() {
        // Read once into a local, since the UI thread can set the field to null between the check
        // and the call.
        GLThread thread = glThread;
        if (thread != null) {
            thread.requestRender();
        }
    }

    /** Stops drawing; the EGL surface is let go, and the context too unless it is preserved. */
    public void onPause() {
        paused = true;
        if (glThread != null) {
            glThread.setPaused(true);
        }
    }

    public void onResume() {
        paused = false;
        if (glThread != null) {
            glThread.setPaused(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs before super so the GL thread has destroyed its EGL surface and context before the
        // view is detached.
        stopGLThread();
        super.onDetachedFromWindow();
    }

    private void stopGLThread() {
        if (glThread != null) {
            // Blocks the calling thread until run's finally block is done; the cleared field lets
            // createGLThread start a fresh thread.
            glThread.requestExitAndWait();
            glThread = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        if (glThread != null) {
            glThread.surfaceCreated(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (glThread != null) {
            glThread.surfaceChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Cleared first so that a thread created from now on is not handed a surface about to be
        // released.
        surfaceTexture = null;
        if (glThread != null) {
            // Waits until the thread no longer draws into it, since it is released after this.
            glThread.surfaceDestroyed();
        }
        // Returning true lets the TextureView release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The rendering thread. State shared with the UI thread is guarded by the thread object;
     * the EGL objects are only touched by the thread itself.
     */
    private static final class GLThread extends Thread {
        /**
         * EGL10 has no constants for these, so they are declared here for eglCreateContext and
         * chooseConfig.
         */
        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        private static final int EGL_OPENGL_ES2_BIT = 4;
        private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;

        private final Renderer renderer;
        private final int clientVersion;
        private final int[] configSpec;

        // Guarded by this.
        private boolean preserveContext;
        private int renderMode;
        private boolean paused;
        private boolean exitRequested;
        private boolean exited;
        private SurfaceTexture surface;
        private int width;
        private int height;
        /**
         * Both start true so that the first pass draws at once and calls onSurfaceChanged.
         */
        private boolean sizeChanged = true;
        private boolean renderRequested = true;
        /**
         * True from the moment the loop picks a surface until destroySurfaceLocked clears it;
         * surfaceDestroyed waits for it to turn false.
         */
        private boolean hasEglSurface;

        // Used by this thread only.
        private EGL10 egl;
        private EGLDisplay eglDisplay;
        private EGLConfig eglConfig;
        private EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
        private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
        /**
         * Whether onSurfaceCreated has run for the current context; reset whenever that context is
         * made or destroyed.
         */
        private boolean rendererHasContext;

        GLThread(Renderer renderer, int clientVersion, int[] configSpec, boolean preserveContext,
                 int renderMode, boolean paused) {
            super("GLTextureView");
            this.renderer = renderer;
            this.clientVersion = clientVersion;
            this.configSpec = configSpec;
            this.preserveContext = preserveContext;
            this.renderMode = renderMode;
            this.paused = paused;
        }

        @Override
        public void run() {
            try {
                renderLoop();
            } catch (InterruptedException ignored) {
                // Ends the thread.
            } catch (RuntimeException e) {
                Log.e(TAG, "GL thread failed", e);
            } finally {
                synchronized (this) {
                    destroySurfaceLocked();
                    destroyContextLocked();
                    if (eglDisplay != null) {
                        egl.eglTerminate(eglDisplay);
                        eglDisplay = null;
                    }
                    exited = true;
                    notifyAll();
                }
            }
        }

        private void renderLoop() throws InterruptedException {
            while (true) {
                SurfaceTexture target;
                int w;
                int h;
                boolean changed;
                synchronized (this) {
                    while (true) {
                        if (exitRequested) {
                            return;
                        }
                        // Losing the surface only drops the EGL surface; the context (and
                        // rendererHasContext) survives unless the view is paused without
                        // preserving it, so a new surface gets onSurfaceChanged but not
                        // onSurfaceCreated.
                        if (surface == null || paused) {
                            destroySurfaceLocked();
                            if (paused && !preserveContext) {
                                destroyContextLocked();
                            }
                        }
                        // E.g. with RENDERMODE_WHEN_DIRTY, a surface, not paused and no request or
                        // size change, the loop falls through to wait().
                        if (surface != null && !paused
                                && (renderRequested || sizeChanged || renderMode == RENDERMODE_CONTINUOUSLY)) {
                            break;
                        }
                        // wait() gives up the lock; an interrupt here leaves renderLoop and ends
                        // the thread through run.
                        wait();
                    }
                    target = surface;
                    // Held from here, so surfaceDestroyed waits until the thread lets go of it.
                    hasEglSurface = true;
                    w = width;
                    h = height;
                    // Read and cleared under the lock, so a request that arrives during the draw
                    // below sets the flags again and causes one more frame.
                    changed = sizeChanged;
                    sizeChanged = false;
                    renderRequested = false;
                }

                if (!ensureEgl(target)) {
                    // No usable surface yet; try again on the next change.
                    synchronized (this) {
                        // Waits only if the target is still current; surfaceDestroyed's notifyAll
                        // wakes it, and the next pass clears hasEglSurface through
                        // destroySurfaceLocked.
                        if (!exitRequested && surface == target) {
                            wait();
                        }
                    }
                    continue;
                }
                GL10 gl = (GL10) eglContext.getGL();
                // A fresh context has none of the renderer's GL objects, so onSurfaceCreated runs
                // first and onSurfaceChanged is forced after it.
                if (!rendererHasContext) {
                    renderer.onSurfaceCreated(gl, eglConfig);
                    rendererHasContext = true;
                    changed = true;
                }
                if (changed) {
                    renderer.onSurfaceChanged(gl, w, h);
                }
                renderer.onDrawFrame(gl);
                // Presents the frame to the SurfaceTexture, which the TextureView then composites.
                egl.eglSwapBuffers(eglDisplay, eglSurface);
            }
        }

        /** Display, config, context and window surface, each made once; false if one fails. */
        private boolean ensureEgl(SurfaceTexture target) {
            // Each object is made only when missing, so the per-frame call is cheap once
            // everything exists.
            if (egl == null) {
                egl = (EGL10) EGLContext.getEGL();
            }
            if (eglDisplay == null) {
                eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(eglDisplay, new int[2]);
                eglConfig = chooseConfig();
                if (eglConfig == null) {
                    Log.e(TAG, "no EGL config matches");
                }
            }
            // With no matching config every call fails here, and the thread just waits for the
            // next surface change.
            if (eglConfig == null) {
                return false;
            }
            if (eglContext == EGL10.EGL_NO_CONTEXT) {
                int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE};
                eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attribs);
                if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                    // Reset so the next call tries to create the context again.
                    eglContext = EGL10.EGL_NO_CONTEXT;
                    Log.e(TAG, "eglCreateContext failed: " + egl.eglGetError());
                    return false;
                }
                rendererHasContext = false;
            }
            if (eglSurface == EGL10.EGL_NO_SURFACE) {
                EGLSurface created;
                try {
                    // An invalid window makes this throw IllegalArgumentException, which is
                    // handled like a failed creation.
                    created = egl.eglCreateWindowSurface(eglDisplay, eglConfig, target, null);
                } catch (IllegalArgumentException e) {
                    created = null;
                }
                if (created == null || created == EGL10.EGL_NO_SURFACE) {
                    Log.e(TAG, "eglCreateWindowSurface failed: " + egl.eglGetError());
                    return false;
                }
                eglSurface = created;
                synchronized (this) {
                    hasEglSurface = true;
                }
                // Made current only when a new surface is made; the binding then stays for all
                // later frames.
                if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                    Log.e(TAG, "eglMakeCurrent failed: " + egl.eglGetError());
                    synchronized (this) {
                        // Also clears hasEglSurface and notifies, so a waiting surfaceDestroyed
                        // does not block on this failed attempt.
                        destroySurfaceLocked();
                    }
                    return false;
                }
                // A new surface gets its size passed again.
                synchronized (this) {
                    // Makes the next pass draw again and call onSurfaceChanged, even in
                    // RENDERMODE_WHEN_DIRTY.
                    sizeChanged = true;
                }
            }
            return true;
        }

        private EGLConfig chooseConfig() {
            int renderableType = clientVersion >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL_OPENGL_ES2_BIT;
            int[] spec = {
                    EGL10.EGL_RED_SIZE, configSpec[0],
                    EGL10.EGL_GREEN_SIZE, configSpec[1],
                    EGL10.EGL_BLUE_SIZE, configSpec[2],
                    EGL10.EGL_ALPHA_SIZE, configSpec[3],
                    EGL10.EGL_DEPTH_SIZE, configSpec[4],
                    EGL10.EGL_STENCIL_SIZE, configSpec[5],
                    EGL10.EGL_RENDERABLE_TYPE, renderableType,
                    EGL10.EGL_NONE
            };
            int[] count = new int[1];
            // The first call, with a null array, only counts the matches so the array can be
            // sized.
            if (!egl.eglChooseConfig(eglDisplay, spec, null, 0, count) || count[0] <= 0) {
                return null;
            }
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglChooseConfig(eglDisplay, spec, configs, configs.length, count);
            int[] value = new int[1];
            // eglChooseConfig returns configs with at least the asked sizes, so this picks the
            // first with exact colour sizes; e.g. for alpha 0, a config with 8 alpha bits passes
            // eglChooseConfig but is skipped.
            for (EGLConfig config : configs) {
                if (attrib(config, EGL10.EGL_DEPTH_SIZE, value) >= configSpec[4]
                        && attrib(config, EGL10.EGL_STENCIL_SIZE, value) >= configSpec[5]
                        && attrib(config, EGL10.EGL_RED_SIZE, value) == configSpec[0]
                        && attrib(config, EGL10.EGL_GREEN_SIZE, value) == configSpec[1]
                        && attrib(config, EGL10.EGL_BLUE_SIZE, value) == configSpec[2]
                        && attrib(config, EGL10.EGL_ALPHA_SIZE, value) == configSpec[3]) {
                    return config;
                }
            }
            return null;
        }

        private int attrib(EGLConfig config, int attribute, int[] value) {
            // A failed query reads as 0, so it fails any nonzero depth or stencil minimum.
            return egl.eglGetConfigAttrib(eglDisplay, config, attribute, value) ? value[0] : 0;
        }

        /**
         * Caller holds the lock, which notifyAll needs; the surface is unbound before it is
         * destroyed.
         */
        private void destroySurfaceLocked() {
            if (eglSurface != EGL10.EGL_NO_SURFACE) {
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(eglDisplay, eglSurface);
                eglSurface = EGL10.EGL_NO_SURFACE;
            }
            // Cleared even when no EGL surface was made, since the loop sets the flag before
            // trying to create one.
            if (hasEglSurface) {
                hasEglSurface = false;
                notifyAll();
            }
        }

        private void destroyContextLocked() {
            if (eglContext != EGL10.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(eglDisplay, eglContext);
                eglContext = EGL10.EGL_NO_CONTEXT;
                // The next context then gets onSurfaceCreated again.
                rendererHasContext = false;
            }
        }

        synchronized void surfaceCreated(SurfaceTexture surface, int width, int height) {
            this.surface = surface;
            this.width = width;
            this.height = height;
            // sizeChanged makes the thread draw once even in RENDERMODE_WHEN_DIRTY.
            sizeChanged = true;
            notifyAll();
        }

        synchronized void surfaceChanged(int width, int height) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            notifyAll();
        }

        synchronized void surfaceDestroyed() {
            surface = null;
            notifyAll();
            // Ends when the thread has let go of the surface, has exited, or was never started; an
            // interrupt keeps the flag set and returns without waiting.
            while (hasEglSurface && !exited && isAlive()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        synchronized void setPaused(boolean paused) {
            this.paused = paused;
            // renderRequested makes a resume draw a frame even in RENDERMODE_WHEN_DIRTY.
            renderRequested = true;
            notifyAll();
        }

        synchronized void setPreserveContext(boolean preserveContext) {
            // No notifyAll: the loop reads the flag the next time it wakes.
            this.preserveContext = preserveContext;
        }

        synchronized void setRenderMode(int renderMode) {
            this.renderMode = renderMode;
            notifyAll();
        }

        synchronized void requestRender() {
            renderRequested = true;
            notifyAll();
        }

        synchronized void requestExitAndWait() {
            // The loop checks this only under the lock between frames, so a frame in progress
            // finishes first; an interrupt returns before the thread has exited.
            exitRequested = true;
            notifyAll();
            while (!exited && isAlive()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
