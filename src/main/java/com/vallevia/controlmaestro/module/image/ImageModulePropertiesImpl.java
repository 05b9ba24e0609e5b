package com.vallevia.controlmaestro.module.image;

import com.vallevia.controlmaestro.studio.type.ScreenSize;

/**
 * The image module's properties.
 */
public class ImageModulePropertiesImpl implements ImageModuleProperties {
    private final String label;
    private final ScreenSize size;
    private final String directory;
    private final String name;
    private final String zone;
    private final String context;


    public ImageModulePropertiesImpl(String label, ScreenSize size, String directory, String name,
            String zone, String context) {
        this.label = label;
        this.size = size;
        this.directory = directory;
        this.name = name;
        this.zone = zone;
        this.context = context;
    }


    public int getType() {
        return 6;
    }

    public String getLabel() {
        return label;
    }

    public ScreenSize getScreenSize() {
        return size;
    }

    public boolean isSingleton() {
        return false;
    }

    /** @return {@link ImageModule}. **/
    public String getModuleClass() {
        return ImageModule.class.getName();
    }

    public String getDirectory() {
        return directory;
    }

    public String getName() {
        return name;
    }

    public String getZone() {
        return zone;
    }

    public String getContext() {
        return context;
    }
}
