/*
 * Runs a three-page offline data screen in a ViewPager: a hidden-list page and two patrol-task
 * pages, each reached by tapping one of three tab labels or by swiping. initView wires the tabs,
 * starts a fetch of configuration items that is cached to a per-user file, and then builds the
 * pages. Selecting a page recolors the tab labels and underlines, and shows the add button only on
 * the first page. The add button opens HiddenUpdateListActivity for a result, and a returned
 * result code of 200 refreshes the hidden-list page. A Handler can also parse a JSON reply held in
 * result and prune the listed ids from two per-user cached task lists.
 */
package com.selrania.wds.ui.offlinenew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrania.wds.MyApplication
import com.selrania.wds.R
import app.adapter.FragmentListAdapter
import app.api.ApiResponse
import com.selrania.wds.base.BaseActivity
import com.selrania.wds.bean.MessageBean
import com.selrania.wds.bean.PatroSelection
import com.selrania.wds.bean.PatroTaskBean
import com.selrania.wds.client.CommonCallback
import com.selrania.wds.ui.offline.HiddenUpdateListActivity
import selvanor.HiddenListFragment
import app.patrol.tasklist.PatrolTaskFragment
import app.image.AppUtils
import app.image.PrefUtils
import org.json.JSONException
import org.json.JSONObject

class OffLineDataktActivity : BaseActivity() {
    private var context: Context? = null
    private val intent: Void? = null
    private var pagerAdapter: FragmentListAdapter? = null
    private var hiddenDataFragment: HiddenListFragment? = null
    private var patrolTaskFragment1: PatrolTaskFragment? = null
    private var patrolTaskFragment2: PatrolTaskFragment? = null
    private var currentIndex = 0
    private var viewPager: ViewPager? = null
    private var hiddenDataTv: TextView? = null
    private var patrolTv: TextView? = null
    private var hiddenDataLine: TextView? = null
    private var patrolLine: TextView? = null
    /**
     * Both views are looked up with findViewById on first access, so they must not be read before
     * the layout from getLayout is inflated.
     */
    private val patrol_tv2: TextView by lazy { findViewById<View>(R.id.patrol_tv2) as TextView }
    private val patrol_line2: View by lazy { findViewById<View>(R.id.patrol_line2) as View }
    var add_hidden_img: ImageView? = null
    var patroSelectionList: List<PatroSelection>? = null
    var patroTaskDaoArrayList: ArrayList<PatroTaskBean>? = null
    private val fragmentList: MutableList<Fragment> = ArrayList()
    var dataList = ArrayList<PatroSelection>()
    private val lightsList = ArrayList<PatroTaskBean>()

