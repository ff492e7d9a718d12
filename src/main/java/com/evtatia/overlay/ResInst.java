package com.evtatia.overlay;

/**
 * Tag and uid paired with a resource id, kept by ResManager's list.
 */
public class ResInst {
	public String tag = "";
	public int uid = -1;
	public int res_id = -1;
	
	public ResInst(String in_tag, int in_uid, int in_res_id){
		tag = in_tag;
		uid = in_uid;
		res_id = in_res_id;
	}
}
