package com.vallevia.controlmaestro.module.image;

import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.ModuleContainer;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.tools.Logger;
import com.vallevia.tools.io.ReverseDataInputStream;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JPanel;

import mivinix.visualizer.Picture;

/**
 * The image module: shows a visualizer picture fetched from the server.
 */
public class ImageModule extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Loads the picture file <code>&lt;directory&gt;/&lt;name&gt;</code> from the server and shows it.
     *
     * @param container the module's container
     * @param properties the {@link ImageModuleProperties}
     */
    public ImageModule(ModuleContainer container, ModuleProperties properties) {
        super(new BorderLayout());
        ImageModuleProperties p = (ImageModuleProperties) properties;
        // The parts are joined with "/" as given, even when the directory is empty or already ends
        // with "/".
        String path = p.getDirectory() + "/" + p.getName(); //$NON-NLS-1$
        try (InputStream in = CMPlatform.getInstance().getServerResource(path).openStream()) {
            add(new Picture(new ReverseDataInputStream(in), p.getContext()),
                    BorderLayout.CENTER);
        } catch (IOException e) {
            Logger.error(e, "Cannot load the picture", path); //$NON-NLS-1$
        }
    }

    /**
     * @param name the picture's name
     * @param zone the zone shown, or empty
     * @return the label of a picture's module: its name, and its zone if any.
     */
    public static String getLabelOf(String name, String zone) {
        // ("Plant", "North") gives "Plant - North"; a null or empty zone gives "Plant".
        return zone == null || zone.length() == 0 ? name : name + " - " + zone; //$NON-NLS-1$
    }
}
