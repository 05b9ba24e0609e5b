/*
 * English texts of the visualizer, as a list resource bundle. LockTagsDialog loads it by this
 * class's name for its title, tag source choices, column titles and buttons.
 */
package mivinix.visualizer;

import java.util.ListResourceBundle;

/**
 * Texts of the visualizer (English).
 */
public class VisualizerRcs extends ListResourceBundle
{
	@Override
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Texts holding %d are format patterns that expect one integer argument.
	 */
	static final Object[][] contents = {
		{ "MSG_OVER_1000TAGS", "The tag filters select %d tags or more." },
		{ "MSG_ONLY_1000TAGS", "Lock or unlock at most %d tags at a time." },
		{ "MSG_CHANGE_FILTER", "Change the filters to select fewer than %d tags." },
		{ "NO_TAGS", "The picture has no tags." },
		{ "NO_TAGS_FILTERS", "No tags match the tag filters." },
		{ "LOCK_TITLE", "Lock/Unlock Tags" },
		{ "LOCK_FROM_IMAGE", "Picture tags" },
		{ "LOCK_FROM_FILTERS", "Tag filters:" },
		{ "LOCK_NAME", "Name" },
		{ "LOCK_DESCRIPTION", "Description" },
		{ "LOCK_VALUE", "Value" },
		{ "LOCK_LOCKED", "Locked" },
		{ "OK", "OK" },
		{ "CANCEL", "Cancel" },
	};
}
