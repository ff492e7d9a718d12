package com.evtatia.list.type.normal;

import com.evtatia.list.ListItemInst;

/**
 * Row of NormalItemList: one title line.
 */
public class NormalTypeDataInfo extends ListItemInst {
	public String title = "";
}
