package com.evtatia.list.type.button;

import com.evtatia.list.ListItemInst;

/**
 * Row of ButtonItemList: one button.
 */
public class ButtonTypeDataInfo extends ListItemInst {
	// null keeps the text the button already shows.
	public String button_text = null;
}
