/*
 * Binds the rows of a check-item screen and handles up to a few evidence photos per row for the
 * CheckItemSonListActivity that owns it. convert sets the title, the radio-button states for
 * checkstatus 1, 2 or 3, and the message click that opens the activity's info dialog. For status 1
 * it also calls initPhotoViews, which draws the thumbnails and an add button. The add button opens
 * showPhotoDialog, which hands the chosen photo and the row position back to the activity.
 * Thumbnail callbacks come back through imaClick and imaRemove, which find the picture by row
 * position and photo index.
 */
package app.adapter

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.AppUtils
import app.image.BitmapUtil
import app.ui.widget.MyImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrania.wds.R
import com.selrania.wds.bean.CheckItemsonList
import com.selrania.wds.ui.offlinenew.patroTask.CheckItemSonListActivity
import com.yanzhenjie.album.Album
import java.io.File

class CheckItemSonListAdapter(context: CheckItemSonListActivity) : BaseQuickAdapter<CheckItemsonList, BaseViewHolder>(R.layout.item_checkitemsonlist), MyImageView.IMyImaViewListener {
    var activity: CheckItemSonListActivity
    private var imageView: MyImageView? = null
    override fun convert(helper: BaseViewHolder, item: CheckItemsonList) {
        helper!!
        item!!
        helper.setText(R.id.check_name, item.itemContent)
        // The group title shows only on the row where isfirst() is true, so a group name appears
        // once above its items.
        helper.setVisible(R.id.check_title, item.isfirst())
        helper.setText(R.id.check_title, item.parentname)
        val llItemMessage = helper.getView<LinearLayout>(R.id.ll_item_message)
        helper.setVisible(R.id.ll_item_more, item.showMore())
        // Only status 1 shows the photo strip. The row's current adapterPosition is passed so that
        // the add button and the thumbnails can find this row again later.
        if (item.checkstatus == 1) {
            helper.setVisible(R.id.ll_trouble_photo, true)
            val photoListView = helper.getView<LinearLayout>(R.id.trouble_photo_list_view)
            initPhotoViews(photoListView, item.pics, helper.adapterPosition)
        } else {
            helper.setVisible(R.id.ll_trouble_photo, false)
        }
        if (item.checkstatus == 1) { //点击了非正常
            // After an upload, the button switches to a red "upload again" style. Otherwise it
            // keeps the blue first-upload style.
            if (item.isupload()) { //已经上传过隐患
                helper.setText(R.id.upload_hidden, "再次上传")
                helper.setBackgroundResource(R.id.upload_hidden, R.drawable.btn_shape_red3)
                helper.setBackgroundResource(R.id.select_button, R.mipmap.radio_check)
            } else {
                helper.setBackgroundResource(R.id.select_button, R.mipmap.radio_check)
                helper.setBackgroundResource(R.id.upload_hidden, R.drawable.btn_shape_newblue3)
                helper.setText(R.id.upload_hidden, "上传隐患")
            }
            helper.setBackgroundResource(R.id.select_abnormal, R.mipmap.radio_nocheck)
            helper.setBackgroundResource(R.id.select_other, R.mipmap.radio_nocheck)
        } else if (item.checkstatus == 2) { //点击了非正常
            helper.setBackgroundResource(R.id.select_other, R.mipmap.radio_nocheck)
            helper.setBackgroundResource(R.id.select_button, R.mipmap.radio_nocheck)
            helper.setBackgroundResource(R.id.select_abnormal, R.mipmap.radio_check)
        } else if (item.checkstatus == 3) { //点击了其他
            helper.setBackgroundResource(R.id.select_other, R.mipmap.radio_check)
            helper.setBackgroundResource(R.id.select_button, R.mipmap.radio_nocheck)
            helper.setBackgroundResource(R.id.select_abnormal, R.mipmap.radio_nocheck)
        } else {
            helper.setBackgroundResource(R.id.select_button, R.mipmap.radio_nocheck)
            helper.setBackgroundResource(R.id.upload_hidden, R.drawable.btn_shape_newblue3)
            helper.setText(R.id.upload_hidden, "上传隐患")
        }
        // Clears the show-more flag and refreshes the whole list before passing the item's eight
        // detail fields to the activity's dialog.
        llItemMessage.setOnClickListener { v ->
            item.setShowMore(false)
            this@CheckItemSonListAdapter.notifyDataSetChanged()
            val norm = item.norm
            val temporarymeasures = item.temporarymeasures
            val sourcesign = item.sourcesign
            val opermodulename = item.opermodulename
            val checkreason = item.checkreason
            val checkstandard = item.checkstandard
            val governmethod = item.governmethod
            val yhtypename = item.yhtypename
            activity.showInfoDialog("相关信息", norm, temporarymeasures, sourcesign, opermodulename, checkreason, checkstandard, governmethod, yhtypename)
        }
    }

