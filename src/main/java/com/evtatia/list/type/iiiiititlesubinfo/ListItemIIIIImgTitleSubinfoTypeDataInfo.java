package com.evtatia.list.type.iiiiititlesubinfo;

import com.evtatia.list.ListItemInst;

/**
 * Row of ListItemIIIIImgTitleSubinfoType: a title, a sub info line and five image slots.
 */
public class ListItemIIIIImgTitleSubinfoTypeDataInfo extends ListItemInst {
    public String title = "";
    public String sub_info = "";
    // One drawable id per slot, 0..4; an id of zero or less leaves the slot empty.
    public int[] image_id_arr = new int[5];
}
