/*
 * Lists file paths by showing only their file names, and registers each row's delete icon for the
 * adapter's child-click callback.
 */
package app.adapter;

import com.selrania.wds.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FileListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public FileListAdapter() {
        super(R.layout.item_flie_list);
        addChildClickViewIds(R.id.iv_delete);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Shows the text after the last slash: "/sdcard/docs/report.pdf" gives "report.pdf", and a
        // path with no slash is shown whole.
        helper.setText(R.id.tv_flie_name, item.split("/")[item.split("/").length - 1]);
    }
}
