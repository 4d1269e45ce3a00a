/*
 * RecyclerView adapter that binds each WebSelectList item to a row showing its name and an icon.
 * convert takes the icon from a fixed code table when the item's code is in it. Otherwise it loads
 * an image from the server address plus the item's web URL, and it hides the icon when neither
 * applies.
 */
package com.selrania.wds.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selrania.wds.MyApplication;
import com.selrania.wds.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.image.AppUtils;

import java.util.List;

public class WebSelectListAdapter extends BaseQuickAdapter<WebSelectList, BaseViewHolder> {
    public Context context;
    public WebSelectListAdapter(@Nullable List<WebSelectList> data,Context context) {
        super(R.layout.item_web_selectlist, data);
        this.context=context;
    }

    @Override
    public void convert(BaseViewHolder helper, WebSelectList item) {
    helper.setText(R.id.web_select_name,item.getName());


        int ic=item.getIcon();
        // getIconRes returns -1 for unmapped codes; for example, code 3 yields a mipmap id that is
        // shown, while code 7 yields -1 and falls through to the URL branch.
        if (getIconRes(ic)>=0){
            helper.setGone(R.id.web_select_ic,false);
            helper.setImageResource(R.id.web_select_ic,getIconRes(ic));
        }else {
            if (!TextUtils.isEmpty(item.getWebUrl())){
                helper.setGone(R.id.web_select_ic,false);
                MyApplication application =MyApplication.getInstance();
                // Plain concatenation: a base B and a web URL of /img/a.png give B/img/a.png, so
                // the item URL has to carry its own leading slash.
                AppUtils.loadImage(context, application.getIpAddress() +item.getWebUrl(), helper.getView(R.id.web_select_ic));
            }else {
                helper.setGone(R.id.web_select_ic,true);
            }
        }
    }
    private int getIconRes(int iconCode){
        int ic=-1;
        switch (iconCode){
            case 0:
                ic= R.mipmap.ic_delete_g;
                break;
            case 1:
                ic=R.mipmap.ic_suspend_g;
                break;
            case 2:
                ic=R.mipmap.ic_add_g_;
                break;
            case 3:
                ic=R.mipmap.ic_bianji;
                break;
            case 4:
                ic=R.mipmap.ic_shanchu;
                break;
            case 5:
                ic=R.mipmap.ic_zhipai;
                break;
            case 6:
                ic=R.mipmap.ic_shangbao;
                break;
        }

        return ic;

    }
}
