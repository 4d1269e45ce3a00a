/*
 * Shows the user's records stored in the "hidden_all" file, builds form field lists from the
 * server and caches them, and uploads a tapped record's local files before opening its web form.
 * initView shows the cached records first. loadFormItems then fetches the form and runs
 * initDataByLevel or initDataFlat, and each writes field lists to PrefUtils under keys ending in
 * the user id. onItemClicked sets position and three path arrays, then uploadData starts a chain.
 * After each upload, a Handler stores the returned id and url in the record's netpics, rewrites
 * the file and calls the next step. The chain ends on the first failed upload, or when
 * isAllPicUploaded holds, which opens WebActivity.
 */
package selvanor

import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HiddenAdapter
import app.api.ApiResponse
import app.base.BaseFragment
import app.image.AppUtils
import app.image.PicUploader
import app.image.PrefUtils
import app.ui.widget.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrania.wds.R
import com.selrania.wds.bean.Dicts
import com.selrania.wds.bean.Hidden
import com.selrania.wds.bean.HiddenListBean
import com.selrania.wds.client.CommonCallback
import com.selrania.wds.ui.WebActivity
import com.selrania.wds.ui.offline.HiddenUpdateListActivity
import java.io.File
import java.io.Serializable
import java.util.Timer
import org.json.JSONException
import org.json.JSONObject
import org.xutils.http.RequestParams

/**
 * Each time the fragment resumes, the list is read again from the per-user file, so it shows what
 * the upload handlers wrote there.
 */
class HiddenListFragment : BaseFragment() {

    private var selectedIndex = 0
    private var listView: RecyclerView? = null
    private var noData: LinearLayout? = null
    private var dataNotice: TextView? = null
    /**
     * The adapter data is a list of records, and each record is a list of HiddenListBean fields.
     * The click handler, isAllPicUploaded and the handlers all cast adapter.data[position] to that
     * type.
     */
    private var adapter: HiddenAdapter? = null
    private var mWebView: WebView? = null

    var timer: Timer? = null

    var success: Boolean = false

    /**
     * Index in the adapter data of the record being uploaded. onItemClicked sets it before the
     * chain starts, and isAllPicUploaded and all three handlers read it.
     */
    var position = 0
    /**
     * Next index to send in riskImage, riskPicZG and riskFlis, and uploadData resets all three to
     * 0. Example: with two images riskImagePostion goes 0, 1, 2, and at 2 uploadImageRisk moves on
     * to the next array.
     */
    var riskImagePostion = 0
    var riskPicZGPostion = 0
    var riskFliePostion = 0

    /**
     * Loading dialog built on each online click. Each upload step shows it. It is dismissed when a
     * chain runs out of paths, on a failed upload, or when isAllPicUploaded opens the web form.
     */
    var dialog2: Dialog? = null

    private val photoPathList = ArrayList<String>()
    private val photoPathListHttp = ArrayList<String>()

    /**
     * Local file paths to upload for the tapped record, one array per kind of field. onItemClicked
     * fills them.
     */
    private var riskImage = arrayOf<String>()
    private var riskPicZG = arrayOf<String>()
    private var riskFlis = arrayOf<String>()
    /**
     * Record container read from the file in updateInfo. The handlers set its list to the adapter
     * data and write it back to the same file.
     */
    private var hiddenData: Hidden? = Hidden()

    /**
     * Scratch map set to a new HashMap on each handler message, so every {id, url} entry added to
     * a result list is a separate object.
     */
    var map: MutableMap<String, String> = HashMap()
    var listPanding: List<Map<*, *>> = ArrayList()
    /**
     * listRiskPic, listZGPic and listFlisPanding each gather one {id, url} map per successful
     * upload in the current chain. Each is assigned as the matching field's netpics, so later
     * additions show through that field too.
     */
    var listRiskPic: MutableList<Map<String, String>> = ArrayList()
    var listZGPanding: List<Map<*, *>> = ArrayList()
    var listZGPic: MutableList<Map<String, String>> = ArrayList()
    var listFlisPanding: MutableList<Map<String, String>> = ArrayList()

    /**
     * Every non-HIDDEN field from the last form load, cached under "hiddenListBeans" plus the user
     * id. The offline path in onItemClicked uses that cache to tell whether the form has loaded.
     */
    private val list = ArrayList<HiddenListBean>()