    var app: MyApplication? = null
    var messageBeanArrayList: ArrayList<MessageBean>? = null
    /**
     * dataHandler prunes this list and writes it to the patrol_all file, and it dereferences it
     * with !!, so it must be set before that handler runs.
     */
    var allTasks: ArrayList<PatroTaskBean>? = null
    /**
     * This is the raw JSON text that dataHandler parses. It must hold a boolean success and a
     * string msg before a message with what 0 arrives.
     */
    var result: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_offline_data
    }

    /**
     * The fetch in initDataItemByOrgId is asynchronous, so initFragment builds the pages without
     * waiting for its result.
     */
    override fun initView() {
        context = this

        setTitle("离线数据")
        add_hidden_img = findViewById(R.id.add_hidden_img)
        add_hidden_img!!.setOnClickListener { view: View ->
            openHiddenListActivity(view)
        }

        hiddenDataTv = findViewById(R.id.hidden_data_tv)
        patrolTv = findViewById(R.id.patrol_tv)
        hiddenDataLine = findViewById(R.id.hidden_data_line)
        patrolLine = findViewById(R.id.patrol_line)
        viewPager = findViewById(R.id.offlineviewpager)

        // Each listener only moves the pager. Colors change in onPageSelected, so tapping a tab
        // and swiping end in the same state.
        hiddenDataTv!!.setOnClickListener(TabClickListener(0))
        patrolTv!!.setOnClickListener(TabClickListener(1))
        patrol_tv2!!.setOnClickListener(TabClickListener(2))

        initEmpty()

        initDataItemByOrgId()

        initFragment()


    }


    /**
     * Requests items for the fixed code "JCXNR". On success, the data field is parsed as a
     * MessageBean list and saved under "message" plus the user id. A failed response shows its
     * message in a toast. onError does nothing, so a network error leaves any earlier file
     * untouched.
     */
    private fun initDataItemByOrgId() {
        client.getHiddenConfigItems("JCXNR", object : CommonCallback<ApiResponse?>() {
            override fun onSuccess(result: ApiResponse?) {
                if (result!!.isSuccess) {
                    val gson = Gson()
                    val childs = result.data
                    this@OffLineDataktActivity.messageBeanArrayList = gson.fromJson<ArrayList<MessageBean>?>(
                        childs,
                        object :
                            TypeToken<List<MessageBean?>?>() {
                        }.type
                    )
                    AppUtils.writeObjectToFile(
                        this@OffLineDataktActivity,
                        this@OffLineDataktActivity.messageBeanArrayList,
                        "message" + client.user.userId
                    )
                } else {
                    toast(result.message)
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {

            }
        })
    }

    private fun initFragment() {
        hiddenDataFragment = HiddenListFragment()
        patrolTaskFragment1 = PatrolTaskFragment()
        patrolTaskFragment2 = PatrolTaskFragment()

        // Both patrol pages use the same fragment class, and only the type argument, 1 or 2, tells
        // them apart.
        val b1 = Bundle()
        b1.putInt("type", 1)
        patrolTaskFragment1!!.arguments = b1

        val b2 = Bundle()
        b2.putInt("type", 2)
        patrolTaskFragment2!!.arguments = b2

        // The order of this list fixes the page indexes 0, 1 and 2 that TabClickListener and
        // onPageSelected rely on.
        fragmentList.add(hiddenDataFragment!!)
        fragmentList.add(patrolTaskFragment1!!)
        fragmentList.add(patrolTaskFragment2!!)


        // 给ViewPager设置适配器
        pagerAdapter =
            FragmentListAdapter(supportFragmentManager, fragmentList)
        viewPager!!.adapter = pagerAdapter
        // 设置默认打开第一个页面
        viewPager!!.currentItem = 0
        // A limit of 1 keeps the neighbours of the current page alive, so while page 1 is shown,
        // pages 0 and 2 both stay built.
        viewPager!!.offscreenPageLimit = 1

        // The listener is attached after currentItem is set to 0, and setting the item that is
        // already current fires no selection. The first tab's initial highlight must therefore
        // come from the layout's own styling.
        viewPager!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // resetTextView grays all three labels and whitens all three underlines first, so only
            // the selected tab ends up blue. For example, moving from page 0 to 2 grays label 0,
            // turns patrol_tv2 and patrol_line2 blue and hides the add button.
            override fun onPageSelected(position: Int) {
                resetTextView()
                when (position) {
                    0 -> {
                        hiddenDataLine!!.setBackgroundColor(resources.getColor(R.color.newblue))
                        hiddenDataTv!!.setTextColor(resources.getColor(R.color.newblue))
                        hiddenDataTv!!.setBackgroundColor(resources.getColor(R.color.white))
                        add_hidden_img!!.visibility = View.VISIBLE
                    }

                    1 -> {
                        patrolLine!!.setBackgroundColor(resources.getColor(R.color.newblue))
                        patrolTv!!.setTextColor(resources.getColor(R.color.newblue))
                        patrolTv!!.setBackgroundColor(resources.getColor(R.color.white))
                        add_hidden_img!!.visibility = View.GONE
                    }

                    2 -> {
                        patrol_line2!!.setBackgroundColor(resources.getColor(R.color.newblue))
                        patrol_tv2!!.setTextColor(resources.getColor(R.color.newblue))
                        patrol_tv2!!.setBackgroundColor(resources.getColor(R.color.white))
                        add_hidden_img!!.visibility = View.GONE

                    }
                }
                currentIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Only the result code is checked, not the request code, so any child activity that finishes
     * with code 200 triggers updateInfo on the hidden-list page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            200 -> {
                hiddenDataFragment!!.updateInfo()
            }
        }
    }

    inner class TabClickListener(private val index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            viewPager!!.setCurrentItem(index)
        }
    }

    /**
     * Handler() binds to the Looper of the thread that builds the activity, which is the main
     * thread, so handleMessage may touch views and files there. When success is false, neither
     * cached list is changed.
     */
    private val dataHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                try {
                    val jsonObject: JSONObject = JSONObject(result)
                    val success: Boolean = jsonObject.getBoolean("success")
                    val ids: String? = jsonObject.getString("msg")
                    if (success) {
                        // The cast is unchecked. The file is expected to hold the PatroSelection
                        // list that is written back below under the same key.
                        val dataList: ArrayList<PatroSelection> =
                            AppUtils.readObjectFromFile(context, "patrol_isactive" + client.user.userId,
                            ) as ArrayList<PatroSelection>
                        // msg carries a comma-separated id list, for example "12,30" gives 12 and
                        // 30. Each id is removed from the cached active list and from allTasks, and
                        // both lists are written back under keys that include the user id. A
                        // non-numeric id throws NumberFormatException, which the JSONException
                        // catch below does not handle.
                        val strings: Array<String> = ids!!.split(",".toRegex()).toTypedArray()
                        for (i in strings.indices) {
                            var j = 0
                            while (j < dataList.size) {
                                if (dataList[j].id == strings[i].toLong()) {
                                    dataList.removeAt(j)
                                }
                                j++
                            }
                            var k = 0
                            while (k < allTasks!!.size) {
                                if (allTasks!![k].id == strings[i].toLong()) {
                                    allTasks!!.removeAt(k)
                                }
                                k++
                            }
                        }
                        AppUtils.writeObjectToFile(context, allTasks, "patrol_all" + client.user.userId)
                        AppUtils.writeObjectToFile(context, dataList, "patrol_isactive" + client.user.userId)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }


    private fun initEmpty() {
    }

    private fun openHiddenListActivity(view: View) {
        val list = ArrayList<Any>()
        // The hidden list cached in preferences under hiddenListBeans plus the user id gates this
        // screen. If it is absent, a toast asks the user to retry later and nothing opens.
        if ((PrefUtils.get(context, "hiddenListBeans" + client.user.userId) as List<*>?) == null) {
            toast("数据未获取完成，请稍后再试")
            return
        }
        // The extras describe a new entry: type 1, empty hidden_id and checkId, and updatatype
        // false.
        val intent = Intent(context, HiddenUpdateListActivity::class.java)
        intent.putExtra("type", 1)
        intent.putExtra("hidden_id", "")
        intent.putExtra("updatatype", false)
        intent.putExtra("checkId", "")
        // The detail preference is set to "0" before the launch so the next screen can read it
        // from preferences.
        PrefUtils.put(context, "detail", "0")
        // Request code 200 is the same number that onActivityResult compares against the result
        // code.
        startActivityForResult(intent, 200)
    }

    /**
     * This clears every tab's highlight, and each branch of onPageSelected then colors one tab
     * back in. A tab added to the pager also needs its label and underline reset here, or two tabs
     * could show blue at once.
     */
    private fun resetTextView() {
        hiddenDataTv!!.setTextColor(resources.getColor(R.color.gray_9))
        patrolTv!!.setTextColor(resources.getColor(R.color.gray_9))
        patrol_tv2!!.setTextColor(resources.getColor(R.color.gray_9))
        hiddenDataLine!!.setBackgroundColor(resources.getColor(R.color.white))
        patrolLine!!.setBackgroundColor(resources.getColor(R.color.white))
        patrol_line2!!.setBackgroundColor(resources.getColor(R.color.white))
    }

}
