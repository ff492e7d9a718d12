package com.evtatia.list.type.imagetitle2btn;

import com.evtatia.list.ListItemInst;

/**
 * Row of ListItemImageTitle2BtnType: an image, a title, a sub info line and two buttons.
 */
public class ListItemImageTitle2BtnTypeDataInfo extends ListItemInst {
    public String title = "";
    public String sub_info = "";
    public int image_id = -1;
    // When set, one text per button, 0 and 1; null uses the list's btn_text.
    public String[] button_text = null;
    // One image per button; zero or less uses the list's btn_img_id, and with neither the button
    // is hidden.
    public int[] button_img_id = new int[] {-1, -1};
}
