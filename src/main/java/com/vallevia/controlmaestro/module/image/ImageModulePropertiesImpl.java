/*
 * Describes an image module of type 6. The label, size, directory, name and context go to the
 * shared file properties, and this class adds only the picture zone and names ImageModule as the
 * class that shows it.
 */
package com.vallevia.controlmaestro.module.image;

import com.vallevia.controlmaestro.module.FileModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;

/**
 * The image module's properties.
 */
public class ImageModulePropertiesImpl extends FileModuleProperties implements ImageModuleProperties {
    /**
     * Stored as given: a null or empty zone is kept.
     */
    private final String zone;


    public ImageModulePropertiesImpl(String label, ScreenSize size, String directory, String name,
            String zone, String context) {
        super(label, size, directory, name, context);
        this.zone = zone;
    }


    public int getType() {
        return 6;
    }

    /** @return {@link ImageModule}. **/
    public String getModuleClass() {
        return ImageModule.class.getName();
    }

    public String getZone() {
        return zone;
    }
}
