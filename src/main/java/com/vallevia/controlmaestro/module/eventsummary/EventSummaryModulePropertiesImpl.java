package com.vallevia.controlmaestro.module.eventsummary;

import com.vallevia.controlmaestro.module.FileModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;

/**
 * The event summary module's properties. It has no module code in this
 * project, so they are data only.
 */
public class EventSummaryModulePropertiesImpl extends FileModuleProperties implements EventSummaryModuleProperties {

    public EventSummaryModulePropertiesImpl(String label, ScreenSize size, String directory, String name,
            String context) {
        super(label, size, directory, name, context);
    }


    /**
     * Type 4 marks an event summary module, as its interface states.
     */
    public int getType() {
        return 4;
    }

    /** @return <code>null</code>: no module code. **/
    public String getModuleClass() {
        // Null stands for no module class; the properties stay data only.
        return null;
    }
}
