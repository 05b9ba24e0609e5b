package com.vallevia.controlmaestro.module.eventsummary;

import com.vallevia.controlmaestro.studio.type.ModuleProperties;

/**
 * Properties of an event summary module (type 4): the summary file it shows.
 */
public interface EventSummaryModuleProperties extends ModuleProperties {

    /** @return the server directory of the summary file. **/
    String getDirectory();

    /** @return the name of the summary file. **/
    String getName();

    /** @return the context the summary is shown in. **/
    String getContext();
}
