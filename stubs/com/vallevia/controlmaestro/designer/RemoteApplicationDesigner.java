package com.vallevia.controlmaestro.designer;

import com.vallevia.controlmaestro.module.chart.ChartModulePropertiesImpl;
import com.vallevia.controlmaestro.pda.ModifiableRemoteApplicationProperties;
import com.vallevia.controlmaestro.pda.RemoteApplicationPropertiesFactory;
import com.vallevia.controlmaestro.studio.manager.Configuration;
import com.vallevia.controlmaestro.studio.type.ScreenSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the ControlMaestro designer, the outside tool that publishes a
 * remote (PDA) application: it builds the application's properties with a chart
 * as the default module, writes the application file
 * <code>&lt;folder&gt;/apps/&lt;name&gt;.zip</code> and the version file
 * <code>&lt;folder&gt;/apps/&lt;name&gt;.version</code> into the server stand-in's folder.
 */
public class RemoteApplicationDesigner {

    /** Usage: <code>RemoteApplicationDesigner &lt;server-folder&gt; &lt;server-url&gt; &lt;name&gt; &lt;chart-directory&gt; &lt;chart-name&gt;</code> **/
    public static void main(String[] args) throws Exception {
        if (args.length != 5) {
            System.err.println("Usage: RemoteApplicationDesigner <server-folder> <server-url> <name> <chart-directory> <chart-name>");
            System.exit(2);
        }
        File apps = new File(args[0], Configuration.PATH_SERVER_APPS);
        apps.mkdirs();
        String name = args[2];
        RemoteApplicationPropertiesFactory factory = RemoteApplicationPropertiesFactory.getInstance();
        ModifiableRemoteApplicationProperties props = factory.createModifiableWizAppPropertiesInstance();
        props.setApplicationName(name);
        props.setServer(new URL(args[1]));
        props.setLanguage("en");
        props.setDefaultModuleProperties(
                new ChartModulePropertiesImpl(args[4], ScreenSize.createFullWindow(), args[3], args[4], ""));

        File application = new File(apps, name + ".zip");
        Properties versions;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(application))) {
            zip.putNextEntry(new ZipEntry(Configuration.FILE_APPLICATION_PROPS));
            versions = factory.write(props, zip);
            zip.closeEntry();
        }
        try (OutputStream out = new FileOutputStream(new File(apps, name + Configuration.EXTENSION_APPLICATION_VERSION))) {
            versions.store(out, name);
        }
        System.out.println("Published " + application);
    }
}
