/*
 * Shows one category of patrol tasks, picked by the "type" argument (1 finished, 2 overdue), in a
 * list with an empty-state fallback. initView builds the list, adapter and presenter and loads a
 * per-account cached task list. initData then starts the presenter and asks it to refresh, and the
 * presenter answers through the show callbacks. Each callback acts only when its category matches
 * type. Tapping a row opens the detail screen, and coming back from it refreshes again.
 */
package app.patrol.tasklist

import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PatrolTaskAdapter
import app.base.BaseFragment
import app.image.AppUtils
import app.mvp.presenter.patrol.PatrolTaskView
import app.hidden.fragment.PatroTaskPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.selrania.wds.R
import com.selrania.wds.bean.PatroSelection
import com.selrania.wds.bean.PatroTaskBean
import com.selrania.wds.ui.offlinenew.patroTask.PatroTaskDetailActivity

class PatrolTaskFragment: BaseFragment(), PatrolTaskView, OnItemClickListener {
    var presenter: PatroTaskPresenter? = null
    private var listView: RecyclerView? = null
    private var noDataLayout: LinearLayout? = null
    private var adapter: PatrolTaskAdapter? = null
    var type = 0
    val detailRequestCode = 1000
    var patroTaskDaoArrayList: ArrayList<PatroTaskBean> = ArrayList()
    var patroSelectionList: ArrayList<PatroSelection>? = ArrayList()

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent()
        intent.setClass(requireContext(), PatroTaskDetailActivity::class.java)
        // Reads the id from the adapter field, not the callback's adapter parameter, and sends it
        // under the key "PatroTaskBeanid".
        intent.putExtra("PatroTaskBeanid", this.adapter!!.data[position].id)
        startActivityForResult(intent, detailRequestCode)
    }

    override fun initData() {
        // The presenter is created in initView, so this must run after it or the !! throws.
        presenter!!.start()
        presenter!!.refreshTasks()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_patrotaskfragment
    }

    override fun initView(view: View) {
        // With no "type" argument it falls back to 0, which matches neither show callback, so the
        // list is never filled.
        type = requireArguments().getInt("type", 0)
        listView = view.findViewById(R.id.patro_list)
        noDataLayout = view.findViewById(R.id.lin_noData)
        // Tapping the empty-state layout retries the refresh.
        noDataLayout!!.setOnClickListener(View.OnClickListener { presenter!!.refreshTasks() })
        listView!!.layoutManager = LinearLayoutManager(requireContext())
        adapter = PatrolTaskAdapter()
        listView!!.adapter = adapter
        presenter = PatroTaskPresenter(this@PatrolTaskFragment, requireContext())
        // cached task list, stored per account
        val obj = AppUtils.readObjectFromFile(
            requireContext(),
            "patrol_all" + client.getAccount().getId()
        )
        if (obj != null) {
            // The cast checks only that the object is an ArrayList. Element types are checked only
            // when items are read.
            patroTaskDaoArrayList = obj as ArrayList<PatroTaskBean>
        } else {
            patroTaskDaoArrayList = ArrayList()
        }
        adapter!!.setOnItemClickListener(this)
    }

    fun registerNetReceiver() {
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
    }

    override fun showPendingTasks(patroTaskDaoList: ArrayList<PatroTaskBean>?) {
    }

    override fun showOverdueTasks(patroTaskDaoList: ArrayList<PatroTaskBean>?) {
        if (type == 2) {
            // An empty result hides the list and shows the empty layout. A null result throws at
            // the !!.
            if (patroTaskDaoList!!.size == 0) {
                listView!!.visibility = View.GONE
                noDataLayout!!.visibility = View.VISIBLE
            } else {
                listView!!.visibility = View.VISIBLE
                noDataLayout!!.visibility = View.GONE
                // Replaces the adapter's contents with the new list.
                adapter!!.setNewData(patroTaskDaoList)
            }
        }
    }

    override fun showFinishedTasks(patroTaskDaoList: ArrayList<PatroTaskBean>?) {
        if (type == 1) {
            if (patroTaskDaoList!!.size == 0) {
                listView!!.visibility = View.GONE
                noDataLayout!!.visibility = View.VISIBLE
            } else {
                listView!!.visibility = View.VISIBLE
                noDataLayout!!.visibility = View.GONE
                adapter!!.setNewData(patroTaskDaoList)
            }
        }
    }

    override fun showError(error: String?) {
        val strings = error!!.split(",".toRegex()).toTypedArray()
        showToast(error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == detailRequestCode) {
            // Refreshes for any resultCode, so returning with back also reloads.
            presenter!!.refreshTasks()
        }
    }
}
