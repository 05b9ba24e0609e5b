package com.vallevia.controlmaestro.studio.type;

/**
 * The platform's application files service (modules read their files through the server URL).
 */
public class ApplicationFiles {
}
