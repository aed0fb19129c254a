// Test stand-in for the device's GL renderer: Mesa's software OpenGL ES under Robolectric; see README, "Stand-ins".
package mesa;

import static org.lwjgl.egl.EGL10.*;
import static org.lwjgl.egl.EGL12.*;
import static org.lwjgl.egl.EGL13.EGL_OPENGL_ES2_BIT;
import static org.lwjgl.egl.EGL14.EGL_DEFAULT_DISPLAY;

import com.badlogic.gdx.backends.lwjgl3.angle.Lwjgl3GLES20;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

import org.lwjgl.PointerBuffer;
import org.lwjgl.egl.EGL;
import org.lwjgl.opengles.GLES;
import org.lwjgl.opengles.GLES20;
import org.lwjgl.system.JNI;
import org.lwjgl.system.MemoryStack;

/**
 * A real OpenGL ES 2 context from Mesa's software renderer (llvmpipe), headless:
 * EGL's surfaceless platform (EGL_MESA_platform_surfaceless) with a pbuffer surface of w x h,
 * so the default framebuffer (0) is a real, readable colour buffer.
 * Reached through LWJGL 3 (lwjgl-egl, lwjgl-opengles); wrapped for libGDX by Lwjgl3GLES20.
 *
 * The context is current on the thread that called {@link #create}; all GL calls must come from it.
 * Needs the Debian packages libegl1 libegl-mesa0 libgles2 libgl1-mesa-dri.
 * Set LIBGL_ALWAYS_SOFTWARE=true in the environment of the JVM to keep Mesa off any /dev/dri GPU.
 */
public final class MesaGL implements AutoCloseable {
    /** EGL_MESA_platform_surfaceless; LWJGL 3.3.3 has no constant for it. */
    public static final int EGL_PLATFORM_SURFACELESS_MESA = 0x31DD;

    public final long display, surface, context;
    public final int width, height;

    private MesaGL(long display, long surface, long context, int width, int height) {
        this.display = display;
        this.surface = surface;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public static MesaGL create(int width, int height) {
        long fn = EGL.getFunctionProvider().getFunctionAddress("eglGetPlatformDisplay"); // EGL 1.5 core
        if (fn == 0) fn = EGL.getFunctionProvider().getFunctionAddress("eglGetPlatformDisplayEXT");
        if (fn == 0) throw new IllegalStateException("libEGL has no eglGetPlatformDisplay(EXT)");
        // called through JNI directly: LWJGL's wrapper rejects native_display == EGL_DEFAULT_DISPLAY (0)
        long dpy = JNI.callPPP(EGL_PLATFORM_SURFACELESS_MESA, EGL_DEFAULT_DISPLAY, 0L, fn);
        if (dpy == EGL_NO_DISPLAY) throw new IllegalStateException("no surfaceless EGL display (is libegl-mesa0 installed?)");
        try (MemoryStack s = MemoryStack.stackPush()) {
            IntBuffer major = s.mallocInt(1), minor = s.mallocInt(1);
            if (!eglInitialize(dpy, major, minor)) throw err("eglInitialize (is libgl1-mesa-dri installed?)");
            IntBuffer attribs = s.ints(
                    EGL_SURFACE_TYPE, EGL_PBUFFER_BIT,
                    EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, 8,
                    EGL_DEPTH_SIZE, 16, EGL_STENCIL_SIZE, 8,
                    EGL_NONE);
            PointerBuffer configs = s.mallocPointer(1);
            IntBuffer count = s.mallocInt(1);
            if (!eglChooseConfig(dpy, attribs, configs, count) || count.get(0) < 1) throw err("eglChooseConfig");
            long config = configs.get(0);
            long surface = eglCreatePbufferSurface(dpy, config, s.ints(EGL_WIDTH, width, EGL_HEIGHT, height, EGL_NONE));
            if (surface == EGL_NO_SURFACE) throw err("eglCreatePbufferSurface");
            if (!eglBindAPI(EGL_OPENGL_ES_API)) throw err("eglBindAPI");
            long context = eglCreateContext(dpy, config, EGL_NO_CONTEXT, s.ints(0x3098 /* EGL_CONTEXT_CLIENT_VERSION */, 2, EGL_NONE));
            if (context == EGL_NO_CONTEXT) throw err("eglCreateContext");
            if (!eglMakeCurrent(dpy, surface, surface, context)) throw err("eglMakeCurrent");
            GLES.createCapabilities();
            return new MesaGL(dpy, surface, context, width, height);
        }
    }

    private static IllegalStateException err(String what) {
        return new IllegalStateException(what + " failed, EGL error 0x" + Integer.toHexString(eglGetError()));
    }

    /** libGDX's GL20 over LWJGL's GLES20 (current context). */
    public GL20 gl20() {
        return new Lwjgl3GLES20();
    }

    /** GL10 for AndroidGraphics.onSurfaceCreated/Changed/onDrawFrame: only glGetString is used; answered by the real context. */
    public GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "glGetString": return GLES20.glGetString((Integer) a[0]);
                        case "hashCode": return System.identityHashCode(p);
                        case "equals": return p == a[0];
                        case "toString": return "MesaGL.gl10";
                        default:
                    }
                    Class<?> r = m.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == float.class) return 0f;
                    return null;
                });
    }

    public String describe() {
        return GLES20.glGetString(GLES20.GL_VERSION) + " / " + GLES20.glGetString(GLES20.GL_RENDERER);
    }

    @Override
    public void close() {
        eglMakeCurrent(display, EGL_NO_SURFACE, EGL_NO_SURFACE, EGL_NO_CONTEXT);
        GLES.setCapabilities(null);
        eglDestroyContext(display, context);
        eglDestroySurface(display, surface);
        eglTerminate(display);
    }
}
