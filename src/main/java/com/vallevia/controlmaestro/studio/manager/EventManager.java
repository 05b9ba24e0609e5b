package com.vallevia.controlmaestro.studio.manager;

/**
 * The platform's event service (the modules of this project use no event).
 */
public class EventManager {
}
