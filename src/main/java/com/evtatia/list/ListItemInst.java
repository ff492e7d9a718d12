package com.evtatia.list;

/**
 * One item of a list. Each row type reads its own subclass (its ...DataInfo), so every item of a
 * list must be of the subclass that its row type casts to.
 */
public class ListItemInst {
}
