/*
 * Holds the remote application properties in plain fields. The no-argument constructor leaves them
 * null or 0 for a designer to fill through the setters, and the full constructor takes values read
 * from a file. The setters store what they get, with no checks.
 */
package com.vallevia.controlmaestro.pda;

import com.vallevia.controlmaestro.studio.type.ModuleProperties;

import java.net.URL;

/**
 * Plain holder of the remote application properties.
 */
public class ModifiableRemoteApplicationPropertiesImpl implements ModifiableRemoteApplicationProperties {
    private String applicationName;
    private URL server;
    private String language;
    private ModuleProperties module;
    /**
     * Only the full constructor sets this, and there is no setter. It stays 0 for properties built
     * empty, and the setters never change it.
     */
    private long modificationDate;


    /** Empty properties, for a designer to fill. **/
    public ModifiableRemoteApplicationPropertiesImpl() {
        // void
    }


    /** Properties read from a remote application file. **/
    public ModifiableRemoteApplicationPropertiesImpl(String applicationName, URL server, String language,
            ModuleProperties module, long modificationDate) {
        this.applicationName = applicationName;
        this.server = server;
        this.language = language;
        this.module = module;
        this.modificationDate = modificationDate;
    }


    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String name) {
        applicationName = name;
    }

    public URL getServer() {
        return server;
    }

    public void setServer(URL server) {
        this.server = server;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the module from the constructor or the last setDefaultModuleProperties call;
     * RemoteApplication.run shows it once the server check passes.
     */
    public ModuleProperties getDefaultModuleProperties() {
        return module;
    }

    public void setDefaultModuleProperties(ModuleProperties module) {
        this.module = module;
    }

    public long getModificationDate() {
        return modificationDate;
    }
}
