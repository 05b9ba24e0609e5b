package com.vallevia.controlmaestro.studio.manager;

/**
 * The platform's window service (the windows are kept by the platform itself).
 */
public class WindowManager {
}
