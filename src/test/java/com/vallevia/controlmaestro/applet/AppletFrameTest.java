/*
 * Tests the applet host. One test runs init, start, stop and destroy against a test server showing
 * a chart and checks the platform's mode and lifetime. The other gives a class name and code base
 * the host cannot use.
 */
package com.vallevia.controlmaestro.applet;

import static org.junit.Assert.*;

import com.vallevia.controlmaestro.TestServer;
import com.vallevia.controlmaestro.module.chart.ChartModule;
import com.vallevia.controlmaestro.studio.CMPlatform;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuBar;

import org.junit.Test;

public class AppletFrameTest {

    @Test
    public void appletShowsTheChartFromStartToStop() throws Exception {
        // Only the server starts here; the platform instance checked below is created by the
        // host's start.
        TestServer s = TestServer.startServer();
        try {
            AppletFrame host = new AppletFrame(0, 1);
            host.setParameter("className", AppletMain.class.getName());
            host.setParameter("server", s.url());
            host.setParameter("user", TestServer.USER);
            host.setParameter("module", "chart");
            host.setParameter("directory", "charts");
            host.setParameter("name", "lines.xml");
            host.init();
            host.start();
            assertTrue(host.isActive());
            assertEquals(CMPlatform.MODE_APPLET, CMPlatform.getInstance().getMode());
            AppletMain applet = host.getApplet();
            assertTrue(holds(applet, ChartModule.class));
            // The applet's component tree holds no menu bar.
            assertFalse(holds(applet, JMenuBar.class));
            host.stop();
            // After stop the host is inactive and the chart module is gone from the applet.
            assertFalse(host.isActive() || holds(applet, ChartModule.class));
            host.destroy();
            assertNull(host.getApplet());
            // Destroy also clears the platform singleton, so the server can be stopped with no
            // platform left.
            assertNull(CMPlatform.getInstance());
        } finally {
            s.stop();
        }
    }

    /**
     * Searches depth first through nested containers and returns true as soon as any descendant is
     * an instance of type.
     */
    private static boolean holds(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) || child instanceof Container && holds((Container) child, type)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void badClassNameLeavesNoAppletAndBadCodeBaseIsNull() {
        AppletFrame host = new AppletFrame(0, 2);
        // java.lang.String cannot serve as the applet class, so no applet is created and start
        // leaves the host inactive.
        host.setParameter("className", "java.lang.String");
        host.setParameter("codeBase", "not a url");
        host.setParameter("documentBase", "http://127.0.0.1/doc/");
        host.init();
        host.start();
        assertNull(host.getApplet());
        assertFalse(host.isActive());
        // An unparsable codeBase yields null, while a valid documentBase comes back unchanged.
        assertNull(host.getCodeBase());
        assertEquals("http://127.0.0.1/doc/", host.getDocumentBase().toString());
        host.destroy();
    }
}