    /**
     * Fetches the form definition and sends its fields to one of the two builders. A scan picks
     * the layout: the first field named "隐患级别" with dsTypeId 21 selects initDataByLevel and sets
     * hasRisk false. If no field matches, initDataFlat runs with hasRisk true. Example: fields [A,
     * 隐患级别 with dsTypeId 21] stop the scan at the second field.
     */
    private fun loadFormItems() {
        showProgress()
        client.getFormByCode(object : CommonCallback<ApiResponse>() {

            // On a failed request only the progress is hidden and no cache is written, so the
            // prefs keep whatever an earlier load stored.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                hideProgress()
            }

            override fun onSuccess(result: ApiResponse?) {
                hideProgress()
                // A response that is not a success is dropped with no message.
                if (result!!.isSuccess) {
                    var jsonObject: JSONObject? = null
                    var formItemModels: String? = null
                    val beans = ArrayList<HiddenListBean>()
                    try {
                        jsonObject = JSONObject(result.data)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // The field list arrives as a JSON string inside data under "formItemModels",
                    // and Gson parses that string into beans below.
                    formItemModels = jsonObject!!.optString("formItemModels")

                    val gson = Gson()
                    val formItems = gson.fromJson<ArrayList<HiddenListBean>>(formItemModels,
                            object : TypeToken<ArrayList<HiddenListBean>>() {}.type)

                    var bean: HiddenListBean
                    for (i in formItems.indices) {
                        bean = formItems[i]
                        if (bean.name == "隐患级别" && bean.dsTypeId == 21) {
                            client.setHasRisk(false)
                            initDataByLevel(formItems)

                            // Returning here keeps the flat builder from running after the level
                            // builder.
                            return
                        }
                    }
                    client.setHasRisk(true)
                    initDataFlat(formItems)

                }

            }
        })

    }

    /**
     * With a network, uploads any local files of the tapped record that have no server copy yet,
     * or opens the web form at once when nothing is pending. Offline, it opens
     * HiddenUpdateListActivity for editing with request code 200. The arrays are reset first, so
     * paths from a previously tapped record are not sent again.
     */
    private fun onItemClicked(quickAdapter: BaseQuickAdapter<*, *>, view: View, index: Int) {

        if (AppUtils.isNetworkAvailable(activity)) {
            dialog2 = DialogUtils.createLoadingDialog(requireContext(), "图片上传中...")
            dialog2!!.setCancelable(true)
            // position must be set before isAllPicUploaded is read, because that getter looks up
            // the record by it.
            position = index
            var beans = adapter!!.data[index] as List<HiddenListBean>
            var bean: HiddenListBean
            riskImage = arrayOf()
            riskPicZG = arrayOf()
            riskFlis = arrayOf()
            for (i in beans.indices) {
                bean = beans[i]
                if (bean.name != null) {
                    if (bean.name == "隐患图片") {
                        // Each array starts empty and is filled only when the record has the
                        // matching field. It holds local file paths that the upload chain walks
                        // through by index.
                        riskImage = Array(bean.pics?.size ?: 0) { "" }
                        for (j in riskImage.indices) {
                            riskImage[j] = bean.pics[j]
                        }
                    }

                    if (bean.name == "整改后图片") {
                        riskPicZG = Array(bean.pics?.size ?: 0) { "" }
                        for (j in riskPicZG.indices) {
                            riskPicZG[j] = bean.pics[j]
                        }
                    }

                    // Attachments are matched by column name, while the two picture fields are
                    // matched by name. If a record has two matching fields, the later one's pics
                    // replace the array.
                    if (bean.columnname == "ATTACHMENT") {
                        riskFlis = Array(bean.pics?.size ?: 0) { "" }
                        for (j in riskFlis.indices) {
                            riskFlis[j] = bean.pics[j]
                        }
                    }
                }
            }
            var hidden = AppUtils.readObjectFromFile(requireContext(), "hidden_all" + client!!.user!!.userId) as Hidden

            // uploadData resets the counters and result lists, so a retry sends every path in the
            // arrays again from index 0.
            if (!isAllPicUploaded) {
                uploadData()
            } else {


                // Same launch the handlers use when the last upload finishes: the record and its
                // index go to WebActivity as extras.
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("webTitle", "隐患上报")

                intent.putExtra("webUrl", app.baseUrl + "/IntellSecurity-App/page/task/xcList/yhsc.jsp")
                intent.putExtra("data", adapter!!.data[index] as Serializable)
                intent.putExtra("position", index)
                startActivity(intent)
            }
        } else {
            var hiddenListBeans: List<HiddenListBean>? = ArrayList()
            // initDataByLevel and initDataFlat both write this key, so either form layout
            // satisfies the check.
            hiddenListBeans = PrefUtils.getObject(requireContext(), "hiddenListBeans" + client.getUser().userId)
            // Null means neither initData path has cached the field list yet. For example, this
            // happens on first launch before loadFormItems has returned.
            if (hiddenListBeans == null) {
                showToast("数据未获取完成，请稍后再试")

                return
            }
            val intent = Intent(activity, HiddenUpdateListActivity::class.java)

            intent.putExtra("data", adapter!!.data[index] as Serializable)
            intent.putExtra("type", 2)
            intent.putExtra("updatatype", true)//修改
            intent.putExtra("position1", index)

            PrefUtils.putString(requireContext(), "detail", "1")
            startActivityForResult(intent, 200)
        }

    }

