/*
 * A Robolectric shadow, bound to AndroidGraphics by class name, replaces the GL capability check
 * and the teardown. This lets the Android backend start and finish inside JVM tests with no EGL
 * and no GL thread.
 */
package com.badlogic.gdx.backends.android; // same package: reads AndroidGraphics' package-private state

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Registered in robolectric.properties; makes Robolectric instrument AndroidGraphics. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
  /**
   * Robolectric injects the instance being shadowed, whose package-private fields the teardown
   * uses.
   */
  @RealObject private AndroidGraphics graphics;

  /**
   * The real one asks EGL for an ES 2.0 config. Robolectric never loads javax.* classes itself, so
   * javax.microedition.khronos.egl.EGLContext comes uninstrumented from android-all on the class
   * path and EGLImpl's static native init throws UnsatisfiedLinkError.
   */
  @Implementation
  protected boolean checkGL20() {
    // Reports GL ES 2.0 as available without touching EGL.
    return true;
  }

  /**
   * The real one (run by onPause() when the activity is finishing) waits for the GL thread's next
   * frame, which never comes under Robolectric: play that frame here (disposes the listener).
   */
  @Implementation
  protected void destroy() {
    // A graphics object that was never created has nothing to tear down.
    if (!graphics.created) return;
    // The flags are changed under graphics.synch, the same lock onDrawFrame uses.
    synchronized (graphics.synch) {
      graphics.running = false;
      graphics.destroy = true;
    }
    // Runs the frame on this thread with no GL10; because running is false and destroy is true,
    // that frame takes the destroy path instead of drawing.
    graphics.onDrawFrame(null);
  }
}
