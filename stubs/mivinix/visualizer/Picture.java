package mivinix.visualizer;

import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.BaseDataOutput;
import com.vallevia.tools.io.ReverseDataOutputStream;

import java.awt.Component;
import java.awt.FlowLayout;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JPanel;

import mivinix.datatypes.TagFilter;
import mivinix.util.ResourceHandler;

/**
 * Stand-in for the visualizer picture: the engine that draws SCADA pictures is a renderer and is not rebuilt.
 * This panel loads a picture file that holds only what actions use, and shows one button per action that
 * calls {@link Action#execute()}.
 * <p>Picture file, read through {@link BaseDataInput}: boolean view only; string tag context; int tag count,
 * then each tag name (<code>#VAR#</code> is replaced in the tag context); int filter count, then each
 * {@link TagFilter}: strings name, tagName, plcAddress, ints minVPI, maxVPI, tagType; int action count, then
 * each action, all lock-tags actions: string label, then the data {@link Action#load} reads (int count, then
 * filter names).
 */
public class Picture extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final boolean viewOnly;
	private final String tagContext;
	private final ArrayList<PropertyReference> tagList = new ArrayList<PropertyReference>();
	private ArrayList<TagFilter> allTagFilters = new ArrayList<TagFilter>();

	/**
	 * Loads a picture file (its tags are resolved on the server) and its actions.
	 *
	 * @param in the picture file
	 * @param context the tag context to show the picture in; null or empty keeps the file's
	 */
	public Picture(BaseDataInput in, String context) throws IOException
	{
		super(new FlowLayout());
		viewOnly = in.readBoolean();
		String fileContext = in.readString();
		tagContext = context == null || context.length() == 0 ? fileContext : context;
		NamedPropertyReference[] tags = new NamedPropertyReference[in.readInt()];
		for (int i = 0; i < tags.length; i++)
			tags[i] = new NamedPropertyReference(in.readString());
		Collections.addAll(tagList, CMPlatform.getInstance().getObjectManager().getPropertyContextList(tags, tagContext));
		for (int n = in.readInt(); n > 0; n--)
		{
			TagFilter f = new TagFilter();
			f.name = in.readString();
			f.tagName = in.readString();
			f.plcAddress = in.readString();
			f.minVPI = in.readInt();
			f.maxVPI = in.readInt();
			f.tagType = in.readInt();
			allTagFilters.add(f);
		}
		for (int n = in.readInt(); n > 0; n--)
		{
			JButton button = new JButton(in.readString());
			final Action action = new LockTagsAction();
			button.setEnabled(action.load(in, this) != 0);
			button.addActionListener(e -> action.execute());
			add(button);
		}
	}

	/** @return the picture's tags. */
	public ArrayList<PropertyReference> getTagList()
	{
		return tagList;
	}

	/** @return the tag context the picture is shown in. */
	public String getTagContext()
	{
		return tagContext;
	}

	/** @return the visualizer's texts. */
	public ResourceHandler getPrivateRh()
	{
		return ResourceHandler.getInstance(VisualizerRcs.class.getName());
	}

	/** @return the panel showing the picture. */
	public Component getVisualizerPanel()
	{
		return this;
	}

	/** @return the picture's tag filters. */
	public ArrayList<TagFilter> getAllTagFilters()
	{
		return allTagFilters;
	}

	/** @return the number of the picture's tag filters. */
	public int getAllTagFiltersNum()
	{
		return allTagFilters.size();
	}

	/** Replaces the picture's tag filters. */
	public void setAllTagFilters(ArrayList allTagFilters)
	{
		this.allTagFilters = new ArrayList<TagFilter>(allTagFilters);
	}

	/** @return true when the picture only shows values (its actions are disabled). */
	public boolean isViewOnly()
	{
		return viewOnly;
	}

	/**
	 * Writes a picture file whose actions are lock-tags actions.
	 *
	 * @param labels the actions' labels
	 * @param actionFilters for each action, the names of the tag filters it applies (none: the picture's tags)
	 */
	public static void write(BaseDataOutput out, boolean viewOnly, String context, String[] tags, TagFilter[] filters,
			String[] labels, String[][] actionFilters) throws IOException
	{
		out.writeBoolean(viewOnly);
		out.writeString(context);
		out.writeInt(tags.length);
		for (String tag : tags)
			out.writeString(tag);
		out.writeInt(filters.length);
		for (TagFilter f : filters)
		{
			out.writeString(f.name);
			out.writeString(f.tagName);
			out.writeString(f.plcAddress);
			out.writeInt(f.minVPI);
			out.writeInt(f.maxVPI);
			out.writeInt(f.tagType);
		}
		out.writeInt(labels.length);
		for (int a = 0; a < labels.length; a++)
		{
			out.writeString(labels[a]);
			out.writeInt(actionFilters[a].length);
			for (String name : actionFilters[a])
				out.writeString(name);
		}
	}

	/** @return a tag filter on tag names (pattern with * and ?) only. */
	public static TagFilter filter(String name, String tagName)
	{
		TagFilter f = new TagFilter();
		f.name = name;
		f.tagName = tagName;
		return f;
	}

	/** Writes the sample picture (stubs/sample/pictures/lines.pic): <code>Picture &lt;file&gt;</code>. */
	public static void main(String[] args) throws IOException
	{
		try (ReverseDataOutputStream out = new ReverseDataOutputStream(new FileOutputStream(args[0])))
		{
			write(out, false, "LINE1", new String[] { "#LINE#.RUN", "#LINE#.COUNT", "#LINE#.TEMP", "TANK.LEVEL" },
					new TagFilter[] { filter("LINE1_TAGS", "LINE1.*"), filter("LINE2_TAGS", "LINE2.*"), filter("PUMPS", "PUMP.*") },
					new String[] { "Lock picture tags", "Lock line tags" }, new String[][] { {}, { "#LINE1#_TAGS", "PUMPS" } });
		}
	}
}
