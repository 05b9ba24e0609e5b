package com.vallevia.controlmaestro.module;

import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;

/**
 * Properties of a module that shows a file of the server: its label, screen
 * size, the file's directory and name, and the context it is shown in.
 */
public abstract class FileModuleProperties implements ModuleProperties {
    /**
     * Every value is kept as given, with no checks, and none of them can change afterwards.
     */
    private final String label;
    private final ScreenSize size;
    private final String directory;
    private final String name;
    private final String context;


    /**
     * @param label the label (the window name).
     * @param size the window size.
     * @param directory the server directory of the file.
     * @param name the name of the file.
     * @param context the context.
     */
    protected FileModuleProperties(String label, ScreenSize size, String directory, String name, String context) {
        // Subclasses pass the label separately from the name; both the chart and image callers
        // build it from the file name.
        this.label = label;
        this.size = size;
        this.directory = directory;
        this.name = name;
        this.context = context;
    }


    public String getLabel() {
        return label;
    }

    public ScreenSize getScreenSize() {
        return size;
    }

    /**
     * False for every file module unless a subclass overrides it.
     */
    public boolean isSingleton() {
        return false;
    }

    public String getDirectory() {
        return directory;
    }

    public String getName() {
        return name;
    }

    public String getContext() {
        return context;
    }
}
