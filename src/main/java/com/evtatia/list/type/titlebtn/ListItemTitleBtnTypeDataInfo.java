package com.evtatia.list.type.titlebtn;

import com.evtatia.list.ListItemInst;

/**
 * Row of ListItemTitleBtnType: a title and one button.
 */
public class ListItemTitleBtnTypeDataInfo extends ListItemInst {
	public String title = "";
	// null uses the list's btn_text.
	public String button_text = null;
	// Zero or less uses the list's btn_img_id.
	public int button_img_id = -1;
}
