// Stand-in for Blaze3D's Window: the game window, identified by its GLFW handle, with its size in pixels.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
    private final long window;
    private final int width;
    private final int height;

    public Window(int width, int height, String title) {
        this.width = width;
        this.height = height;
        this.window = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
    }

    // getWindow: the GLFW handle
    public long m_85439_() {
        return window;
    }

    // getGuiScaledWidth
    public int m_85445_() {
        return width;
    }

    // getGuiScaledHeight
    public int m_85446_() {
        return height;
    }
}
