package com.vallevia.controlmaestro.pda;

import com.vallevia.controlmaestro.studio.type.ModuleProperties;

import java.net.URL;

/**
 * The definition of a remote (PDA) application: its name, server, language,
 * default module and the date it was last modified.
 */
public interface RemoteApplicationProperties {

    /** @return the application's name. **/
    String getApplicationName();

    /** @return the URL of the server the application runs on. **/
    URL getServer();

    /** @return the language of the application. **/
    String getLanguage();

    /** @return the module started when the application starts. **/
    ModuleProperties getDefaultModuleProperties();

    /** @return the date (ms) of the last modification, as published by the server. **/
    long getModificationDate();
}
