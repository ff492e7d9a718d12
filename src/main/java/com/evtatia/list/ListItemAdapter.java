/*
 * Serves a list of rows owned by the caller to a list view. It inflates one fixed row layout and
 * hands each row view to a pluggable GET_VIEW callback, which fills it in. The list is kept by
 * reference, so changes to it show once the list view refreshes.
 */
package com.evtatia.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {
	private LayoutInflater m_inflater = null;
	private ListItemViewHolder m_viewHolder = null;
	private ArrayList<ListItemInst> m_list_inst = null;
	private int m_view_layout_id = -1;
	
	public ListItemAdapter(Context in_context, 
			int in_row_layout_id, ArrayList<ListItemInst> in_arr_list)
	{
		m_inflater = LayoutInflater.from(in_context);
		m_list_inst = in_arr_list;
		m_view_layout_id = in_row_layout_id;
	}
	
	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return m_list_inst == null ? 0 : m_list_inst.size();
	}

	@Override
	public Object getItem(int position) {
		return m_list_inst == null ? null : m_list_inst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}
	
	public GET_VIEW get_view = null;
	public interface GET_VIEW
	{
		ListItemViewHolder getView_func(int in_idx, View convertView, 
				ListItemViewHolder view_holder,
				ViewGroup parent);
	};

	@Override
	public View getView(int in_idx, View convertView, ViewGroup parent) {
		
		if ( convertView == null )
		{
			// Recycled rows skip inflation. A new row is inflated with no parent, so layout params
			// on the row layout's root are not applied.
			convertView = m_inflater.inflate(m_view_layout_id, null);

		}
		
		if ( get_view != null )
		{
			m_viewHolder = get_view.getView_func(in_idx, convertView, 
					m_viewHolder, parent);
		}
		else
			m_viewHolder = new ListItemViewHolder();	
		
		return convertView;
	}
}
