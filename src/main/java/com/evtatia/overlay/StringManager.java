/*
 * Stores tagged strings in a static list and builds text in the shared string_buf. The set calls
 * fill the buffer from a stored string or a literal, the add calls append, and changeStringBuf
 * replaces matches. The addString overloads skip tags already present, while changeString
 * overwrites an existing entry or creates one. Lookups by tag or by uid return the first match.
 */
package com.evtatia.overlay;

import com.evtatia.tools.log;

import java.util.ArrayList;
import java.util.List;

public class StringManager 
{
	/**
	 * Reading from resources needs OverLayout.m_activity set; see StringInst.
	 */
	public static void addString(String in_tag, int in_rsr_id){
		
		if(list == null){
			list = new ArrayList<StringInst>();
		}
		
		if(searchStringInst(in_tag) != null){
			return;
		}
		StringInst inst = new StringInst(in_tag, in_rsr_id);
		list.add(inst);
	}
	
	public static void addString(String in_tag, int in_rsr_id, String in_str){
		
		if(list == null){
			list = new ArrayList<StringInst>();
		}
		
		if(searchStringInst(in_tag) != null){
			return;
		}
		StringInst inst = new StringInst(in_tag, in_rsr_id, in_str);
		list.add(inst);
	}
	
	public static void addString(String in_tag, String in_str){
		
		// Searching before the list exists is harmless because searchStringInst returns null for a
		// null list.
		if(searchStringInst(in_tag) != null){
			return;
		}
		
		if(list == null){
			list = new ArrayList<StringInst>();
		}
		
		StringInst inst = new StringInst(in_tag, in_str);
		list.add(inst);
	}
	
	/**
	 * Either updates in place or adds a new entry with uid 0, so the tag is always present
	 * afterwards.
	 */
	public static void changeString(String in_tag, String in_str){
		StringInst inst = searchStringInst(in_tag);
		if(inst != null){
			inst.str = in_str;
			return;	
		} else {
			if(list == null){
				list = new ArrayList<StringInst>();
			}
			
			StringInst n_inst = new StringInst(in_tag, in_str);
			list.add(n_inst);
			return;
		}
		
	}
	
	public static List<StringInst> list = null;
	
	public static StringInst searchStringInst(String in_tag){
		if(list == null || list.size() <= 0){
		return null;
		}
		for(int i=0; i<list.size(); i++){
			StringInst inst = list.get(i);
			if(inst != null && inst.tag != null){
				if(in_tag.equals(inst.tag)){
					return inst;
				}
			}
		}
		return null;
	}
	
	/**
	 * Entries from the tag-only constructor all have uid 0, so searching for 0 returns the first
	 * of them.
	 */
	public static StringInst searchStringInst(int in_uid){
		if(list == null || list.size() <= 0){
		return null;
		}
		for(int i=0; i<list.size(); i++){
			StringInst inst = list.get(i);
			if(inst != null){
				if(inst.uid == in_uid){
					return inst;
				}
			}
		}
		return null;
	}
	
	
	public static String string_buf = "";
	
	/**
	 * in_is_tag chooses whether in_str is a tag to look up or the literal text; a missing tag
	 * clears the buffer.
	 */
	public static void setStringBuf(boolean in_is_tag, String in_str){
		if(in_is_tag){
			StringInst inst = searchStringInst(in_str);
			if(inst == null){
				string_buf = "";
				return;
			}
			string_buf = inst.str;
		} else {
			string_buf = in_str;
		}
	}
	
	public static void setStringBuf(int in_uid){
		StringInst inst = searchStringInst(in_uid);
		if(inst == null){
			string_buf = "";
			return;
		}
		string_buf = inst.str;
	}
	
	/**
	 * A missing tag leaves the buffer unchanged, unlike setStringBuf.
	 */
	public static void addStringBuf(boolean in_is_tag, String in_str){
		if(in_is_tag){
			StringInst inst = searchStringInst(in_str);
			if(inst != null)
				string_buf += inst.str;
		} else {
			string_buf += in_str;
		}
	}
	
	public static void addStringBuf(int in_uid){
		StringInst inst = searchStringInst(in_uid);
		if(inst != null)
			string_buf += inst.str;
	}
	
	/**
	 * The target and the source are each resolved the same way: looked up as a tag when the flag
	 * is set, otherwise used as given.
	 */
	public static void changeStringBuf(
			boolean in_tar_is_tag,
			String in_tar,
			boolean in_src_is_tag,
			String in_str
	){
		// tar beg
		String tar_str = "";
		if(in_tar_is_tag){
			StringInst inst = searchStringInst(in_tar);
			if(inst != null)
				tar_str = inst.str;
		} else {
			tar_str = in_tar;
		}
		// tar end
		
		// src beg
		String src_str = "";
		if(in_src_is_tag){
			StringInst inst = searchStringInst(in_str);
			if(inst != null)
				src_str = inst.str;
		} else {
			src_str = in_str;
		}
		// src end
		
		if(src_str.length() > 0)
		if(tar_str.length() > 0){
			log.Cat("STRUF:"+string_buf+"["+tar_str+","+src_str+"]");
		// replaceAll reads tar_str as a regular expression and src_str as a replacement pattern,
		// so a buffer "a.b" with target "." and source "-" becomes "---".
		string_buf = string_buf.replaceAll(tar_str,src_str);	
		}
	}
	
	
}
