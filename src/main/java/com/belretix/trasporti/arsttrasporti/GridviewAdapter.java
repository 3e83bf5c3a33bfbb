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
 * Grid adapter that pairs each label with the icon at the same index in listIcon.
 */
public class GridviewAdapter extends BaseAdapter {
	/** The tile labels. */
	private ArrayList<String> listTitle;
	
	/** The tile icons. */
	private ArrayList<Integer> listIcon;
	
	/** The activity. */
	private Activity activity;

	public GridviewAdapter(Activity activity, ArrayList<String> listTitle, ArrayList<Integer> listIcon) {
		super();
		this.listTitle = listTitle;
		this.listIcon = listIcon;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return listTitle.size();
	}

	@Override
	public String getItem(int position) {
		return listTitle.get(position);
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
			
			viewHolder.imgViewIcon = view.findViewById(R.id.imageView1);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// SET DATA TO COMPONENT
		viewHolder.txtViewTitle.setText(listTitle.get(position));
		// Throws if listIcon is shorter than listTitle.
		viewHolder.imgViewIcon.setImageResource(listIcon.get(position));

		return view;
	}

	 public static class ViewHolder{
		public TextView txtViewTitle;
		public ImageView imgViewIcon;
	}

}
