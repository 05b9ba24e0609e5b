package mivinix.ui;

/**
 * Component that opens dialogs and must know while one is open.
 */
public interface ModalDialogCreator {

	/**
	 * @param active <code>true</code> while a dialog is open.
	 */
	void setActiveDialog(boolean active);
}
