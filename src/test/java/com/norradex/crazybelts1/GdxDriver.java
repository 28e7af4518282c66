/*
 * Runs the libGDX Android renderer by hand. The constructor installs a GL20 proxy and reports a
 * surface size, frame advances Robolectric's main looper by 16 ms and draws one frame, and tap
 * sends a down and then an up MotionEvent through the graphics view, with a frame after each.
 * Every GL call goes to the proxy handler gl, which answers with fixed values.
 */
package com.norradex.crazybelts1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the part of GLSurfaceView's GL thread on the test thread (under Robolectric the real GLThread
 * never gets a surface, so it never calls the renderer).
 */
public final class GdxDriver {
  /**
   * Gdx.graphics must already be the Android backend's graphics when this field is set, so the
   * activity has to be set up first.
   */
  public final AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
  private final GL10 gl10 = stub(GL10.class);

  /** Call after Robolectric.buildActivity(...).setup(): installs the GL stand-in, then create() + resize(). */
  public GdxDriver(int width, int height) {
    graphics.setGL20(stub(GL20.class)); // sets Gdx.gl and Gdx.gl20 too
    graphics.onSurfaceChanged(gl10, width, height);
  }

  /** One frame, 16 ms after the last: Gdx.app.postRunnable()s, queued input events, then render(). */
  public void frame() {
    // Idling first runs the posted looper work and moves the clock on, so the frame's delta time
    // comes out as 16 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // AndroidGraphics reads Robolectric's clock
    graphics.onDrawFrame(gl10);
  }

  /** A tap in screen pixels (y down) through the Android view: MotionEvent -> AndroidInput -> InputProcessor. */
  public void tap(float x, float y) {
    View view = graphics.getView();
    long down = SystemClock.uptimeMillis();
    // Down and up share the same downTime as one gesture, and the frame between them lets the game
    // see the touch held before it is released.
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    frame();
    view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    frame();
  }

  /** GL stand-in: ids for glGen and glCreate, 1 written by glGet*(..., IntBuffer) so shaders compile and link. */
  static <T> T stub(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, GdxDriver::gl));
  }

  private static Object gl(Object proxy, Method m, Object[] args) {
    String name = m.getName();
    if (name.startsWith("glGet") && args != null) {
      // Writes 1 at the buffer's current position without moving it, so status queries such as
      // compile and link report success.
      for (Object a : args) if (a instanceof IntBuffer) ((IntBuffer) a).put(((IntBuffer) a).position(), 1);
    }
    Class<?> r = m.getReturnType();
    if (r == int.class) {
      // glGetError reports no error, framebuffer checks report complete, and any other int, such
      // as a generated id, is 1.
      return name.equals("glGetError") ? 0 : name.equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE : 1;
    }
    if (r == boolean.class) return false;
    if (r == float.class) return 0f;
    if (r == String.class) return "";
    return null;
  }
}
