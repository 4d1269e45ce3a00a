/*
 * Checks that binding a reused row hides the field views of other columns. One view holder is
 * created and bound first to the yhtype item, then to the norm item. The assertions show that the
 * adapter must reset each field's visibility on every bind, not only turn on the matching one.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrania.wds.R;
import com.selrania.wds.bean.MessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The checklist's related-information rows: each row shows the field of its own column. */
@RunWith(RobolectricTestRunner.class)
public class MessageListAdapterTest {
    @Test
    public void aReusedRowShowsOnlyItsOwnField() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<MessageBean> items = new ArrayList<>();
        items.add(bean("隐患类型", "yhtype"));
        items.add(bean("检查依据", "norm"));
        MessageListAdapter adapter = new MessageListAdapter(context, items);
        adapter.setNewData(items); // as the checklist screen does
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.getView(R.id.yhtypenameitem).getVisibility());
        adapter.onBindViewHolder(row, 1); // the row scrolled out and is reused for the next item
        // If binding only showed the matching view, this yhtype view would still be VISIBLE from
        // the first bind.
        assertEquals(View.GONE, row.getView(R.id.yhtypenameitem).getVisibility());
        assertEquals(View.VISIBLE, row.getView(R.id.normitem).getVisibility());
    }

    private static MessageBean bean(String name, String column) {
        MessageBean bean = new MessageBean();
        bean.setName(name);
        // The column name picks which field view the row shows, as the R.id names checked above
        // match yhtype and norm.
        bean.setColumnname(column);
        return bean;
    }
}