    /**
     * Builds three field lists, one per dict entry of the "隐患级别" field, and caches them together
     * with the flat field list and the level dicts. Each field's name decides which lists get it.
     * The level field yields one copy per dict entry, and each copy's context is that entry's key.
     * The lists are then ordered by the level values "9", "10" and "11" and saved under keys a, b
     * and c.
     */
    private fun initDataByLevel(beans: List<HiddenListBean>) {
        list.clear()
        var bean: HiddenListBean
        var key: String?
        val lvl = arrayOfNulls<String>(3)

        // list1 collects the level dicts saved as "lvls". list2 orders list3, list4 and list5 by
        // level value. list3 to list5 are the per-level field lists.
        val list1 = ArrayList<Dicts>()
        val list2 = ArrayList<List<HiddenListBean>>()
        val list3 = ArrayList<HiddenListBean>()
        val list4 = ArrayList<HiddenListBean>()
        val list5 = ArrayList<HiddenListBean>()

        for (i in beans.indices) {
            // A field of dsType "HIDDEN" goes into none of the lists.
            if ("HIDDEN" != beans[i].dsType) {
                list.add(beans[i])
                // The field is already in list before this check. But an empty name stops the
                // whole scan, so later fields reach neither list nor the level lists.
                if (TextUtils.isEmpty(beans[i].name)) {
                    break
                }

                // A name not listed here is kept in list only. Some names go to a single level
                // list, for example "所在位置" only to list3 and "整改描述" only to list5.
                when (beans[i].name) {
                    "隐患图片" -> {
                        list3.add(beans[i])
                        list4.add(beans[i])
                        list5.add(beans[i])
                    }
                    "隐患类型" -> {
                        list3.add(beans[i])
                        list4.add(beans[i])
                        list5.add(beans[i])
                    }
                    "所在位置" -> list3.add(beans[i])
                    "隐患上报人" -> {
                        list3.add(beans[i])
                        list4.add(beans[i])
                        list5.add(beans[i])
                    }
                    "影响范围及危害结果" -> {
                        list3.add(beans[i])
                        list4.add(beans[i])
                        list5.add(beans[i])
                    }
                    "隐患部位及描述" -> {
                        list3.add(beans[i])
                        list4.add(beans[i])
                        list5.add(beans[i])
                    }
                    "投入经费(元)" -> list3.add(beans[i])
                    "隐患级别" -> {
                        bean = beans[i]

                        // Each copy takes the shared fields of the level item plus one dict
                        // entry's key as context. Entry 0 feeds list3, entry 1 feeds list4 and
                        // entry 2 feeds list5.
                        val bean1 = HiddenListBean()

                        if (beans[i].dicts.size > 0) {
                            key = beans[i].dicts[0].key
                            bean1.name = bean.name
                            bean1.dicts = bean.dicts
                            bean1.rules = bean.rules
                            bean1.dsType = bean.dsType
                            bean1.dsWayType = bean.dsWayType
                            bean1.context = key
                            bean1.dsTypeId = bean.dsTypeId
                            bean1.columnname = bean.columnname
                            list3.add(bean1)
                        }
                        if (beans[i].dicts.size > 1) {
                            val bean2 = HiddenListBean()
                            key = beans[i].dicts[1].key
                            bean2.name = bean.name
                            bean2.dicts = bean.dicts
                            bean2.rules = bean.rules
                            bean2.dsWayType = bean.dsWayType
                            bean2.dsType = bean.dsType
                            bean2.context = key
                            bean2.dsTypeId = bean.dsTypeId
                            bean2.columnname = bean.columnname
                            list4.add(bean2)
                        }
                        if (beans[i].dicts.size > 2) {
                            val bean2 = HiddenListBean()
                            key = beans[i].dicts[2].key
                            bean2.context = key
                            bean2.name = bean.name
                            bean2.dicts = bean.dicts
                            bean2.rules = bean.rules
                            bean2.dsType = bean.dsType
                            bean2.dsWayType = bean.dsWayType
                            bean2.dsTypeId = bean.dsTypeId
                            bean2.columnname = bean.columnname
                            list5.add(bean2)
                        }

                        // lvl has room for three values, one for each level list. A dict entry
                        // whose defaultvalue parses to 0 marks its slot as default: entry 0 marks
                        // "a", entry 1 marks "b", and any later one marks "c". defaultvalue must
                        // be a whole number, or toLong throws.
                        for (j in 0 until beans[i].dicts.size) {
                            lvl[j] = beans[i].dicts[j].value
                            list1.add(beans[i].dicts[j])
                            if (beans[i].dicts[j].defaultvalue.toLong() == 0L) {
                                when (j) {
                                    0 -> client.markDefault("a")

                                    1 -> client.markDefault("b")

                                    else -> client.markDefault("c")
                                }
                            }
                        }
                    }

                    "投入物资" -> list3.add(beans[i])
                    "整改要求及建议" -> if (client!!.role == 3) {
                        // This field and "整改时限" go to list3 and list4 only when client.role is 3.
                        // For other roles both are left out of the level lists.
                        list3.add(beans[i])
                        list4.add(beans[i])
                    }
                    "整改描述" -> list5.add(beans[i])
                    "隐患所属部门" -> {
                        list3.add(beans[i])
                        list4.add(beans[i])
                        list5.add(beans[i])
                    }
                    "整改时限" -> if (client!!.role == 3) {
                        list3.add(beans[i])
                        list4.add(beans[i])
                    }
                    "整改人" -> {
                        bean = beans[i]
                        // Renames the parsed bean in place. The same object is in list, so the
                        // cached "hiddenListBeans" also carries the new name.
                        bean.name = "整改负责人"
                        list5.add(bean)
                    }
                    "投入费用(元)" -> list5.add(beans[i])
                    "整改后图片" -> list5.add(beans[i])
                }
            }


        }


        // All three lists share one CREATE_TIME bean, and an empty bean ends each list.
        bean = HiddenListBean()
        bean.columnname = "CREATE_TIME"
        list3.add(bean)
        list4.add(bean)
        list5.add(bean)

        list3.add(HiddenListBean())
        list4.add(HiddenListBean())
        list5.add(HiddenListBean())

        PrefUtils.putObject(requireContext(), "hiddenListBeans" + client.getUser().userId, list)

        // Lists are added in dict order. Example: values ["10", "9", "11"] give list2 = [list4,
        // list3, list5], so key "a" stores list4.
        for (i in lvl.indices) {
            when (lvl[i]) {
                "9" -> list2.add(list3)

                "10" -> list2.add(list4)

                "11" -> list2.add(list5)
            }
        }


        // Only the lists found are saved: a lvl entry other than "9", "10" or "11", or a level
        // item with fewer than three dict entries, leaves list2 short.
        if (list2.size > 0) PrefUtils.putObject(requireContext(), "hiddenListBeansa" + client.getUser().userId, list2[0])
        if (list2.size > 1) PrefUtils.putObject(requireContext(), "hiddenListBeansb" + client.getUser().userId, list2[1])
        if (list2.size > 2) PrefUtils.putObject(requireContext(), "hiddenListBeansc" + client.getUser().userId, list2[2])

        PrefUtils.putObject(requireContext(), "lvls" + client.getUser().userId, list1)

        // onSuccess already hid the progress, so this call hides it a second time.
        hideProgress()


    }

