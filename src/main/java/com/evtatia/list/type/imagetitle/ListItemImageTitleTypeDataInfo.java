package com.evtatia.list.type.imagetitle;

import com.evtatia.list.ListItemInst;

/**
 * Row of ListItemImageTitleType: an image and a title.
 */
public class ListItemImageTitleTypeDataInfo extends ListItemInst {
    public String title = "";
    // Must name a drawable: the row always loads it.
    public int image_id = -1;
}