    init {
        this.activity = context
        // These ids are routed to the adapter's child-click listener, not handled here.
        addChildClickViewIds(R.id.message, R.id.select_button, R.id.upload_hidden, R.id.select_abnormal,
            R.id.select_other, R.id.item_check_more, R.id.ll_item_upload)
    }

    fun initPhotoViews(photoListView: LinearLayout, photoPathList: MutableList<String?>, position: Int) {
        val bitmapList = ArrayList<Bitmap?>()
        // This view is the add-photo tile, a 100 dp square with a small top margin, appended after
        // the thumbnails.
        val imageView1 = ImageView(activity)
        val layoutParams1 = LinearLayout.LayoutParams(
            AppUtils.dpToPx(activity, 100f),
            AppUtils.dpToPx(activity, 100f)
        )
        imageView1.setBackgroundResource(R.mipmap.ic_add_g)
        layoutParams1.setMargins(0, 3, 0, 0)
        imageView1.layoutParams = layoutParams1
        imageView1.setOnClickListener {
            // The count is read from data when the tap happens, not when the row is bound. With 3
            // to 5 photos the tile is still shown, but a tap only shows the limit message.
            if (data[position].pics.size >= 3) { //如果图片达到3张，则不再添加
                activity.toast("最多上传3张")
            } else {
                showPhotoDialog(position)
            }
        }
        // The row views are recycled, so old thumbnails are cleared before the current paths are
        // drawn.
        photoListView.removeAllViews()
        bitmapList.clear()
        for (i in photoPathList.indices) {
            val bitmap = BitmapUtil.loadBitmap(photoPathList[i], 800, 800)
            // Each thumbnail gets its own index and the row position, which imaClick and imaRemove
            // use to find the path. The imageView field ends up holding the last thumbnail made.
            imageView = MyImageView(activity, i, position)
            imageView!!.setImaListener(this)
            imageView!!.setIma(bitmap)
            bitmapList.add(bitmap)
            photoListView.addView(imageView)
            imageView!!.setImaSize(100, 0)
        }
        if (photoPathList.size < 6) {
            photoListView.addView(imageView1)
        }
    }

    private fun showPhotoDialog(position: Int) { //打开相册或相机界面
        val openPicDialog = AlertDialog.Builder(activity).create()
        val picDialog = LinearLayout.inflate(activity, R.layout.dialog_app_openpic_view, null)
        // show() runs before setContentView so that the custom layout replaces the dialog's
        // default content. The width is then set to 90% of the display, for example 972 px on a
        // 1080 px screen.
        openPicDialog!!.show()
        openPicDialog.window!!.setContentView(picDialog)
        openPicDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        //wm.getDefaultDisplay().getWidth():当前屏幕的宽度
        val wm = activity.windowManager
        val d = wm.defaultDisplay
        val dialogWindow = openPicDialog.window
        val p = dialogWindow!!.attributes
        p.width = (d.width * 0.9).toInt()
        openPicDialog.window!!.attributes = p
        val photo = picDialog.findViewById<View>(R.id.app_log_open_pic_1) as TextView
        photo.setOnClickListener {
            // This option opens the camera through Album. The row position is stored before the
            // result path is added, so the activity files the photo under the right item.
            Album.camera(activity).image()
                .onResult { result: String ->
                    activity.setPhotoPosition(position)
                    activity.addPhotoPath(result)
                }.onCancel {}.start()
            openPicDialog.dismiss()
        }
        val camera = picDialog.findViewById<View>(R.id.app_log_open_pic_2) as TextView
        camera.setOnClickListener {
            // This option opens the gallery only if both storage permissions are granted. The
            // picked image returns to the activity under REQUEST_PICK_PHOTO, after the position
            // has been stored.
            if (activity.hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && activity.hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                val getAlbum = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                activity.setPhotoPosition(position)
                activity.startActivityForResult(getAlbum, CheckItemSonListActivity.REQUEST_PICK_PHOTO)
                openPicDialog.dismiss()
            } else {
                activity.toast("没有文件访问权限")
            }
        }
    }

    override fun imaClick(imaPath: String?, index: Int, position: Int) {
        val imageFile = File(data[position]!!.pics[index])
    }

    /**
     * Removes the path at index from the row's picture list and writes the list back. A full
     * refresh then rebuilds the thumbnails, so the remaining ones get new consecutive indices.
     */
    override fun imaRemove(view: View?, imaPath: String?, index: Int, position: Int) {
        val datas = data[position]!!
        val piclist = datas.getPics()
        piclist.removeAt(index)
        datas.setPics(piclist)
        setData(position, datas)
        notifyDataSetChanged()
    }
}
