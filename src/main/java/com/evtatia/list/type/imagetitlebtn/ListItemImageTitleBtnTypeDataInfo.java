package com.evtatia.list.type.imagetitlebtn;

import com.evtatia.list.ListItemInst;

/**
 * Row of ListItemImageTitleBtnType: an image, a title and one button.
 */
public class ListItemImageTitleBtnTypeDataInfo extends ListItemInst {
    public String title = "";
    // Must name a drawable: the row always loads it.
    public int image_id = -1;
    // null uses the list's btn_text.
    public String button_text = null;
    // Zero or less uses the list's btn_img_id.
    public int button_img_id = -1;
}
