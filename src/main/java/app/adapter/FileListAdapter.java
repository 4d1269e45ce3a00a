package app.adapter;

import com.selrania.wds.R;

import e.c.a.c.a.c_2;
import e.c.a.c.a.f_2;

public class FileListAdapter extends c_2<String, f_2> {


    public FileListAdapter() {
        super(R.layout.item_flie_list);
    }

    @Override
    public void convert(f_2 helper, String item) {
        // Shows the text after the last "/", e.g. "a/b/c.pdf" shows "c.pdf".
        helper.O(R.id.tv_flie_name, item.split("/")[item.split("/").length - 1]);
        helper.c(R.id.iv_delete);
    }
}
