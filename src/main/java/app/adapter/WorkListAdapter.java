/*
 * Feeds the home page's news list, a ListView of myWorkBean items, reusing rows through a
 * ViewHolder stored as each row's tag. Each bind writes the current bean into the holder, and a
 * row click reads it back to open the news detail page in WebActivity, logging a statistic with
 * the fragment's user. setBeans() only replaces the list, while updateBeans() also redraws, so
 * callers of setBeans() must notify the adapter themselves.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.wds.MyApplication;
import com.selrania.wds.R;
import com.selrania.wds.bean.myWorkBean;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.index.IndexFragment;

import app.image.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页我的工作 Adapter
 */
public class WorkListAdapter extends BaseAdapter {
    private Context context;

    private List<myWorkBean> beans = new ArrayList<>();

    /**
     * Working reference reset on every getView call. The holder used for a row always comes from
     * that row's tag, not from the value left here by an earlier call.
     */
    private ViewHolder holder;

    /**
     * Supplies the current user for the click statistic.
     */
    private IndexFragment fragment;

    public WorkListAdapter(Context context, IndexFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setBeans(ArrayList<myWorkBean> beans) {
        this.beans = beans;
    }

    public void updateBeans(List<myWorkBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public List<myWorkBean> getBeanItems() {
        return beans;
    }

    public List<myWorkBean> getBeanList() {return beans; }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_list, null);
            holder = new ViewHolder();
            holder.detailView = (TextView) convertView.findViewById(R.id.detail_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.topView = (TextView) convertView.findViewById(R.id.top);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.nodeNameView = (TextView) convertView.findViewById(R.id.cur_node_name_tv);
            convertView.setTag(holder);
            // The listener is attached once, when the row is first created, and recycled rows keep
            // it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 使用当前绑定到该视图的数据，避免复用视图时打开错误的条目
                    String entNewsUrl = "/IntellSecurity-App/page/enterpirse/enterpriseNewsDetails.jsp?enterNewsId="+((ViewHolder) view.getTag()).bean.getId();
                    Intent intent = new Intent();
                    // The full URL joins the app's stored server address with the detail page
                    // path; for example, a bean id of 42 ends in enterNewsId=42.
                    intent.putExtra("webUrl", MyApplication.getInstance().getIpAddress()+entNewsUrl);
                    intent.putExtra("webTitle", "公司动态");
                    intent.setClass(context, WebActivity.class);
                    // The statistic is recorded before the page opens, labelled as the home page
                    // and the company news detail.
                    AppUtils.saveStatistic(context, "首页", "公司动态详情", fragment.client.getUser());
                    context.startActivity(intent);

                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        myWorkBean bean = beans.get(position);

        holder.timeView.setText("");

        // A topStatus of 1 shows the top marker, and any other value hides it, which also clears a
        // marker left on a recycled row.
        if (bean.getTopStatus() == 1) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }
        holder.detailView.setText(bean.getName());
        holder.nodeNameView.setText(bean.getNewsTypeName());
        // Stored so the click listener can read the bean through the view tag.
        holder.bean = beans.get(position);

        String createTime = String.valueOf(beans.get(position).getCreatetime());

        // 判断字符串里面是否有空格
        if (createTime.contains(" ")) {
            // Only the text before the first space is kept, so a date followed by a time shows
            // just the date. A value with no space is shown whole.
            createTime = createTime.substring(0, createTime.indexOf(" "));
        }

        holder.timeView.setText(createTime);

        // Rows without a thumbnail file name hide the image. Otherwise the image URL is the server
        // address, the thumbnail url and the file name joined by slashes, loaded by
        // AppUtils.loadImage.
        if (TextUtils.isEmpty(bean.getThumbnailFilename())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // 加载显示图片

            String thumbnailFilename = bean.getThumbnailFilename();
            String thumbnailFilename_path = bean.getThumbnailUrl();
            String img_path = MyApplication.getInstance().getIpAddress()+"/"+thumbnailFilename_path+"/"+thumbnailFilename;
            AppUtils.loadImage(context,img_path,holder.imageView);

        }

        return convertView;
    }

    /**
     * Views of one row plus the bean last bound to it. The outer class reads and writes these
     * private fields directly.
     */
    public class ViewHolder {


        private TextView detailView;

        private TextView timeView;

        private TextView topView;

        private ImageView imageView;

        private myWorkBean bean;

        private TextView nodeNameView;
    }
}
