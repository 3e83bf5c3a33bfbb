package com.belretix.trasporti.arsttrasporti;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid adapter that pairs each label with the icon at the same index in listFlag.
 */
public class GridviewAdapter extends BaseAdapter {
	/** The list country. */
	private ArrayList<String> listCountry;
	
	/** The list flag. */
	private ArrayList<Integer> listFlag;
	
	/** The activity. */
	private Activity activity;

	public GridviewAdapter(Activity activity, ArrayList<String> listCountry, ArrayList<Integer> listFlag) {
		super();
		this.listCountry = listCountry;
		this.listFlag = listFlag;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return listCountry.size();
	}

	@Override
	public String getItem(int position) {
		return listCountry.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so the click handler must rely on position rather than id.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final LayoutInflater inflater = activity.getLayoutInflater();
		final ViewHolder viewHolder;
		// Recycled views reuse their cached holder; only new views are inflated and have their
		// children looked up.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.gridview_row, null);
			
			// ROW ELEMENY INITIAL
			viewHolder.txtViewTitle = view.findViewById(R.id.textView1);
			
			viewHolder.imgViewFlag = view.findViewById(R.id.imageView1);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// SET DATA TO COMPONENT
		viewHolder.txtViewTitle.setText(listCountry.get(position));
		// Throws if listFlag is shorter than listCountry.
		viewHolder.imgViewFlag.setImageResource(listFlag.get(position));

		return view;
	}

	 public static class ViewHolder{
		public TextView txtViewTitle;
		public ImageView imgViewFlag;
	}

}