    /**
     * Builds four field lists for forms where the level field does not select the level layout.
     * Every non-HIDDEN field other than "隐患级别" goes into all four lists as the same object. The
     * level field yields one copy per dict entry, up to four, each with that entry's key as
     * context. list and all four lists are always saved, under keys a to d.
     */
    private fun initDataFlat(beans: List<HiddenListBean>) {
        list.clear()
        var bean: HiddenListBean

        val list1 = ArrayList<HiddenListBean>()
        val list2 = ArrayList<HiddenListBean>()
        val list3 = ArrayList<HiddenListBean>()
        val list4 = ArrayList<HiddenListBean>()

        // Unlike initDataByLevel, a field with an empty name does not end this loop.
        for (i in beans.indices) {
            if ("HIDDEN" != beans[i].dsType) {
                list.add(beans[i])

                if (beans[i].name == "隐患级别") {
                    for (j in 0 until beans[i].dicts.size) {
                        // Only entries 0 to 3 can mark a default, and a fifth entry is passed
                        // over. defaultvalue must parse as a whole number, or toLong throws.
                        if (beans[i].dicts[j].defaultvalue.toLong() == 0L) {
                            when (j) {
                                0 -> client.markDefault("a")

                                1 -> client.markDefault("b")

                                2 -> client.markDefault("c")

                                3 -> client.markDefault("d")
                            }
                        }
                    }
                }
                if (beans[i].name == "隐患级别") {
                    bean = beans[i]

                    val bean1 = HiddenListBean()

                    // Entry 0 feeds list1, entry 1 list2, entry 2 list3 and entry 3 list4. With
                    // fewer dict entries, the later lists get no level field but are still saved.
                    if (beans[i].dicts.size > 0) {
                        val key = beans[i].dicts[0].key
                        bean1.name = bean.name
                        bean1.dicts = bean.dicts
                        bean1.rules = bean.rules
                        bean1.dsType = bean.dsType
                        bean1.dsWayType = bean.dsWayType
                        bean1.context = key
                        bean1.dsTypeId = bean.dsTypeId
                        bean1.columnname = bean.columnname
                        list1.add(bean1)
                    }
                    if (beans[i].dicts.size > 1) {
                        val bean2 = HiddenListBean()
                        val key = beans[i].dicts[1].key
                        bean2.name = bean.name
                        bean2.dicts = bean.dicts
                        bean2.rules = bean.rules
                        bean2.dsWayType = bean.dsWayType
                        bean2.dsType = bean.dsType
                        bean2.context = key
                        bean2.dsTypeId = bean.dsTypeId
                        bean2.columnname = bean.columnname
                        list2.add(bean2)
                    }
                    if (beans[i].dicts.size > 2) {
                        val bean2 = HiddenListBean()
                        val key = beans[i].dicts[2].key
                        bean2.context = key
                        bean2.name = bean.name
                        bean2.dicts = bean.dicts
                        bean2.rules = bean.rules
                        bean2.dsType = bean.dsType
                        bean2.dsWayType = bean.dsWayType
                        bean2.dsTypeId = bean.dsTypeId
                        bean2.columnname = bean.columnname
                        list3.add(bean2)
                    }
                    if (beans[i].dicts.size > 3) {
                        val bean2 = HiddenListBean()
                        val key = beans[i].dicts[3].key
                        bean2.context = key
                        bean2.name = bean.name
                        bean2.dicts = bean.dicts
                        bean2.rules = bean.rules
                        bean2.dsType = bean.dsType
                        bean2.dsWayType = bean.dsWayType
                        bean2.dsTypeId = bean.dsTypeId
                        bean2.columnname = bean.columnname
                        list4.add(bean2)
                    }
                } else {
                    // The four lists share these objects, so a change to one field shows in every
                    // cached list.
                    list1.add(beans[i])
                    list2.add(beans[i])
                    list3.add(beans[i])
                    list4.add(beans[i])
                }
            }

        }

        // Same tail as initDataByLevel: one shared CREATE_TIME bean and a closing empty bean in
        // each list.
        bean = HiddenListBean()
        bean.columnname = "CREATE_TIME"
        list1.add(bean)
        list2.add(bean)
        list3.add(bean)
        list4.add(bean)

        list1.add(HiddenListBean())
        list2.add(HiddenListBean())
        list3.add(HiddenListBean())
        list4.add(HiddenListBean())

        PrefUtils.putObject(requireContext(), "hiddenListBeans" + client.getUser().userId, list)
        PrefUtils.putObject(requireContext(), "hiddenListBeansa" + client.getUser().userId, list1)
        PrefUtils.putObject(requireContext(), "hiddenListBeansb" + client.getUser().userId, list2)
        PrefUtils.putObject(requireContext(), "hiddenListBeansc" + client.getUser().userId, list3)
        PrefUtils.putObject(requireContext(), "hiddenListBeansd" + client.getUser().userId, list4)

        hideProgress()


    }

