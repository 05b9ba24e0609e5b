/*
 * Converts remote application settings to and from a java.util.Properties text format tagged with
 * version "1000". The zip, file and stream readers all funnel into read(InputStream), which checks
 * the version key and hands the Properties to readVersion1000. That method validates the required
 * fields and builds the default module properties from a numeric type code (1 menu, 3 chart, 4
 * event summary, 6 image). write emits the same keys with the current time as modification date
 * and returns a second Properties holding the classes version and that same date, under the keys
 * RemoteApplicationVerifier.checkVersion reads back. Read failures are reported by returning null.
 */
package com.vallevia.controlmaestro.pda;

import com.vallevia.controlmaestro.module.chart.ChartModuleProperties;
import com.vallevia.controlmaestro.module.chart.ChartModulePropertiesImpl;
import com.vallevia.controlmaestro.module.eventsummary.EventSummaryModuleProperties;
import com.vallevia.controlmaestro.module.eventsummary.EventSummaryModulePropertiesImpl;
import com.vallevia.controlmaestro.module.image.ImageModule;
import com.vallevia.controlmaestro.module.image.ImageModuleProperties;
import com.vallevia.controlmaestro.module.image.ImageModulePropertiesImpl;
import com.vallevia.controlmaestro.module.menu.MenuModulePropertiesImpl;
import com.vallevia.controlmaestro.studio.manager.Configuration;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;
import com.vallevia.tools.Logger;
import com.vallevia.tools.Tools;
import com.vallevia.tools.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class RemoteApplicationPropertiesFactory {
    /**
     * Written under KEY_CONFIG_VERSION; read accepts only this value.
     */
    private static final String EXPORT_CONFIG_VERSION = "1000"; //$NON-NLS-1$
    private static final String EXPORT_HEADER = "ControlMaestro - Remote Application Properties"; //$NON-NLS-1$

    private static final String KEY_CONFIG_VERSION = "version"; //$NON-NLS-1$
    private static final String KEY_APP_NAME = "name"; //$NON-NLS-1$
    private static final String KEY_SERVER = "server"; //$NON-NLS-1$
    private static final String KEY_LANGUAGE = "language"; //$NON-NLS-1$
    private static final String KEY_DEFAULT_MODULE_TYPE = "module-type"; //$NON-NLS-1$
    private static final String KEY_DEFAULT_MODULE_LABEL = "module-label"; //$NON-NLS-1$
    private static final String KEY_DEFAULT_MODULE_SCREEN_SIZE = "module-size"; //$NON-NLS-1$
    private static final String KEY_DEFAULT_MODULE_DIRECTORY = "module-directory"; //$NON-NLS-1$
    private static final String KEY_DEFAULT_MODULE_NAME = "module-name"; //$NON-NLS-1$
    private static final String KEY_DEFAULT_MODULE_ZONE = "module-zone"; //$NON-NLS-1$
    private static final String KEY_DEFAULT_MODULE_CONTEXT = "module-context"; //$NON-NLS-1$
    /**
     * Goes only into the companion Properties returned by write, never into the main file.
     */
    private static final String KEY_CLASSES_VERSION = "classes-version"; //$NON-NLS-1$
    private static final String KEY_MODIFICATION_DATE = "modification-date"; //$NON-NLS-1$

    private static RemoteApplicationPropertiesFactory instance;


    protected RemoteApplicationPropertiesFactory() {
        // void
    }


    /**
     * Created lazily on the first call; the constructor is protected.
     */
    public static final RemoteApplicationPropertiesFactory getInstance() {
        if (instance == null) instance = new RemoteApplicationPropertiesFactory();
        return instance;
    }


    public ModifiableRemoteApplicationProperties createModifiableWizAppPropertiesInstance() {
        return new ModifiableRemoteApplicationPropertiesImpl();
    }


    /**
     * The application properties entry is read from inside the zip, and the stream is closed by
     * try-with-resources; any exception is logged at info level and gives null.
     */
    public RemoteApplicationProperties readInZip(File zip) {
        try (InputStream in = Tools.fileStreamInZip(zip, Configuration.FILE_APPLICATION_PROPS)) {
            return read(in);
        } catch (Exception e) {
            Logger.info(e, "Could not import the PDA Configuration", //$NON-NLS-1$
                    new String[] {"Zip File : " + zip}); //$NON-NLS-1$
        }
        return null;
    }


    /**
     * Only a missing file is caught here; the stream is closed in finally, and errors on close are
     * ignored.
     */
    public RemoteApplicationProperties read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return read(in);
        } catch (FileNotFoundException e) {
            Logger.info(e, "Could not import the PDA Configuration", //$NON-NLS-1$
                    new String[] {"File : " + file}); //$NON-NLS-1$
        } finally {
            if (in != null) try { in.close(); } catch (IOException e) {}
        }
        return null;
    }


    public RemoteApplicationProperties read(InputStream in) {
        Properties p = new Properties();
        try {
            // A load error is swallowed, so parsing goes on with whatever was loaded; a missing
            // version key then makes parseInt throw, which returns null.
            p.load(in);
        } catch (IOException e) {
            // void
        }

        int version = 0;
        try {
            version = Integer.parseInt(p.getProperty(KEY_CONFIG_VERSION));
        } catch (Exception e) {
            return null;
        }

        // Only format 1000 is understood; any other number gives null.
        switch(version) {
        case 1000:
            return readVersion1000(p);
        default:
            return null;
        }
    }


    /**
     * @param p - the Properties to read.
     **/
    private RemoteApplicationProperties readVersion1000(Properties p) {
        // Name and language must be non-empty and the server must parse as a URL, so a missing
        // server key also gives null.
        String applicationName = p.getProperty(KEY_APP_NAME);
        if (applicationName == null || "".equals(applicationName)) return null; //$NON-NLS-1$

        URL server = null;
        try {
            server = new URL(p.getProperty(KEY_SERVER));
        } catch (MalformedURLException e) {
            return null;
        }

        String language = p.getProperty(KEY_LANGUAGE);
        if (language == null || "".equals(language)) return null; //$NON-NLS-1$

        int type;
        try {
            // A missing or non-numeric type falls back to 1, e.g. "abc" reads as the menu module.
            type = Integer.parseInt(p.getProperty(KEY_DEFAULT_MODULE_TYPE, "1")); //$NON-NLS-1$
        } catch (NumberFormatException e) {
            type = 1;
        }

        // an incomplete module definition keeps the default menu module
        ModuleProperties module = new MenuModulePropertiesImpl();
        String name, directory, label, context;
        ScreenSize size;
        // Types 3, 4 and 6 need a non-empty name and directory; the label defaults to the name
        // (for images, to ImageModule.getLabelOf(name, zone)), a missing or unparsable size
        // becomes full window, and context and zone default to "". Types such as 2 or 5 reach
        // default.
        switch (type) {
        case 1 : // menu
            module = new MenuModulePropertiesImpl();
            break;
        case 3 : // chart
            name = p.getProperty(KEY_DEFAULT_MODULE_NAME, null);
            directory = p.getProperty(KEY_DEFAULT_MODULE_DIRECTORY, null);
            if (name != null && !"".equals(name) && directory != null && !"".equals(directory)) { //$NON-NLS-1$ //$NON-NLS-2$
                label = p.getProperty(KEY_DEFAULT_MODULE_LABEL, name);
                size = ScreenSize.create(p.getProperty(KEY_DEFAULT_MODULE_SCREEN_SIZE, null));
                if (size == null) size = ScreenSize.createFullWindow();
                context =  p.getProperty(KEY_DEFAULT_MODULE_CONTEXT, ""); //$NON-NLS-1$
                module = new ChartModulePropertiesImpl(label, size, directory, name, context);
            }
            break;
        case 4 : // event summary
            name = p.getProperty(KEY_DEFAULT_MODULE_NAME, null);
            directory = p.getProperty(KEY_DEFAULT_MODULE_DIRECTORY, null);
            if (name != null && !"".equals(name) && directory != null && !"".equals(directory)) { //$NON-NLS-1$ //$NON-NLS-2$
                label = p.getProperty(KEY_DEFAULT_MODULE_LABEL, name);
                size = ScreenSize.create(p.getProperty(KEY_DEFAULT_MODULE_SCREEN_SIZE, null));
                if (size == null) size = ScreenSize.createFullWindow();
                context =  p.getProperty(KEY_DEFAULT_MODULE_CONTEXT, ""); //$NON-NLS-1$
                module = new EventSummaryModulePropertiesImpl(label, size, directory, name, context);
            }
            break;
        case 6 : // image
            name = p.getProperty(KEY_DEFAULT_MODULE_NAME, null);
            directory = p.getProperty(KEY_DEFAULT_MODULE_DIRECTORY, null);
            if (name != null && !"".equals(name) && directory != null && !"".equals(directory)) { //$NON-NLS-1$ //$NON-NLS-2$
                String zone =  p.getProperty(KEY_DEFAULT_MODULE_ZONE, ""); //$NON-NLS-1$
                label = p.getProperty(KEY_DEFAULT_MODULE_LABEL, ImageModule.getLabelOf(name, zone));
                size = ScreenSize.create(p.getProperty(KEY_DEFAULT_MODULE_SCREEN_SIZE, null));
                if (size == null) size = ScreenSize.createFullWindow();
                context = p.getProperty(KEY_DEFAULT_MODULE_CONTEXT, ""); //$NON-NLS-1$
                module = new ImageModulePropertiesImpl(label, size, directory, name, zone, context);
            }
            break;
        default: // a bad menu - use the default one.
            break;
        }

        // The date is mandatory: missing or non-numeric gives null, and so does "0" or any
        // negative value, even after the module was built.
        long modificationDate = 0;
        try {
            modificationDate = Long.parseLong(p.getProperty(KEY_MODIFICATION_DATE));
        } catch (Exception e) {
            return null;
        }
        if (modificationDate <= 0) return null;

        return new ModifiableRemoteApplicationPropertiesImpl(
                applicationName, server, language, module, modificationDate);
    }


    /**
     * getApplicationName, getServer and getLanguage must be non-null, since Properties refuses
     * null values; the stream is not closed here.
     */
    public Properties write(RemoteApplicationProperties wizAppProperties, OutputStream out) {
        Properties props = new Properties();

        props.setProperty(KEY_CONFIG_VERSION, EXPORT_CONFIG_VERSION);
        props.setProperty(KEY_APP_NAME, wizAppProperties.getApplicationName());
        props.setProperty(KEY_SERVER, wizAppProperties.getServer().toString());
        props.setProperty(KEY_LANGUAGE, wizAppProperties.getLanguage());

        ModuleProperties module = wizAppProperties.getDefaultModuleProperties();
        // The type goes out as a decimal string so parseInt in read recovers it; types other than
        // 3, 4 and 6 write only this key, which read turns back into the menu module.
        props.setProperty(KEY_DEFAULT_MODULE_TYPE, "" + module.getType()); //$NON-NLS-1$
        switch (module.getType()) {
        case 3: // chart
            ChartModuleProperties c = (ChartModuleProperties)module;
            props.setProperty(KEY_DEFAULT_MODULE_LABEL, module.getLabel());
            props.setProperty(KEY_DEFAULT_MODULE_SCREEN_SIZE, module.getScreenSize().export());
            props.setProperty(KEY_DEFAULT_MODULE_DIRECTORY , c.getDirectory());
            props.setProperty(KEY_DEFAULT_MODULE_NAME , c.getName());
            props.setProperty(KEY_DEFAULT_MODULE_CONTEXT , c.getContext());
            break;
        case 4: // event summary
            EventSummaryModuleProperties es = (EventSummaryModuleProperties)module;
            props.setProperty(KEY_DEFAULT_MODULE_LABEL, module.getLabel());
            props.setProperty(KEY_DEFAULT_MODULE_SCREEN_SIZE, module.getScreenSize().export());
            props.setProperty(KEY_DEFAULT_MODULE_DIRECTORY , es.getDirectory());
            props.setProperty(KEY_DEFAULT_MODULE_NAME , es.getName());
            props.setProperty(KEY_DEFAULT_MODULE_CONTEXT , es.getContext());
            break;
        case 6: // image
            ImageModuleProperties i = (ImageModuleProperties)module;
            props.setProperty(KEY_DEFAULT_MODULE_LABEL, module.getLabel());
            // Image size and context are optional; when omitted, read restores full window and "".
            if (module.getScreenSize() != null)
                props.setProperty(KEY_DEFAULT_MODULE_SCREEN_SIZE, module.getScreenSize().export());
            props.setProperty(KEY_DEFAULT_MODULE_DIRECTORY , i.getDirectory());
            props.setProperty(KEY_DEFAULT_MODULE_NAME , i.getName());
            props.setProperty(KEY_DEFAULT_MODULE_ZONE , i.getZone());
            if (i.getContext() != null)
                props.setProperty(KEY_DEFAULT_MODULE_CONTEXT , i.getContext());
            break;
        default:
            break;
        }

        // One timestamp string is used in both Properties, so the date in the file and the date in
        // the version data are equal.
        String modificationDate = ""+System.currentTimeMillis(); //$NON-NLS-1$
        props.setProperty(KEY_MODIFICATION_DATE, modificationDate);

        Properties versions = new Properties();
        versions.setProperty(KEY_CLASSES_VERSION, Version.ID);
        versions.setProperty(KEY_MODIFICATION_DATE, modificationDate);

        // The version Properties is returned only when the main file was stored; a store failure
        // is logged and null comes back.
        try {
            props.store(out, EXPORT_HEADER);
            return versions;
        } catch (IOException e) {
            Logger.error(e, "Could not export the WizApp Properties"); //$NON-NLS-1$
        }
        return null;
    }
}
