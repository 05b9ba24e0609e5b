package com.vallevia.controlmaestro.studio.alarm;

/**
 * The platform's alarm service (the modules of this project raise no alarm).
 */
public class AlarmManager {
}
