/*
 * Shows pending counts as grid cells with a number and a name. setItems swaps in the caller's list
 * and refreshes. getItems returns that same list, so edits made to it appear only after the next
 * refresh. Cells are inflated once and their views cached in a ViewHolder kept as the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrania.wds.R;
import com.selrania.wds.bean.PendModel;

import java.util.ArrayList;
import java.util.List;

public class PendAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts as an empty list, so getCount returns 0 before setItems is called.
	 */
	private List<PendModel> items = new ArrayList<>();
	/**
	 * Reassigned on every getView call and meaningful only inside it.
	 */
	private ViewHolder holder;

	public PendAdapter(Context cxt) {

		this.context = cxt;
	}

	public List<PendModel> getItems() {
		return items;
	}

	public void setItems(List<PendModel> items) {
		// Keeps the caller's list itself, not a copy.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pend, null);
			holder = new ViewHolder();
			holder.setNumView((TextView) convertView
					.findViewById(R.id.gridview_num));
			holder.setTextView((TextView) convertView
					.findViewById(R.id.gridview_text));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Appending an empty string turns the number into text; passing an int straight to setText
		// would be read as a string resource id.
		holder.getNumView().setText(items.get(position).getNum() + "");
		holder.getTextView().setText(items.get(position).getName());
	
	
		return convertView;
	}

	/**
	 * Caches the count and name views so findViewById runs only when a cell is first inflated.
	 */
	public class ViewHolder {

		private TextView numView;
		private TextView textView;
	
		public TextView getNumView() {
			return numView;
		}

		public TextView setNumView(TextView numView) {
			this.numView = numView;
			return numView;
		}

		
		public TextView getTextView() {
			return textView;
		}

		public TextView setTextView(TextView textView) {
			this.textView = textView;
			return textView;
		}

	}
}
