/*
 * The view's flags are shared with the render thread under one lock, so every state change
 * notifies that thread and it re-checks events, surface and frame timing in a fixed order.
 */
package com.lanveria.testing;

import android.opengl.GLSurfaceView;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for GLSurfaceView's GL thread under Robolectric (test scope, named in
 * robolectric.properties). Robolectric's own shadow never renders; this one runs each view's
 * renderer on one plain Java thread ("GLThread-shadow-N") with a no-op GL10 and no EGL, in the real
 * GLThread's order: queued events first; onSurfaceCreated + onSurfaceChanged once the view is
 * attached and laid out; onDrawFrame every ~16 ms (RENDERMODE_CONTINUOUSLY, the game's mode) and
 * at once after onResume or a size change, never while paused. Queued events run while paused
 * too, as on a device. The thread stops on detach and in reset() (AppTestRunner calls it after
 * each test).
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewThread extends ShadowSurfaceView {
    private static final List<ShadowGLSurfaceViewThread> LIVE = new CopyOnWriteArrayList<>();
    private static final AtomicInteger THREAD_IDS = new AtomicInteger();
    private static final long FRAME_MS = 16;

    @RealObject private GLSurfaceView realView;

    private final Object lock = new Object();
    private final ArrayDeque<Runnable> events = new ArrayDeque<>();
    private GLSurfaceView.Renderer renderer;
    private Thread thread;
    private boolean exit;
    private boolean paused;
    private boolean hasSurface;
    private boolean attached;
    private boolean surfaceCreatedDelivered;
    private boolean surfaceCreatedReturned;
    private boolean sizeChanged;
    private boolean renderRequested;
    private int width;
    private int height;
    private long nextFrameAt;
    private Throwable failure;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer r) {
        synchronized (lock) {
            renderer = r;
            // Calling setRenderer a second time starts another GL thread in this stub, unlike
            // GLSurfaceView, which throws IllegalStateException when a renderer is already set.
            startThreadLocked();
        }
        // listeners, not a shadowed onAttachedToWindow: ShadowSurfaceView shadows that too, and it recursed
        realView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                synchronized (lock) {
                    if (thread == null) {
                        startThreadLocked();
                    }
                    attached = true;
                    if (v.getWidth() > 0 && v.getHeight() > 0) {
                        setSurfaceLocked(v.getWidth(), v.getHeight());
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                synchronized (lock) {
                    attached = false;
                    hasSurface = false;
                }
                stopThread();
            }
        });
        realView.addOnLayoutChangeListener((v, l, t, r2, b, ol, ot, or, ob) -> {
            synchronized (lock) {
                if (attached && r2 - l > 0 && b - t > 0) {
                    setSurfaceLocked(r2 - l, b - t);
                }
            }
        });
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        synchronized (lock) {
            if (thread == null) {
                return; // detached: as on a device, the event never runs
            }
            // A null runnable is queued here and only fails when the GL thread runs it, unlike
            // GLSurfaceView, which throws IllegalArgumentException at once.
            events.add(r);
            lock.notifyAll();
        }
    }

    @Implementation
    protected void onResume() {
        synchronized (lock) {
            // This returns at once, unlike GLSurfaceView, whose onResume blocks until its GL
            // thread has left the paused state.
            paused = false;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Implementation
    protected void onPause() {
        synchronized (lock) {
            // This returns at once, unlike GLSurfaceView, whose onPause blocks until its GL thread
            // has paused.
            paused = true;
            lock.notifyAll();
        }
    }

    /**
     * Runs r on this view's GL thread once the renderer's onSurfaceCreated has returned, and waits
     * for it; rethrows what a GL callback threw.
     */
    public void runOnGlThreadAndWait(Runnable r, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (lock) {
            while (!surfaceCreatedReturned && failure == null) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no GL surface after " + timeoutMillis + " ms");
                }
                lock.wait(left);
            }
        }
        final boolean[] done = new boolean[1];
        queueEvent(() -> {
            try {
                r.run();
            } finally {
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        });
        synchronized (lock) {
            while (!done[0] && failure == null) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("GL event not run after " + timeoutMillis + " ms");
                }
                lock.wait(left);
            }
            if (failure != null) {
                throw new AssertionError("on the GL thread", failure);
            }
        }
    }

    /** Stops every GL thread. */
    @Resetter
    public static void reset() {
        for (ShadowGLSurfaceViewThread s : LIVE) {
            s.stopThread();
        }
        LIVE.clear();
    }

    private void setSurfaceLocked(int w, int h) {
        hasSurface = true;
        if (w != width || h != height || !surfaceCreatedDelivered) {
            width = w;
            height = h;
            sizeChanged = true;
            renderRequested = true;
        }
        lock.notifyAll();
    }

    private void startThreadLocked() {
        exit = false;
        surfaceCreatedDelivered = false;
        surfaceCreatedReturned = false;
        Thread t = new Thread(this::loop, "GLThread-shadow-" + THREAD_IDS.incrementAndGet());
        t.setDaemon(true);
        thread = t;
        LIVE.add(this);
        t.start();
    }

    private void stopThread() {
        Thread t;
        synchronized (lock) {
            t = thread;
            exit = true;
            lock.notifyAll();
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (lock) {
            if (thread == t) {
                thread = null;
            }
            lock.notifyAll();
        }
    }

    private void loop() {
        // The renderer gets a proxy whose int methods give 0, boolean methods false and others
        // null, unlike GLSurfaceView, which passes a GL10 backed by a real EGL context.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : null);
        try {
            while (true) {
                Runnable event = null;
                boolean create = false;
                boolean change = false;
                boolean draw = false;
                int w;
                int h;
                synchronized (lock) {
                    while (true) {
                        if (exit) {
                            return;
                        }
                        if (!events.isEmpty()) {
                            event = events.poll();
                            break;
                        }
                        if (hasSurface && !surfaceCreatedDelivered) {
                            create = true;
                            change = true;
                            surfaceCreatedDelivered = true;
                            sizeChanged = false;
                            break;
                        }
                        if (hasSurface && sizeChanged) {
                            change = true;
                            sizeChanged = false;
                            break;
                        }
                        long now = System.currentTimeMillis();
                        if (hasSurface && !paused) {
                            if (renderRequested || now >= nextFrameAt) {
                                draw = true;
                                renderRequested = false;
                                break;
                            }
                            lock.wait(Math.max(1, nextFrameAt - now));
                            continue;
                        }
                        lock.wait();
                    }
                    w = width;
                    h = height;
                }
                if (event != null) {
                    event.run();
                    continue;
                }
                if (create) {
                    // The EGLConfig passed is always null here, unlike GLSurfaceView, which passes
                    // the config its chooser picked.
                    renderer.onSurfaceCreated(gl, null);
                    synchronized (lock) {
                        surfaceCreatedReturned = true;
                        lock.notifyAll();
                    }
                }
                if (change) {
                    renderer.onSurfaceChanged(gl, w, h);
                }
                if (draw) {
                    renderer.onDrawFrame(gl);
                    synchronized (lock) {
                        nextFrameAt = System.currentTimeMillis() + FRAME_MS;
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            synchronized (lock) {
                failure = t;
                lock.notifyAll();
            }
            t.printStackTrace();
        }
    }
}
