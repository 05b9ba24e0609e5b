/*
 * Lets the user view and change the lock state of tags, taken either from the picture's tag list
 * or from named tag filters. load reads filter names from the bin input, and setTagFilters
 * resolves them against the picture's filters. execute builds the tag reference list for the
 * current mode, fetches lock definitions in chunks through getTagLockDataList, shows the lock
 * dialog and sends only the changed lock states to the object manager. The dialog gets this object
 * as its TagFilterManager, and the public methods below let it switch modes, edit filter lists and
 * lock a single tag. A cancelled dialog restores the mode and the filter list saved by the last
 * setTagFilters call.
 */
package mivinix.visualizer;

import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.Popup;
import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;
import com.vallevia.tools.Tools;
import com.vallevia.tools.io.BaseDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mivinix.datatypes.TagFilter;
import mivinix.ui.TagFilterManager;
import mivinix.util.ResourceHandler;
import mivinix.util.StringUtil;

class LockTagsAction extends Action implements TagFilterManager
{	
	private static final int MAX_TAGS = 1000;
	private static final int EXTENDED_MAX_TAGS = 10000;
	/**
	 * Count of filter references at which a warning is shown. It starts at MAX_TAGS, and execute
	 * raises it to EXTENDED_MAX_TAGS when the environment flag is YES; once raised it stays
	 * raised, also for changeBetweenImgFilters.
	 */
	private int MaxTags = MAX_TAGS;
	/**
	 * Number of tag references sent per getTagLockDefinition call.
	 */
	private static final int TAG_NUM = 50;
		
	private ArrayList<LockTagObjectProperties> tagLockDataList;
	/**
	 * Lock data for image mode; execute fills it only while it is null, while
	 * changeBetweenImgFilters replaces it on each switch to image mode.
	 */
	private ArrayList<LockTagObjectProperties> imageTagLockDataList = null;
	private String userName;
	/**
	 * Filter names read by load with the '#' marks stripped; setTagFilters matches them without
	 * regard to case.
	 */
	private String strFilters[];
	private boolean isFromImage = true;
	/**
	 * Mode restored by returnToOrg; load sets it to false when the input lists any filter.
	 */
	private boolean orgIsFromImage = true;
	
	private int numOfAllFilters;
	private int numOfFilters;
	private int numOfTags;
	
	private ArrayList<TagFilter> tagFiltersVector = null;
	private ArrayList<TagFilter> allTagFiltersVector = null;
	/**
	 * Copy of tagFiltersVector taken at the end of setTagFilters, used to undo dialog edits on
	 * cancel.
	 */
	private ArrayList<TagFilter> orgTagFiltersVector;
	
	private ArrayList<PropertyReference> tagList;

	private boolean isTagTemplate = false; 
	/**
	 * Per filter, the context text found between two '#' marks in its name, or null; changeContext
	 * swaps it for the picture's current context.
	 */
	private String[] previousTagContext;

	/**
	 * Splits tagList into chunks of TAG_NUM, asks the image DAO for each chunk's lock definitions
	 * and returns them all in order. As a side effect it resets numOfTags and adds every returned
	 * entry to it, which callers read to decide on the no-tags warning.
	 */
	public ArrayList<LockTagObjectProperties> getTagLockDataList()
	{
		ArrayList<LockTagObjectProperties> list = new ArrayList<LockTagObjectProperties>();
		numOfTags = 0;
		
		int tagListSize = tagList.size();
		// Ceiling division: for 120 tags this is 2 + 1 = 3 chunks, covering 0-50, 50-100 and
		// 100-120.
		int maxLoopCount = tagListSize / TAG_NUM + (tagListSize % TAG_NUM == 0 ? 0 : 1);  

	 	for(int curLoopCount = 0; curLoopCount < maxLoopCount; curLoopCount++)
		{
	 		/** 
	 		 * get the lock definitions of the next chunk of tags
	 		 */
			LockTagObjectProperties[] data = CMPlatform.getInstance().getPlatformDAO().getImageDAO().getTagLockDefinition (tagList.subList(curLoopCount * TAG_NUM, Math.min((curLoopCount + 1) * TAG_NUM, tagListSize)).toArray(new PropertyReference[0])); 
			
			// A null chunk adds nothing to numOfTags or to the list.
			if(data != null)
			{			
				// get the number of tags
				numOfTags += data.length;
							
				for( int i = 0; i < data.length; i++ )
				{ 
					// create LockTagObjectProperties for lock dialog
					if( data[i].getLastValue().getType() != 1 &&
						data[i].getLastValue().getType() != 2 &&
						data[i].getLastValue().getType() != 5 &&
						data[i].getLastValue().getType() != 3 &&
						data[i].getLastValue().getType() != 4 ) 
					{ 
						// Entries whose last value type is none of the five listed are rebuilt
						// with every other field copied, while both value arguments become
						// PropertyValue(2, 0).
						LockTagObjectProperties lockTagObjProp = new LockTagObjectProperties( 
								data[i].getTag(),
								new PropertyValue(2, Integer.valueOf(0)), 
								data[i].getDescription(),
								data[i].getLow(),
								data[i].getHigh(),
								data[i].getStringLength(),
								data[i].getFormat(),
								data[i].getDriverNumber(), 
								data[i].getAddress(), 
								data[i].isLocked(),
								new PropertyValue(2, Integer.valueOf(0)), 
								data[i].getLockedDuration());
						data[i] = lockTagObjProp; 
					} 

					// skip empty entries
					if (data[i] != null) 
					{ 
						list.add(data[i]); 
					}  
				}
			} // if not null	
		} // for
	 	return list;
	}

