package com.vallevia.controlmaestro.pda;

import com.vallevia.controlmaestro.studio.type.ModuleProperties;

import java.net.URL;

/**
 * Remote application properties that a designer fills.
 */
public interface ModifiableRemoteApplicationProperties extends RemoteApplicationProperties {

    /** @param name the application's name. **/
    void setApplicationName(String name);

    /** @param server the URL of the server. **/
    void setServer(URL server);

    /** @param language the language of the application. **/
    void setLanguage(String language);

    /** @param module the module started when the application starts. **/
    void setDefaultModuleProperties(ModuleProperties module);
}
