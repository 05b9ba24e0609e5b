package com.vallevia.controlmaestro.module.eventsummary;

import com.vallevia.controlmaestro.studio.type.ScreenSize;

/**
 * The event summary module's properties. It has no module code in this
 * project, so they are data only.
 */
public class EventSummaryModulePropertiesImpl implements EventSummaryModuleProperties {
    private final String label;
    private final ScreenSize size;
    private final String directory;
    private final String name;
    private final String context;


    public EventSummaryModulePropertiesImpl(String label, ScreenSize size, String directory, String name,
            String context) {
        this.label = label;
        this.size = size;
        this.directory = directory;
        this.name = name;
        this.context = context;
    }


    public int getType() {
        return 4;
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

    /** @return <code>null</code>: no module code. **/
    public String getModuleClass() {
        return null;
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
