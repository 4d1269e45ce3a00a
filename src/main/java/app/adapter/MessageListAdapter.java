/*
 * Binds message items to rows that each show a name and at most one of eight detail fields. The
 * item's columnname decides which field view becomes visible. The text of all eight fields comes
 * from preferences under keys named after the views, so every row shows the same stored text for a
 * given field. A stored literal "null" is replaced by a placeholder text, and an empty stored
 * value leaves the view's text untouched.
 */
package app.adapter;

import android.content.Context;

import com.selrania.wds.R;
import com.selrania.wds.bean.MessageBean;

import app.image.PrefUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class MessageListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MessageListAdapter(Context context, ArrayList<MessageBean>messageBeanList) {
        // The list is handed to BaseQuickAdapter as its data and is also stored in
        // messageBeanList.
        super(R.layout.item_message_list, messageBeanList);
        this.context=context;
        this.messageBeanList=messageBeanList;
    }


    @Override
    public void convert(BaseViewHolder helper, MessageBean item) {
            // Only the name comes from the item's own value; the remaining fields are driven by
            // columnname and preferences.
            helper.setText(R.id.name_tv,item.getName());
            // columnname must not be null, because equals() is called on it. Every field view is
            // hidden first, so a reused row shows only the field of its own item.
            helper.setGone(R.id.yhtypenameitem, true).setGone(R.id.normitem, true).setGone(R.id.temporarymeasuresitem, true)
                    .setGone(R.id.sourcesignitem, true).setGone(R.id.opermodulenameitem, true).setGone(R.id.checkreasonitem, true)
                    .setGone(R.id.checkstandarditem, true).setGone(R.id.governmethoditem, true);
            // The eight keys compared here are distinct, so at most one check succeeds; a
            // columnname matching none of them leaves all eight field views hidden.
            if(item.getColumnname().equals("yhtype")){
                helper.setVisible(R.id.yhtypenameitem,true);
            }
        if (item.getColumnname().equals("norm")) {
            helper.setVisible(R.id.normitem, true);

        }
        if(item.getColumnname().equals("temporarymeasures")){
            helper.setVisible(R.id.temporarymeasuresitem, true);

        }
        if (item.getColumnname().equals("sourcesign")) {
            helper.setVisible(R.id.sourcesignitem, true);

        }
        if (item.getColumnname().equals("opermodulename")) {
            helper.setVisible(R.id.opermodulenameitem, true);

        }
        if(item.getColumnname().equals("checkreason")){
            helper.setVisible(R.id.checkreasonitem, true);

        }
        if (item.getColumnname().equals("checkstandard")) {
            helper.setVisible(R.id.checkstandarditem, true);

        }
        if (item.getColumnname().equals("governmethod")) {
            helper.setVisible(R.id.governmethoditem, true);

        }
        // Each preference key matches a view id, so key "normitem" fills R.id.normitem. Text is
        // set even on hidden views, so it is ready whenever a row's columnname shows that view.
        if (!PrefUtils.getString(context, "yhtypenameitem").equals("")) {
            if (PrefUtils.getString(context, "yhtypenameitem").equals("null")) {
                // Only the literal string "null" triggers the placeholder; any other non-empty
                // value is shown as stored.
                helper.setText(R.id.yhtypenameitem, "暂无信息");

            } else {
                helper.setText(R.id.yhtypenameitem, PrefUtils.getString(context, "yhtypenameitem"));
            }

        }
        if (!PrefUtils.getString(context, "normitem").equals("")) {
            if (PrefUtils.getString(context, "normitem").equals("null")) {
                helper.setText(R.id.normitem, "暂无信息");

            } else {
                helper.setText(R.id.normitem, PrefUtils.getString(context, "normitem"));
            }

        }
        if (!PrefUtils.getString(context, "temporarymeasuresitem").equals("")) {
            if (PrefUtils.getString(context, "temporarymeasuresitem").equals("null")) {
                helper.setText(R.id.temporarymeasuresitem, "暂无信息");

            } else {
                helper.setText(R.id.temporarymeasuresitem, PrefUtils.getString(context, "temporarymeasuresitem"));
            }

        }
        if (!PrefUtils.getString(context, "sourcesignitem").equals("")) {
            if (PrefUtils.getString(context, "sourcesignitem").equals("null")) {
                helper.setText(R.id.sourcesignitem, "暂无信息");

            } else {
                helper.setText(R.id.sourcesignitem, PrefUtils.getString(context, "sourcesignitem"));
            }

        }
        if (!PrefUtils.getString(context, "opermodulenameitem").equals("")) {
            if (PrefUtils.getString(context, "opermodulenameitem").equals("null")) {
                helper.setText(R.id.opermodulenameitem, "暂无信息");

            } else {
                helper.setText(R.id.opermodulenameitem, PrefUtils.getString(context, "opermodulenameitem"));
            }

        }
        if (!PrefUtils.getString(context, "checkreasonitem").equals("")) {
            if (PrefUtils.getString(context, "checkreasonitem").equals("null")) {
                helper.setText(R.id.checkreasonitem, "暂无信息");

            } else {
                helper.setText(R.id.checkreasonitem, PrefUtils.getString(context, "checkreasonitem"));
            }

        }
        if (!PrefUtils.getString(context, "checkstandarditem").equals("")) {
            if (PrefUtils.getString(context, "checkstandarditem").equals("null")) {
                helper.setText(R.id.checkstandarditem, "暂无信息");

            } else {
                helper.setText(R.id.checkstandarditem, PrefUtils.getString(context, "checkstandarditem"));
            }

        }

        // The last field follows the same pattern. Nothing here clears text, so a recycled row
        // whose stored value is empty keeps whatever text an earlier bind put in this view.
        if (!PrefUtils.getString(context, "governmethoditem").equals("")) {
            if (PrefUtils.getString(context, "governmethoditem").equals("null")) {
                helper.setText(R.id.governmethoditem, "暂无信息");

            } else {
                helper.setText(R.id.governmethoditem, PrefUtils.getString(context, "governmethoditem"));
            }

        }
    }
    /**
     * Used only for the preference reads in convert.
     */
    public Context context;
    /**
     * Holds the list given to the constructor; convert works on the item it receives, not on this
     * field.
     */
    public ArrayList<MessageBean>messageBeanList;
    public String label;}