	@Override
	public void execute()
	{	
		// Kept for the lock and unlock calls, which pass it to the object manager.
		userName = CMPlatform.getInstance().getUserManager().getName();
		
		if (tagList != null)
		{
			tagList.clear();
		}
		else
		{
			tagList = new ArrayList<PropertyReference>();
		}
		if(isFromImage)
		{
			tagList.addAll(picture.getTagList());
		}
		else
		{ 
			// For a tag template, the filter names are first rewritten to the picture's current
			// tag context and re-resolved.
			if (isTagTemplate)
			{
				changeContext(picture.getTagContext());
			}
			
			PropertyReference[] references = CMPlatform.getInstance().getObjectManager().getPropertyReferences(tagFiltersVector.toArray(new TagFilter[0]));
			
			Tools.addToList(tagList, references);
			
			if (CMPlatform.getInstance().getPlatformDAO().getGeneralDAO().getEnv("EXTENDED_MAX_LOCK_TAG_BY_FILTER").compareToIgnoreCase("YES")==0)
			{	
				MaxTags = EXTENDED_MAX_TAGS;
			}
			
			// Only a warning: every reference is still added to tagList and looked up.
			if(references.length >= MaxTags)
			{
				String msg = "";
				ResourceHandler visRh = picture.getPrivateRh();
				msg += String.format(visRh.getResourceString("MSG_OVER_1000TAGS"), MaxTags)+ "\n"; 
				msg += String.format(visRh.getResourceString("MSG_ONLY_1000TAGS"), MaxTags)+ "\n"; 
				msg += String.format(visRh.getResourceString("MSG_CHANGE_FILTER"), MaxTags);
				Popup.showWarning(picture.getVisualizerPanel(), msg );
			}
		}			

		tagLockDataList =  getTagLockDataList();
				
		// The warning depends on numOfTags set by getTagLockDataList, not on the list size.
		if( numOfTags == 0 )
		{
			if(isFromImage)
				Popup.showWarning(picture.getVisualizerPanel(),picture.getPrivateRh().getResourceString("NO_TAGS") );
			else
				Popup.showWarning(picture.getVisualizerPanel(),picture.getPrivateRh().getResourceString("NO_TAGS_FILTERS") );
		}
		
	    // The first image-mode result is cached; later calls keep the earlier list.
	    if( isFromImage && imageTagLockDataList == null)
	    	imageTagLockDataList = tagLockDataList;
	    
	    // save current state of tags
	 	boolean[] tagsLockValues = new boolean[tagLockDataList.size()];
	 
	 	// Lock states before the dialog, so that only tags whose state the user changed are sent
	 	// afterwards.
	 	for( int i = 0; i < tagLockDataList.size(); i++ )
	 	{
			LockTagObjectProperties tagLockData = tagLockDataList.get( i );
			tagsLockValues[ i ] = tagLockData.isLocked();
	 	}
		// show dialog
	 	ArrayList result = LockTagsDialog.showLockTagsDialog(picture.getVisualizerPanel(), tagLockDataList, this);
 
		// set locking/unlocking tags in DB
		if (result == null)
	 	{
	 		// A null result means cancel: filter edits and mode are undone and nothing is written.
	 		returnToOrg();
	 	}
		else
		{ 
			ArrayList<LockTagObjectProperties> lockTagVector = new ArrayList<LockTagObjectProperties>();
			ArrayList<LockTagObjectProperties> unlockTagVector = new ArrayList<LockTagObjectProperties>();

			// find changed tags
			for( int i = 0; i < result.size(); i++ )
		 	{
				LockTagObjectProperties tagLockData = (LockTagObjectProperties)result.get( i );
				// The comparison is by position, so the dialog's result must keep the order of
				// tagLockDataList and be no longer than it.
				if( tagsLockValues[ i ] != tagLockData.isLocked() )
				{
					if( tagLockData.isLocked()  )
						lockTagVector.add( tagLockData );
					else
						unlockTagVector.add( tagLockData );
				}
		 	}
			// lock and unlock tags in DB
			setLockUnlockTags(lockTagVector, unlockTagVector);
		}
	}




