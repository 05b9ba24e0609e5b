package mivinix.ui;

import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;

import java.util.ArrayList;

/**
 * Owner of the tags and tag filters a lock-tags dialog shows: switches between the picture's tags and the
 * tags of the chosen filters, and locks or unlocks tags on the server.
 */
public interface TagFilterManager
{
	/** @return true when the tags shown are the picture's, false when they are the filters'. */
	boolean isFromImage();

	/** Chooses the picture's tags (true) or the filters' (false) for the next {@link #changeBetweenImgFilters()}. */
	void setFromImage(boolean isFromImage);

	/** @return the lock definitions of the picture's tags or of the filters' tags, fetched from the server. */
	ArrayList<LockTagObjectProperties> changeBetweenImgFilters();

	/** @return all the picture's tag filters (TagFilter). */
	ArrayList getAllTagFilters();

	/** @return the tag filters that apply (TagFilter). */
	ArrayList getTagFilters();

	/** Sets the tag filters that apply (TagFilter) and chooses the filters' tags. */
	void setTagFilters(ArrayList tagFiltersVector);

	/** Locks or unlocks one tag on the server, as its {@link LockTagObjectProperties#isLocked()} says. */
	boolean setLockUnlockOneTag(LockTagObjectProperties tagLockData);
}
