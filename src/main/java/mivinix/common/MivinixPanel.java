package mivinix.common;

import javax.swing.JPanel;

/**
 * Panel of a Mivinix module.
 */
public abstract class MivinixPanel extends JPanel {
}
