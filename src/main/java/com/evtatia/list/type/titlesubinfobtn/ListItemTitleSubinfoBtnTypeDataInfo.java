package com.evtatia.list.type.titlesubinfobtn;

import com.evtatia.list.ListItemInst;

/**
 * Row of ListItemTitleSubinfoBtnType: a title, a sub info line and one button.
 */
public class ListItemTitleSubinfoBtnTypeDataInfo extends ListItemInst {
	public String title = "";
	public String sub_info = "";
	// null uses the list's btn_text.
	public String button_text = null;
	// Zero or less uses the list's btn_img_id.
	public int button_img_id = -1;
}
