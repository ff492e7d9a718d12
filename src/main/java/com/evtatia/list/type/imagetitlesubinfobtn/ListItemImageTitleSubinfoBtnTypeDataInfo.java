package com.evtatia.list.type.imagetitlesubinfobtn;

import com.evtatia.list.ListItemInst;

/**
 * Row of ListItemImageTitleSubinfoBtnType: an image, a title, a sub info line and one button.
 */
public class ListItemImageTitleSubinfoBtnTypeDataInfo extends ListItemInst {
	public String title = "";
	public String sub_info = "";
	// Must name a drawable: the row always loads it.
	public int image_id = -1;
	// null uses the list's btn_text.
	public String button_text = null;
	// Zero or less uses the list's btn_img_id.
	public int button_img_id = -1;
}