 public boolean isFromImage()
 {
 	return( isFromImage );
 }
 public void setFromImage(boolean isFromImage)
 {
	 this.isFromImage = isFromImage;
 }
 
 public void setLockUnlockTags(List<LockTagObjectProperties> lockTags, List<LockTagObjectProperties> unlockTags)
 {
	 // Empty lists are skipped, so no server call is made when nothing changed in that direction.
	 if (lockTags.size() != 0)
	 {
		 CMPlatform.getInstance().getObjectManager().lockProperties(lockTags.toArray(new LockTagObjectProperties[0]), userName);
	 }
	 if (unlockTags.size() != 0)
	 {
		 CMPlatform.getInstance().getObjectManager().unlockProperties(unlockTags.toArray(new LockTagObjectProperties[0]), userName);
	 }
 }

 /**
  * Locks or unlocks one tag at once according to its isLocked flag; the result is always true.
  */
 public boolean setLockUnlockOneTag(LockTagObjectProperties tagLockData)
 {
 	LockTagObjectProperties[] temp = {tagLockData};
 	if( tagLockData.isLocked() )
 	{
 		CMPlatform.getInstance().getObjectManager().lockProperties(temp, userName);
 	}
 	else
 	{	
 		CMPlatform.getInstance().getObjectManager().unlockProperties(temp, userName);	
 	}
 	return true;
 }

 public ArrayList getAllTagFilters()
 {
 	// Copied from the picture on first use only; later calls return the same list, including edits
 	// made through it.
 	if( allTagFiltersVector == null )
 		allTagFiltersVector = new ArrayList<TagFilter>(picture.getAllTagFilters());	// getting filters from image

 	return(allTagFiltersVector);
 }

 
 public ArrayList getTagFilters()
 {
	 // Creating the list before calling setTagFilters keeps it from being built twice.
	 if (tagFiltersVector == null)
	 {
		 tagFiltersVector = new ArrayList<TagFilter>(); 
		 setTagFilters(); // getting filters from image
	 }
	 return( tagFiltersVector );
 }
 
 public void setTagFilters()
 {
	// Rebuilt from the picture on every call. tagFiltersVector is not cleared here, so callers
	// must pass an empty or new list to avoid duplicates.
	allTagFiltersVector = new ArrayList<TagFilter>(picture.getAllTagFilters()); 
	numOfAllFilters = allTagFiltersVector.size();
	if(tagFiltersVector == null)
		tagFiltersVector = new ArrayList<TagFilter>();
	
	// Each name takes the first filter with that name; names with no match are skipped, so
	// numOfFilters can drop below the count read by load.
	for(int i = 0; i < strFilters.length; i++)
	{
		for(int j = 0; j < picture.getAllTagFiltersNum(); j++)
		{
			if( strFilters[i].equalsIgnoreCase(allTagFiltersVector.get(j).name) )
			{
				TagFilter tagFilter= new TagFilter();
				getFilterData( tagFilter, allTagFiltersVector.get(j) );
				tagFiltersVector.add(tagFilter);
				break;
			}
		}
	}
	// set filters from image to vector - use for restore if pressed Cancel in Lock/Unlock Tags dialog
	numOfFilters = tagFiltersVector.size();
	orgTagFiltersVector = new ArrayList<TagFilter>(tagFiltersVector);
 }

