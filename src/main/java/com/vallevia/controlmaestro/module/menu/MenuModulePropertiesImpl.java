package com.vallevia.controlmaestro.module.menu;

import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;

/**
 * The menu module (type 1): a single full window menu. It has no module code
 * in this project, so its properties are data only.
 */
public class MenuModulePropertiesImpl implements ModuleProperties {
    /**
     * One full-window size is created per instance and returned by every call.
     */
    private final ScreenSize size = ScreenSize.createFullWindow();

    public int getType() {
        return 1;
    }

    public String getLabel() {
        // The label is fixed, not taken from any file.
        return "Menu"; //$NON-NLS-1$
    }

    public ScreenSize getScreenSize() {
        return size;
    }

    public boolean isSingleton() {
        // True, matching the single menu this type stands for.
        return true;
    }

    /** @return <code>null</code>: no module code. **/
    public String getModuleClass() {
        return null;
    }
}
