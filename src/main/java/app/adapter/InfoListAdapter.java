/*
 * Binds message rows for a load-more list, handling two record shapes within one bean. Records
 * with a status remark use it for the unread dot and show the create time, title and level remark.
 * Records without one use the ischeck flag, the update time and the notice title, and leave the
 * type empty. Both decode HTML entities in the content text.
 */
package app.adapter;

import com.selrania.wds.R;
import com.selrania.wds.bean.myWorkBean;

import app.image.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 *
 * 信息
 *
 *
 */
public class InfoListAdapter extends BaseQuickAdapter<myWorkBean, BaseViewHolder> implements LoadMoreModule {
    public InfoListAdapter() {
        super(R.layout.item_info);
    }

    @Override
    public void convert(BaseViewHolder helper, myWorkBean item) {

        if (item.getStsRemark()!=null){
            // Only the unread remark shows the dot; any other remark hides it.
            if (item.getStsRemark().equals("未读")){
                helper.setGone(R.id.info_img,false);
            }else {
                helper.setGone(R.id.info_img,true);
            }

            helper.setText(R.id.info_content, AppUtils.decodeHtmlEntities(item.getContentTxt()));
            helper.setText(R.id.info_time, item.getCreateTime());
            helper.setText(R.id.title_tv, item.getTitle());
            helper.setText(R.id.info_type, item.getLvlRemark());
        }else {
            // Without a remark, an ischeck of 0 shows the unread dot.
            if (item.getIscheck()==0){
                helper.setGone(R.id.info_img,false);
            }else {
                helper.setGone(R.id.info_img,true);
            }

            helper.setText(R.id.info_content, AppUtils.decodeHtmlEntities(item.getContentTxt()));
            helper.setText(R.id.info_time, item.getStrupdatetime());
            helper.setText(R.id.title_tv, item.getNoticetitle());
            helper.setText(R.id.info_type, "");

        }

    }
}
