package com.vallevia.controlmaestro.host;

import com.vallevia.controlmaestro.applet.AppletFrame;
import com.vallevia.controlmaestro.applet.AppletMain;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import sun.awt.windows.WEmbeddedFrame;

/**
 * Stand-in for the native Windows program that embeds the ControlMaestro applet
 * in one of its windows through {@link AppletFrame}: it sets the applet's
 * parameters, calls <code>init()</code> and <code>start()</code>, and
 * <code>stop()</code> and <code>destroy()</code> when the window closes.
 */
public class AppletHost {

    /** Usage: <code>AppletHost &lt;server-url&gt; &lt;user&gt; chart|image &lt;directory&gt; &lt;name&gt;</code> **/
    public static void main(String[] args) {
        if (args.length != 5) {
            System.err.println("Usage: AppletHost <server-url> <user> chart|image <directory> <name>");
            System.exit(2);
        }
        final AppletFrame applet = new AppletFrame(0, 1);
        applet.setParameter("className", AppletMain.class.getName());
        applet.setParameter("codeBase", args[0]);
        applet.setParameter("documentBase", args[0]);
        applet.setParameter("server", args[0]);
        applet.setParameter("user", args[1]);
        applet.setParameter("module", args[2]);
        applet.setParameter("directory", args[3]);
        applet.setParameter("name", args[4]);
        applet.init();
        applet.start();
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof WEmbeddedFrame) {
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        applet.stop();
                        applet.destroy();
                        System.exit(0);
                    }
                });
                frame.validate(); // the native window lays out what the applet added
            }
        }
    }
}
