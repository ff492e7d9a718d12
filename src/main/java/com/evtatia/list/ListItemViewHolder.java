package com.evtatia.list;

/**
 * Views of one row. Each row type extends it with the views it looks up; ListItemAdapter uses this
 * base when no get_view is set.
 */
public class ListItemViewHolder {
}
