package com.vallevia.controlmaestro.module.image;

import com.vallevia.controlmaestro.studio.type.ModuleProperties;

/**
 * Properties of an image module (type 6): the picture file it shows.
 */
public interface ImageModuleProperties extends ModuleProperties {

    /** @return the server directory of the picture file. **/
    String getDirectory();

    /** @return the name of the picture file. **/
    String getName();

    /** @return the zone of the picture shown. **/
    String getZone();

    /** @return the tag context the picture is shown in (null or empty: the picture's own). **/
    String getContext();
}
