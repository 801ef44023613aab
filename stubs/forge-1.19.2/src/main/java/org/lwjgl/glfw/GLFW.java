// Stand-in for LWJGL's GLFW: windows are handles, and glfwGetKey reads the stand-in keyboard that the start presses and releases.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_R = 82;

    private static final Set<Long> WINDOWS = new HashSet<>();
    private static final Set<Integer> PRESSED = new HashSet<>();
    private static long nextHandle = 1;

    public static synchronized long glfwCreateWindow(int width, int height, CharSequence title, long monitor, long share) {
        long handle = nextHandle++;
        WINDOWS.add(handle);
        return handle;
    }

    public static synchronized int glfwGetKey(long window, int key) {
        return WINDOWS.contains(window) && PRESSED.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    // Stand-in keyboard: the start presses (true) or releases (false) a key by its GLFW key code.
    public static synchronized void setKey(int key, boolean pressed) {
        if (pressed) PRESSED.add(key);
        else PRESSED.remove(key);
    }
}
