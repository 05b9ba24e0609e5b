package mivinix.ui;

/**
 * Settings shared by the Mivinix dialogs.
 */
public class MivinixDialog {

	/**
	 * <code>true</code> when a virtual keyboard is used: dialogs are then not modal, so the keyboard window stays usable.
	 */
	public static boolean useVirtualKeyboard;
}
