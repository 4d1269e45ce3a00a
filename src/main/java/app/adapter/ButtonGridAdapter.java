/*
 * Supplies grid cells for a list of maps, each cell showing the map's "text" value on a square
 * layout whose background drawable is picked by that text. getView inflates a cell once, caches
 * its text view and layout in a ViewHolder stored as the view's tag, and reuses them when the grid
 * hands back a recycled view. The list is kept by reference from the constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrania.wds.R;
import com.selrania.wds.widget.SquareLayout;

import java.util.List;
import java.util.Map;

public class ButtonGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each map must hold a String under "text"; no other key is read here.
	 */
	private List<Map<String, Object>> items;
	/**
	 * Holds only the holder of the cell bound most recently; it is reassigned on every getView
	 * call, so it means nothing between calls.
	 */
	private ViewHolder holder;

	public ButtonGridAdapter(Context mContext, List<Map<String, Object>> myList) {
		this.items = myList;
		this.context = mContext;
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
		// Ids are plain positions, so an item's id changes when the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout_ attributes on the cell's root element are
			// not applied from a parent.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_buttom, null);
			holder = new ViewHolder();
			holder.setTextView(convertView
					.findViewById(R.id.gridview_text));
			holder.setLayout(convertView
					.findViewById(R.id.layout));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Text and background are both set on every call because a recycled cell still carries the
		// previous item's text and drawable.
		holder.getTextView().setText((String) items.get(position).get("text"));

		// Maps each label to one of four shapes: blue, orange, green or red. Example: "接触危害" is
		// the only label that gets red, and any label without a case falls to the default blue, so
		// a new label still renders.
		switch ((String) items.get(position).get("text")) {
		case "持证情况":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_blue));
			break;
		case "巡查记录":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_orange));
			break;
		case "考试记录":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_blue));
			break;
		case "培训记录":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_blue));
			break;
		case "检查记录":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_orange));
			break;
		case "两单一卡":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_green));
			break;
		case "体检记录":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_blue));
			break;
		case "奖惩记录":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_green));
			break;
		case "违章记录":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_orange));
			break;
		case "接触危害":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_red));
			break;
		case "处罚记录":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_blue));
			break;
		case "隐患记录":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_orange));
			break;
		case "劳防配备":
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_green));
			break;
		default:
			holder.getLayout().setBackgroundDrawable(
					context.getResources().getDrawable(
							R.drawable.btn_shape_blue));
			break;

		}
		return convertView;
	}

	/**
	 * Caches the cell's text view and square layout so findViewById runs only when a cell is first
	 * inflated; each setter returns the view it stores.
	 */
	public class ViewHolder {

		private TextView textView;

		private SquareLayout layout;

		public TextView getTextView() {
			return textView;
		}

		public TextView setTextView(TextView textView) {
			this.textView = textView;
			return textView;
		}

		public SquareLayout getLayout() {
			return layout;
		}

		public SquareLayout setLayout(SquareLayout layout) {
			this.layout = layout;
			return layout;
		}

	}

}