 // copy the filter data from the image filter
 private void getFilterData( TagFilter filter, TagFilter xmlFilter)
 {
	 // Fields are copied one by one; the station names go into a new array of numOfStns elements,
	 // so xmlFilter.stnNames must hold at least that many.
	 filter.name = xmlFilter.name;
	 filter.description = xmlFilter.description;
	 filter.tagName = xmlFilter.tagName;
	 filter.plcAddress = xmlFilter.plcAddress;
	 filter.minVPI = xmlFilter.minVPI;
	 filter.maxVPI = xmlFilter.maxVPI;
	 filter.tagType = xmlFilter.tagType;
	 filter.numOfStns = xmlFilter.numOfStns;

		int num = filter.numOfStns;
		filter.stnNames = new String[ num];
		for( int i=0; i<num; i++)
			filter.stnNames[i] = xmlFilter.stnNames[i];
 }
 
 public void setTagFilters(ArrayList tagFiltersVector)
 {
	// Replaces the contents in place, so tagFiltersVector must already exist, and switches to
	// filter mode.
	this.tagFiltersVector.clear();
	this.tagFiltersVector.addAll(tagFiltersVector);
	numOfFilters = this.tagFiltersVector.size();
	isFromImage = false;
 }
 
 
 public ArrayList<LockTagObjectProperties> changeBetweenImgFilters()
 {
	if (tagList != null)
	{
		tagList.clear();
	}
	else
	{
		tagList = new ArrayList<PropertyReference>();
	}
	
	// The mode is read as set by the caller beforehand, for example through setFromImage or
	// setTagFilters.
	if( isFromImage )
	{
		// change from filters to tags
		tagList.addAll(picture.getTagList());
		
		imageTagLockDataList = getTagLockDataList();
		
		if( numOfTags == 0 )
			Popup.showWarning(picture.getVisualizerPanel(),picture.getPrivateRh().getResourceString("NO_TAGS") );
		return( imageTagLockDataList ); //If no tag - return empty vector
	}
	else
	{
		// change from tags to filters
		if( tagFiltersVector == null )
		{
			tagFiltersVector = new ArrayList<TagFilter>();
			setTagFilters();
		}
		
		PropertyReference[] references = CMPlatform.getInstance().getObjectManager().getPropertyReferences(tagFiltersVector.toArray(new TagFilter[0]));
		
		// With no references tagList stays empty, so the lookup returns nothing and the
		// no-filter-tags warning follows.
		if(references != null && references.length > 0)
		{
			Tools.addToList(tagList, references);
			
	
			if(references.length >= MaxTags)
			{ 
				// show warning 
				String msg = "";
				ResourceHandler visRh = picture.getPrivateRh();
				msg += String.format(visRh.getResourceString("MSG_OVER_1000TAGS"), MaxTags)+ "\n"; 
				msg += String.format(visRh.getResourceString("MSG_ONLY_1000TAGS"), MaxTags)+ "\n"; 
				msg += String.format(visRh.getResourceString("MSG_CHANGE_FILTER"), MaxTags);
				Popup.showWarning(picture.getVisualizerPanel(), msg );
			}
		}
		// get tag list from the server
		tagLockDataList =  getTagLockDataList();
		
		if( numOfTags == 0 )
			Popup.showWarning(picture.getVisualizerPanel(),picture.getPrivateRh().getResourceString("NO_TAGS_FILTERS") );
		
		return( tagLockDataList );
	}
 }
 
 public void returnToOrg()
 {
 	if( tagFiltersVector != null ) 
 		tagFiltersVector = new ArrayList<TagFilter>(orgTagFiltersVector);
 	isFromImage = orgIsFromImage;
 }
  
 public int getTagFiltersNum()
 {
	 return tagFiltersVector.size();
 }
 
 public int getAllTagFiltersNum()
 {
	 return allTagFiltersVector.size();
 }
 
 public String[] getFiltersName()
 {
	 String[] fName = new String[tagFiltersVector.size()];
	 for(int i=0; i < tagFiltersVector.size();i++)
	 {
		 fName[i] = tagFiltersVector.get(i).name;
	 }
	 return fName;
 }
 
