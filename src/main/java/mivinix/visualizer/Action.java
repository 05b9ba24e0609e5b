package mivinix.visualizer;

import com.vallevia.tools.io.BaseDataInput;

import java.io.IOException;

/**
 * An action of a visualizer picture: loaded with the picture, run when the user triggers it.
 */
public abstract class Action
{
	/** The picture this action belongs to (set by {@link #load}). */
	protected Picture picture;

	/** Runs the action. */
	public abstract void execute();

	/**
	 * Reads the action's data from the picture file.
	 *
	 * @param input the picture file, positioned at the action's data
	 * @param picture the picture this action belongs to
	 * @return 0 if the action cannot be used (view-only picture), otherwise 1
	 */
	public abstract int load(BaseDataInput input, Picture picture) throws IOException;
}
