/*
 * Tests the remote application properties and their run. Write and read must round-trip each
 * module type. Broken or incomplete files must read as null or fall back to a menu module. A
 * published application must start its default chart and keep reporting the server state. Each
 * mismatch between the application and what the server publishes must give its own verifier code.
 * publish and assertRun prepare the server folder that the run tests check against.
 */
package com.vallevia.controlmaestro.pda;

import static org.junit.Assert.*;

import com.vallevia.controlmaestro.TestServer;
import com.vallevia.controlmaestro.designer.RemoteApplicationDesigner;
import com.vallevia.controlmaestro.module.chart.ChartModule;
import com.vallevia.controlmaestro.module.chart.ChartModuleProperties;
import com.vallevia.controlmaestro.module.chart.ChartModulePropertiesImpl;
import com.vallevia.controlmaestro.module.eventsummary.EventSummaryModuleProperties;
import com.vallevia.controlmaestro.module.eventsummary.EventSummaryModulePropertiesImpl;
import com.vallevia.controlmaestro.module.image.ImageModuleProperties;
import com.vallevia.controlmaestro.module.image.ImageModulePropertiesImpl;
import com.vallevia.controlmaestro.module.menu.MenuModulePropertiesImpl;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.ModuleContainer;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;

import java.awt.Window;
import java.io.*;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class RemoteApplicationTest {
    /**
     * One shared factory serves every test for reading and writing.
     */
    private static final RemoteApplicationPropertiesFactory FACTORY = RemoteApplicationPropertiesFactory.getInstance();

    @Test
    public void readsBackWhatWriteWroteForEachModuleType() throws Exception {
        // One properties object per module type: menu, chart, event summary and image, with a
        // fixed and a full window screen size.
        ModuleProperties[] modules = {
            new MenuModulePropertiesImpl(),
            new ChartModulePropertiesImpl("Trend", ScreenSize.create("640x480"), "charts", "lines.xml", "LINE1"),
            new EventSummaryModulePropertiesImpl("Events", ScreenSize.createFullWindow(), "ev", "all.evt", "LINE2"),
            new ImageModulePropertiesImpl("Plant - A", ScreenSize.create("800x600"), "pics", "plant.pic", "A", "LINE1"),
        };
        for (ModuleProperties m : modules) {
            ModifiableRemoteApplicationProperties p = FACTORY.createModifiableWizAppPropertiesInstance();
            p.setApplicationName("plant");
            p.setServer(new URL("http://host:8080/cm/"));
            p.setLanguage("fr");
            p.setDefaultModuleProperties(m);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The Properties that write returns hold the versions it wrote, and the read value is
            // compared against them as text.
            Properties versions = FACTORY.write(p, out);
            RemoteApplicationProperties r = FACTORY.read(new ByteArrayInputStream(out.toByteArray()));
            assertEquals("plant http://host:8080/cm/ fr", r.getApplicationName() + " " + r.getServer() + " " + r.getLanguage());
            assertEquals(versions.getProperty("modification-date"), "" + r.getModificationDate());
            assertEquals(m.getClass(), r.getDefaultModuleProperties().getClass());
            // describe compares the type specific fields too, which class equality alone would not
            // check.
            assertEquals(describe(m), describe(r.getDefaultModuleProperties()));
        }
    }

    /**
     * Joins the common fields, then the fields of the chart, event summary or image types; a menu
     * module gets only the first three.
     */
    private static String describe(ModuleProperties m) {
        String s = m.getType() + "|" + m.getLabel() + "|" + m.getScreenSize().export();
        if (m instanceof ChartModuleProperties) {
            ChartModuleProperties c = (ChartModuleProperties) m;
            s += "|" + c.getDirectory() + "|" + c.getName() + "|" + c.getContext();
        } else if (m instanceof EventSummaryModuleProperties) {
            EventSummaryModuleProperties e = (EventSummaryModuleProperties) m;
            s += "|" + e.getDirectory() + "|" + e.getName() + "|" + e.getContext();
        } else if (m instanceof ImageModuleProperties) {
            ImageModuleProperties i = (ImageModuleProperties) m;
            s += "|" + i.getDirectory() + "|" + i.getName() + "|" + i.getZone() + "|" + i.getContext();
        }
        return s;
    }

    @Test
    public void badOrIncompleteFilesReadAsNullOrAMenu() throws Exception {
        // A complete, valid file that each broken case alters in one line.
        String base = "version=1000\nname=plant\nserver=http://127.0.0.1/\nlanguage=en\nmodification-date=5\n";
        String[][] broken = {{"version=1000", ""}, {"version=1000", "version=999"}, {"name=plant", "name="},
            {"server=http://", "server="}, {"language=en", ""}, {"modification-date=5", ""},
            {"modification-date=5", "modification-date=0"}};
        for (String[] b : broken) {
            // Every case must read as null; the replacement text serves as the failure message.
            assertNull(b[1], read(base.replace(b[0], b[1])));
        }
        // A chart type with only a name, the unknown type 9 and the non-numeric type x all fall
        // back to module type 1.
        for (String module : new String[] {"module-type=3\nmodule-name=a.xml", "module-type=9", "module-type=x"}) {
            assertEquals(1, read(base + module).getDefaultModuleProperties().getType());
        }
        File zip = Files.createTempFile("app", ".zip").toFile();
        // Closing a ZipOutputStream with no entries writes an empty archive, which readInZip reads
        // as null.
        new ZipOutputStream(new FileOutputStream(zip)).close();
        assertNull(FACTORY.readInZip(zip));
        // A file that does not exist also reads as null rather than throwing.
        assertNull(FACTORY.read(new File(zip.getPath() + ".none")));
        zip.delete();
    }

    private static RemoteApplicationProperties read(String text) {
        return FACTORY.read(new ByteArrayInputStream(text.getBytes()));
    }

    /** The stand-in with afm.xml, and the application "plant" on charts/lines.xml published by the designer. */
    private static TestServer publish() throws Exception {
        TestServer s = TestServer.startServer();
        Files.write(new File(s.folder, "afm.xml").toPath(), "<afm/>".getBytes());
        RemoteApplicationDesigner.main(new String[] {s.folder.getPath(), s.url(), "plant", "charts", "lines.xml"});
        return s;
    }

    @Test
    public void runStartsTheDefaultChartOfAPublishedApplicationAndGoesOnVerifying() throws Exception {
        TestServer s = publish();
        // System.out is replaced to capture the verifier's messages and is restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            RemoteApplication app = new RemoteApplication(FACTORY.readInZip(new File(s.folder, "apps/plant.zip")));
            assertEquals(RemoteApplicationVerifier.SERVER_OK, app.run(TestServer.USER));
            assertEquals(CMPlatform.MODE_PDA, CMPlatform.getInstance().getMode());
            // Module containers are looked up by the default module's file name.
            ModuleContainer c = CMPlatform.getInstance().getModuleContainer("lines.xml");
            assertTrue(c.getComponent(0) instanceof ChartModule);
            ((Window) c.getParentFrame()).dispose();
            // With the server stopped, the verifier goes on checking and should report it
            // unreachable; polling allows up to 150 × 100 ms, about 15 s.
            s.server.stop();
            for (int i = 0; i < 150 && !printed.toString().contains("The server cannot be reached."); i++) {
                Thread.sleep(100);
            }
            // (?s) lets . match line breaks, so the ready message must come before the unreachable
            // message anywhere in the output.
            assertTrue(printed.toString(), printed.toString().matches(
                    "(?s).*The server is ready\\..*The server cannot be reached\\..*"));
        } finally {
            System.setOut(out);
            s.stop();
        }
    }

    @Test
    public void runStopsOnWhatTheServerDoesNotPublish() throws Exception {
        TestServer s = publish();
        try {
            RemoteApplicationProperties props = FACTORY.readInZip(new File(s.folder, "apps/plant.zip"));
            File version = new File(s.folder, "apps/plant.version");
            Properties published = new Properties();
            try (InputStream in = new FileInputStream(version)) {
                published.load(in);
            }
            // A modification date one below the zip's gives the application versions error.
            assertRun(RemoteApplicationVerifier.SERVER_ERROR_VERSIONS_APPLICATION, props, version, published,
                    "modification-date", "" + (props.getModificationDate() - 1));
            // A changed classes-version gives the classes versions error.
            assertRun(RemoteApplicationVerifier.SERVER_ERROR_VERSIONS_CLASSES, props, version, published,
                    "classes-version", "CM 12");
            // With the version file gone, the server publishes no versions at all.
            version.delete();
            assertEquals(RemoteApplicationVerifier.SERVER_ERROR_NO_VERSIONS, new RemoteApplication(props).run("x"));
            int port;
            // The port is closed again before use, so nothing listens on it and the run fails with
            // the network error.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            RemoteApplicationProperties down = new ModifiableRemoteApplicationPropertiesImpl("plant",
                    new URL("http://127.0.0.1:" + port + "/"), "en", new MenuModulePropertiesImpl(), 5);
            assertEquals(RemoteApplicationVerifier.SERVER_ERROR_NETWORK, new RemoteApplication(down).run("x"));
            assertEquals(RemoteApplicationVerifier.NO_PROPERTIES, new RemoteApplication(null).run("x"));
            // None of the failed runs leaves a platform instance behind.
            assertNull(CMPlatform.getInstance());
        } finally {
            s.stop();
        }
    }

    /**
     * Copies the published versions and changes one key, so each call differs from the published
     * file by that key alone. It rewrites the version file, then expects the run to return code.
     */
    private static void assertRun(int code, RemoteApplicationProperties props, File version, Properties published,
            String key, String value) throws Exception {
        Properties changed = new Properties();
        changed.putAll(published);
        changed.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(version)) {
            changed.store(out, null);
        }
        assertEquals(code, new RemoteApplication(props).run("x"));
    }
}