    /**
     * True when each picture field of the record at position has as many server entries (netpics)
     * as local paths (pics). A field whose pics or netpics is null, or whose name is empty, is
     * skipped and leaves its flag true. Example: pics of size 3 and netpics of size 2 on "隐患图片"
     * make the result false.
     */
    private val isAllPicUploaded: Boolean
        get() {
            var riskImage = true
            var riskPicZG = true
            var riskFlis = true

            val beans = adapter!!.data[position] as List<HiddenListBean>
            var bean: HiddenListBean

            for (i in beans.indices) {

                bean = beans[i]
                if (bean.pics != null && bean.netpics != null) {
                    if (!TextUtils.isEmpty(bean.name)) {
                        if (bean.name == "隐患图片") {
                            riskImage = bean.pics.size == bean.netpics.size
                        } else if (bean.name.contains("整改后图片")) {
                            // Here the name only has to contain "整改后图片". onItemClicked and
                            // mHttpPicHandlerZG need an exact match.
                            riskPicZG = bean.pics.size == bean.netpics.size
                        } else if (bean.columnname == "ATTACHMENT") {
                            riskFlis = bean.pics.size == bean.netpics.size
                        }
                    }
                }
            }
            return (riskImage && riskPicZG && riskFlis)
        }


    private fun showShortToast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    /**
     * 上传照片
     */
    private fun uploadData() {
        // Starts the upload chain at the first non-empty array, in the order images, after-photos,
        // attachments. Nothing is sent when all three are empty. Counters and result lists are
        // reset, so each chain begins at index 0 with new netpics lists.
        if (AppUtils.isNetworkAvailable(requireContext())) {
            riskImagePostion = 0
            riskPicZGPostion = 0
            riskFliePostion = 0
            listRiskPic = ArrayList()
            listZGPic = ArrayList()
            listFlisPanding = ArrayList()
            if (riskImage.size > 0) {
                uploadImageRisk()
            } else if (riskPicZG.size > 0) {
                uploadImageRiskZG()
            } else if (riskFlis.size > 0) {
                uploadFlie()
            }
        } else {
            showToast(getString(R.string.notLine))
        }


    }