 public String[] getAllFiltersName()
 {
	 String[] fName = new String[allTagFiltersVector.size()];
	 for(int i=0; i<allTagFiltersVector.size();i++)
	 {
		 fName[i] = allTagFiltersVector.get(i).name;
	 }
	 return fName;
 }

 /**
  * Loads the information from the bin file 
  *
  * @param   input the input of the bin file
  * @param   picture the picture this action belongs to
  * @return  0 if the picture is view only, otherwise 1
  */
  @Override
  public int load (BaseDataInput input, Picture picture) throws IOException
 {
	 this.picture = picture;
	 userName = CMPlatform.getInstance().getUserManager().getName();

	 // Bin format: a filter count followed by that many name strings.
	 numOfFilters = input.readInt();
	 strFilters = new String[numOfFilters];
	 previousTagContext = new String[numOfFilters];

	 for (int i = 0; i < numOfFilters; i++) 			// read all tag filter
	 {
		 String filterName = input.readString();
		 
		 // check if filter from tags
		 int firstSharpIndex = filterName.indexOf("#");
		 int secondSharpIndex = filterName.lastIndexOf("#");

		 // Only two distinct '#' positions mark a template: "A#Ctx#B" stores "Ctx" as its context
		 // and becomes "ACtxB", while a single '#' leaves the name unchanged.
		 if (firstSharpIndex < secondSharpIndex)
		 {
			 isTagTemplate = true;
			 previousTagContext[i] = filterName.substring(firstSharpIndex + 1, secondSharpIndex);
			 filterName = StringUtil.replaceAll(filterName, "#", "");
		 }

		 strFilters[i] = filterName;
	 }

	 // Filters in the input switch to filter mode and make it the mode restored on cancel.
	 if( numOfFilters > 0) 
	 {
		 isFromImage = false;
		 orgIsFromImage = isFromImage;
		 tagFiltersVector = null;
		 setTagFilters();
	 }
	 if (picture.isViewOnly())
			return 0;

	return 1;
 }
 
 public void changeContext(String tagContext)
 {
	 for (int i = 0; i < numOfFilters; i++)
	 {
		 if (previousTagContext[i]!=null)
		 {
			 // For name "ACtxB" with old context "Ctx" and new "Pump2", the name becomes
			 // "APump2B", and "Pump2" is then stored as the context to replace next time.
			 strFilters[i] = StringUtil.replaceFirst(strFilters[i], previousTagContext[i], tagContext);
			 previousTagContext[i] = tagContext;
		 }
	 }
	 // Cleared before setTagFilters, which only appends, so the old resolved filters do not
	 // remain.
	 tagFiltersVector.clear();
	 setTagFilters();
 }

 public TagFilter getTagFilterByIndex(int index)
 {
 	return tagFiltersVector.get(index);
 }

 public String getFilterNameByIndex(int index)
 {
	 return tagFiltersVector.get(index).name;
 }

 public void removeElementAt(int index)
 {
 	tagFiltersVector.remove(index);
  // Keeps numOfFilters equal to the list size after removal.
  numOfFilters--;
 }

 public void changeFilter( int filterIndex, TagFilter tagFilter )
 {
	tagFiltersVector.set( filterIndex, tagFilter );
 }
 
 public TagFilter getAllTagFilterByIndex(int index)
 {
	 return allTagFiltersVector.get(index);
 }

 public String getAllFilterNameByIndex(int index)
 {
 	return allTagFiltersVector.get(index).name;
 }

 public void removeElementFromAllAt(int index)
 {
	allTagFiltersVector.remove(index);
  // Keeps numOfAllFilters equal to the list size after removal.
  numOfAllFilters--;
 }

 public void changeFilterOfAll( int filterIndex, TagFilter tagFilter )
 {
	allTagFiltersVector.set( filterIndex, tagFilter);
 }

 public void setAllTagFilters( ArrayList allTagFiltersVector)
 {
	// The new list goes to the picture too, while this object keeps its own copy.
	this.picture.setAllTagFilters(allTagFiltersVector);
	this.allTagFiltersVector = new ArrayList<TagFilter>(allTagFiltersVector);
	numOfAllFilters = this.allTagFiltersVector.size();
 }
}
