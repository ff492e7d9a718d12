package com.evtatia.list.type.imagetitlesubinfo;

import com.evtatia.list.ListItemInst;

/**
 * Row of ListItemImageTitleSubinfoType: an image, a title and a sub info line.
 */
public class ListItemImageTitleSubinfoTypeDataInfo extends ListItemInst {
	public String title = "";
	public String sub_info = "";
	// Must name a drawable: the row always loads it.
	public int image_id = -1;
}