    /**
     * Sends one attachment per call, and mHttpFlieHandler leads back here after each success. When
     * the counter reaches the array size, it only dismisses the dialog. Unlike uploadImageRisk, it
     * adds no AC_TOKEN parameter.
     */
    private fun uploadFlie() {
        dialog2!!.show()
        val params = RequestParams()
        params.addHeader("Cookie", client.getCookie())
        if (riskFlis.size == riskFliePostion) {
            dialog2!!.dismiss()
            return
        }
        val file = File(riskFlis[riskFliePostion])
        params.addBodyParameter("file", file)
        // The counter moves on before upload is called, so it already points at the next path.
        riskFliePostion++

        PicUploader(activity, params, mHttpFlieHandler, mProgressPicHandler)
                .upload(app.baseUrl + "/IntellSecurity-App/files/upLoad.do")

    }

    /**
     * Sends the next path from riskImage and leaves the result to mHttpPicHandler. At the end of
     * the array it hands off to uploadImageRiskZG. When that one has nothing to send, it goes on
     * to uploadFlie or dismisses the dialog.
     */
    private fun uploadImageRisk() {

        dialog2!!.show()
        val params = RequestParams()
        params.addHeader("Cookie", client.getCookie())
        // Reached when the handler finds the record incomplete after the last image, for example
        // while after-photos are still pending.
        if (riskImage.size == riskImagePostion) {
            if (riskImage.size > 0) {
                uploadImageRiskZG()
            } else if (riskFlis.size > 0) {

                uploadFlie()
            } else {
                dialog2!!.dismiss()
            }
            return
        }

        val file = File(riskImage[riskImagePostion])

        params.addBodyParameter("file", file)
        // AC_TOKEN is sent only with this field's uploads, and only when a user is set.
        if (client!!.user != null) {
            params.addParameter("AC_TOKEN", client.getUser().token)
        }
        PicUploader(activity, params, mHttpPicHandler, mProgressPicHandler)
                .upload(app.baseUrl + "/IntellSecurity-App/files/upLoad.do")
        // Here the counter moves on after upload is called.
        riskImagePostion++
    }

