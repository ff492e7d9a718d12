/*
 * Keeps ResInst records in a static list created on first use. A new record is refused when its
 * tag or its uid already exists. searchInst finds a record by either key with a linear scan.
 */
package com.evtatia.overlay;

import java.util.ArrayList;
import java.util.List;

public class ResManager {
	
	// Returns 0 on success, 1 if the tag exists, 2 if the uid exists, 3 if creation failed
	public static int addInst(String in_tag, int in_uid, int in_res_id){
		
		// Until the first add, both searches return null.
		if(list == null){
			list = new ArrayList<ResInst>();
		}
		
		// The tag is checked before the uid, so a record that clashes on both reports 1.
		if(searchInst(in_tag) != null){
			return 1;
		}
		
		if(searchInst(in_uid) != null){
			return 2;
		}
		
		ResInst inst = new ResInst(in_tag, in_uid, in_res_id);
			if(inst == null){
				return 3;
			}
		
		list.add(inst);
		return 0;
	}
	
	public static List<ResInst> list = null;
	
	/**
	 * A null in_tag throws once the list holds a tagged entry.
	 */
	public static ResInst searchInst(String in_tag){
		if(list == null || list.size() <= 0){
		return null;
		}
		for(int i=0; i<list.size(); i++){
			ResInst inst = list.get(i);
			if(inst != null && inst.tag != null){
				if(in_tag.equals(inst.tag)){
					return inst;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first record whose uid matches.
	 */
	public static ResInst searchInst(int in_uid){
		if(list == null || list.size() <= 0){
		return null;
		}
		for(int i=0; i<list.size(); i++){
			ResInst inst = list.get(i);
			if(inst != null){
				if(in_uid == inst.uid){
					return inst;
				}
			}
		}
		return null;
	}
	
}
