/*
 * Builds each row of a batch checklist for a BaseQuickAdapter list from one BatchChecklist bean: a
 * part label, the sign-in methods the item allows, an optional distance to the item's coordinates,
 * and an overall status. BaseQuickAdapter calls convert once per bound row, and convert calls
 * isAllFinish to pick the status text and colour. Taps on the photo view are registered in init,
 * so the adapter's child-click listener receives them.
 */
package app.adapter

import android.content.Context
import android.widget.CheckBox
import app.location.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrania.wds.R
import com.selrania.wds.bean.BatchChecklist
import org.xutils.common.util.LogUtil

class BatchCheckListAdapter(context: Context) : BaseQuickAdapter<BatchChecklist, BaseViewHolder>(R.layout.item_batch_list) {
    private val mContext: Context = context

    init {
        addChildClickViewIds(R.id.tv_photo) //拍照签到
    }

    override fun convert(helper: BaseViewHolder, item: BatchChecklist) {
        LogUtil.d("signway::" + item.signway)
        LogUtil.d("signscope::" + item.signscope)
        LogUtil.d("coordinates::" + item.coordinates)
        // A null islimit counts as a key part; only an explicit 0 gives the general-part label.
        if (item.islimit == null || item.islimit != 0) {
            helper.setText(R.id.Islimit, "【重点部位】")
        } else {
            helper.setText(R.id.Islimit, "【一般部位】")
        }
        // The activation block shows only if at least one of QR code, NFC, location or photo is
        // enabled. Each sub-row below then picks its text from the combination, for example QR
        // plus NFC gives one combined label.
        if (item.isCode || item.isnfc() || item.isLocation || item.ispoto()) {
            helper.setVisible(R.id.ll_activation, true)
            if (item.isCode && item.isnfc()) { // 二维码/NFC
                helper.setVisible(R.id.ll_code, true)
                helper.setText(R.id.code, "二维码/NFC")
            } else if (item.isCode) { // 二维码
                helper.setVisible(R.id.ll_code, true)
                helper.setText(R.id.code, "二维码")
            } else if (item.isnfc()) { // NFC
                helper.setVisible(R.id.ll_code, true)
                helper.setText(R.id.code, "NFC")
            } else {
                helper.setVisible(R.id.ll_code, false)
            }
            if (item.isLocation && item.ispoto()) { //位置签到 //拍照
                helper.setVisible(R.id.ll_photo, true)
                helper.setText(R.id.tv_location, "位置签到/")
                helper.setVisible(R.id.tv_photo, true)
                helper.setVisible(R.id.tv_location, true)
            } else if (item.isLocation) { //位置签到
                helper.setVisible(R.id.ll_photo, true)
                helper.setVisible(R.id.tv_photo, false)
                helper.setVisible(R.id.tv_location, true)
                helper.setText(R.id.tv_location, "位置签到")
            } else if (item.ispoto()) { //拍照
                helper.setVisible(R.id.ll_photo, true)
                helper.setVisible(R.id.tv_photo, true)
                helper.setVisible(R.id.tv_location, false)
            } else {
                helper.setVisible(R.id.ll_photo, false)
            }
            if (item.isGpsSuccess) {
                LogUtil.d("item.coordinates" + item.coordinates)
                LogUtil.d("item.lat" + item.lat)
                LogUtil.d("item.lng " + item.lng)
                // The coordinates are read as "lng,lat". For "116.4,39.9", location[1] (39.9) goes
                // in the latitude slot and location[0] (116.4) in the longitude slot. Any other
                // number of comma parts hides the range row.
                val location = item.coordinates.split(",")
                if (location.size == 2) {
                    val distance = DistanceUtil.GetDistance(item.lat, item.lng, location[1].toDouble(), location[0].toDouble())
                    LogUtil.d("distance:$distance")
                    // toInt drops the fraction, so 12.9 is shown as "12".
                    helper.setText(R.id.tv_range, distance.toInt().toString())
                    helper.setVisible(R.id.ll_range, true)
                } else {
                    helper.setVisible(R.id.ll_range, false)
                }
            } else {
                helper.setVisible(R.id.ll_range, false)
            }
            // The photo checkbox follows isactive2 and the code checkbox follows isactive. Only
            // the value 1 checks either one.
            helper.getView<CheckBox>(R.id.photo).isChecked = item.isactive2 == 1
            helper.getView<CheckBox>(R.id.code).isChecked = item.isactive == 1
        } else {
            helper.setVisible(R.id.ll_activation, false)
        }
        helper.setText(R.id.ListName, item.listName)
        if (isAllFinish(item)) {
            helper.setTextColor(R.id.Checkstatus_All, mContext.resources.getColor(R.color.green))
            helper.setText(R.id.Checkstatus_All, "已完成")
        } else {
            helper.setText(R.id.Checkstatus_All, "待完成")
            helper.setTextColor(R.id.Checkstatus_All, mContext.resources.getColor(R.color.red))
        }
    }

    /**
     * Returns false as soon as any nested check item has checkstatus 0, and true otherwise. An
     * item with no groups, or only empty groups, counts as finished.
     */
    fun isAllFinish(item: BatchChecklist): Boolean {
        var isAllFinish = true
        for (i in 0 until item.batchChecklistItem.size) {
            for (j in 0 until item.batchChecklistItem[i].checkitemsonlist.size) {
                if (item.batchChecklistItem[i].checkitemsonlist[j].checkstatus == 0) {
                    isAllFinish = false
                }
            }
        }
        return isAllFinish
    }
}
