package com.evtatia.list.type.titlesubinfo;

import com.evtatia.list.ListItemInst;

/**
 * Row of ListItemTitleSubinfoType: a title and a sub info line.
 */
public class ListItemTitleSubinfoTypeDataInfo extends ListItemInst {
	public String title = "";
	public String sub_info = "";
}
