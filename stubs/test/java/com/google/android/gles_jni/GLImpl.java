// Test stand-in for android-all's native EGL classes under Robolectric; see README, "Stand-ins".
package com.google.android.gles_jni;

/**
 * TEST STAND-IN for android-all's native GLImpl (its static initialiser calls a native method).
 * android-all's EGLContextImpl(long) does "new GLImpl()", which EGL10's own static fields trigger.
 * See EGLImpl for why this replaces the android-all class.
 */
public class GLImpl implements javax.microedition.khronos.opengles.GL {
}