    /**
     * Sends the next after-photo path, with mHttpPicHandlerZG as the result handler. At the end of
     * the array it goes on to attachments or dismisses the dialog.
     */
    private fun uploadImageRiskZG() {
        dialog2!!.show()
        val params = RequestParams()
        params.addHeader("Cookie", client.getCookie())
        if (riskPicZG.size == riskPicZGPostion) {
            if (riskFlis.size > 0) {
                uploadFlie()
            } else {
                dialog2!!.dismiss()
            }
            return
        }
        val file = File(riskPicZG[riskPicZGPostion])

        params.addBodyParameter("file", file)

        riskPicZGPostion++

        PicUploader(activity, params, mHttpPicHandlerZG,
                mProgressPicHandler)
                .upload(app.baseUrl + "/IntellSecurity-App/files/upLoad.do")

    }


    /**
     * Receives the result of one "隐患图片" upload. A what of 0 means success, with arg1 as the id and
     * obj as the url. Any other value dismisses the dialog and stops the chain, and entries saved
     * before are kept. A message that arrives while PicUploader.uploadTask is null is not handled.
     */
    private val mHttpPicHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val task = PicUploader.uploadTask
            if (task != null) {
                // The finished task is cancelled before its result is used.
                task.cancel()
                map = HashMap()
                if (msg.what == 0) {
                    map["id"] = msg.arg1.toString() + ""
                    map["url"] = "" + msg.obj

                    listRiskPic.add(map)
                    val beans = adapter!!.data[position] as MutableList<HiddenListBean>
                    var bean: HiddenListBean
                    for (i in beans.indices) {
                        bean = beans[i]
                        if (bean.name != null) {
                            if (bean.name == "隐患图片") {

                                // netpics becomes listRiskPic itself, and its size is what
                                // isAllPicUploaded compares with pics.
                                bean.netpics = listRiskPic
                                beans[i] = bean
                                adapter!!.setData(position, beans)
                                hiddenData!!.list = adapter!!.data as MutableList<List<HiddenListBean>>
                                // The whole adapter data is written to the per-user file after
                                // each success, so partial progress stays saved if a later upload
                                // fails. updateInfo reads it back on resume.
                                AppUtils.writeObjectToFile(requireContext(), hiddenData!!, "hidden_all" + client.getUser().userId)
                            }
                        }
                    }
                    // Example: with two images, the first success leaves netpics at 1 of 2, so
                    // uploadImageRisk sends index 1. After the second success, the record is
                    // complete if the other fields are too.
                    if (isAllPicUploaded) {

                        dialog2!!.dismiss()


                        val intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra("webTitle", "隐患上报")

                        intent.putExtra("webUrl", app.baseUrl + "/IntellSecurity-App/page/task/xcList/yhsc.jsp")
                        intent.putExtra("data", adapter!!.data[position] as Serializable)
                        intent.putExtra("position", position)
                        startActivity(intent)


                    } else {
                        // When the images are done but other fields are not, uploadImageRisk finds
                        // its counter at the end and passes on to the after-photos.
                        uploadImageRisk()

                    }
                } else {
                    dialog2!!.dismiss()
                    showShortToast("上传图片失败")
                }
            }
        }
    }

    /**
     * Same flow as mHttpPicHandler, for the "整改后图片" field, with results stored in listZGPic.
     */
    private val mHttpPicHandlerZG = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val task = PicUploader.uploadTask
            if (task != null) {
                task.cancel()
                map = HashMap()
                if (msg.what == 0) {
                    map["id"] = msg.arg1.toString() + ""
                    map["url"] = "" + msg.obj

                    listZGPic.add(map)
                    val beans = adapter!!.data
                    val bean1 = beans[position] as MutableList<HiddenListBean>
                    var bean: HiddenListBean
                    for (i in bean1.indices) {
                        bean = bean1[i]
                        if (!TextUtils.isEmpty(bean.name)) {
                            if (bean.name == "整改后图片") {
                                bean.netpics = listZGPic
                                bean1[i] = bean
                                // The adapter data is updated at position before setData, and that
                                // same list is assigned to hiddenData and written to the file.
                                beans[position] = bean1
                                adapter!!.setData(position, bean1)
                                hiddenData!!.list = beans
                                AppUtils.writeObjectToFile(requireContext(), hiddenData!!, "hidden_all" + client.getUser().userId)
                            }
                        }
                    }
                    if (isAllPicUploaded) {
                        dialog2!!.dismiss()

                        val intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra("webTitle", "隐患上报")

                        intent.putExtra("webUrl", app.baseUrl + "/IntellSecurity-App/page/task/xcList/yhsc.jsp")
                        intent.putExtra("data", adapter!!.data[position] as Serializable)
                        intent.putExtra("position", position)
                        startActivity(intent)
                    } else {
                        // When the record is incomplete, the next after-photo is sent, or the
                        // chain moves on to attachments once riskPicZG is used up.
                        uploadImageRiskZG()
                    }
                } else {
                    dialog2!!.dismiss()
                    showShortToast("上传图片失败")
                }
            }
        }
    }

    /**
     * Same flow for the ATTACHMENT field, with results stored in listFlisPanding. The field also
     * needs a non-empty name to be updated.
     */
    private val mHttpFlieHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val task = PicUploader.uploadTask
            if (task != null) {
                task.cancel()
                map = HashMap()
                if (msg.what == 0) {
                    map["id"] = msg.arg1.toString() + ""
                    map["url"] = "" + msg.obj

                    listFlisPanding.add(map)
                    val beans = adapter!!.data
                    val bean1 = beans[position] as MutableList<HiddenListBean>
                    var bean: HiddenListBean
                    for (i in bean1.indices) {
                        bean = bean1[i]
                        if (!TextUtils.isEmpty(bean.name)) {
                            if (bean.columnname == "ATTACHMENT") {
                                bean.netpics = listFlisPanding
                                bean1[i] = bean
                                beans[position] = bean1
                                adapter!!.setData(position, bean1)
                                hiddenData!!.list = beans
                                AppUtils.writeObjectToFile(requireContext(), hiddenData!!, "hidden_all" + client.getUser().userId)
                            }
                        }
                    }
                    if (isAllPicUploaded) {
                        dialog2!!.dismiss()

                        val intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra("webTitle", "隐患上报")

                        intent.putExtra("webUrl", app.baseUrl + "/IntellSecurity-App/page/task/xcList/yhsc.jsp")
                        intent.putExtra("data", adapter!!.data[position] as Serializable)
                        intent.putExtra("position", position)
                        startActivity(intent)
                    } else {
                        // Attachments are only reached after riskPicZG is used up, so
                        // uploadImageRiskZG passes straight to uploadFlie, which sends the next
                        // attachment.
                        uploadImageRiskZG()
                    }
                } else {
                    dialog2!!.dismiss()
                    showShortToast("上传图片失败")
                }
            }
        }
    }

    private val mProgressPicHandler: Handler = object : Handler() {}

    private fun initListeners() {

    }

    /**
     * Reloads from the file on each resume, so the list shows the netpics the handlers wrote.
     */
    override fun onResume() {
        super.onResume()
        updateInfo()
    }

    /**
     * Reads the per-user "hidden_all" file into hiddenData, or uses a new Hidden when nothing is
     * stored. It then shows the list or the no-data view depending on whether any records are
     * held.
     */
    fun updateInfo() {
        val obj = AppUtils.readObjectFromFile(requireContext(), "hidden_all" + client.getUser().userId)
        hiddenData = if (obj != null) obj as Hidden else Hidden()
        var beans = hiddenData!!.list

        if (beans.size > 0) {

            adapter!!.setNewData(beans)

            listView!!.visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.lin_noData)!!.visibility = View.GONE
        } else {
            listView!!.visibility = View.GONE
            rootView.findViewById<View>(R.id.lin_noData)!!.visibility = View.VISIBLE

        }

    }

    /**
     * Sets up the RecyclerView and the click listener before updateInfo runs, because updateInfo
     * needs both the adapter and listView.
     */
    override fun initView(view: View) {

        adapter = HiddenAdapter(activity)
        dataNotice = view.findViewById<View>(R.id.datanotice) as TextView
        listView = view.findViewById<View>(R.id.hidden_data_list) as RecyclerView
        listView!!.layoutManager = LinearLayoutManager(requireContext())
        adapter = HiddenAdapter(requireContext())
        // The click index becomes position in onItemClicked.
        adapter!!.setOnItemClickListener { adapter, view, position -> onItemClicked(adapter, view, position) }
        listView!!.adapter = adapter


        noData = view.findViewById<View>(R.id.lin_noData) as LinearLayout

        // Cached records are shown first. loadFormItems then refreshes only the form layout caches,
        // not the list.
        updateInfo()
        loadFormItems()
    }


    override fun initData() {

    }

    override fun getLayoutId(): Int {

        return R.layout.fragment_hiddendatafragment
    }


}
