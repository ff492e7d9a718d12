/*
 * Holds one tagged string with a resource id. The two-argument constructor reads the text from the
 * activity's string resources; if OverLayout.m_activity is unset, it logs and leaves the text
 * empty.
 */
package com.evtatia.overlay;

import com.evtatia.tools.log;

public class StringInst {
	public String tag = "";
	public int uid = 0;
	public String str = "";
	
	public StringInst(String in_tag, int in_rsr_id){
		tag = in_tag;
		uid = in_rsr_id;
		if(OverLayout.m_activity == null){
			log.Cat("[FATAL ERROR] OverLayout.m_activity == null");
		} else {
			str = OverLayout.m_activity.getString(uid);
		}
	}
	
	public StringInst(String in_tag, int in_rsr_id, String in_str){
		tag = in_tag;
		uid = in_rsr_id;
		str = in_str;
	}
	
	public StringInst(String in_tag, String in_str){
		tag = in_tag;
		uid = 0;
		str = in_str;
	}
}
