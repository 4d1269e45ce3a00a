/*
 * Shows a four-column grid of menu tiles built from the menu list saved on disk for the current
 * user, never from the list the presenter passes in. initData asks HomePresenter to load menus,
 * and whether showMenus or showLoadError is then called, the grid gets the saved list plus a
 * trailing "all" tile. Both callbacks use lineadapter with !!, so initView must have run before
 * either is called.
 */
package app.mvp.presenter.home

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrania.wds.R
import com.selrania.wds.bean.Exposure
import com.selrania.wds.bean.MenuEntity
import com.selrania.wds.bean.myWorkBean
import app.adapter.MenuListAdapter
import app.base.BaseFragment
import app.image.AppUtils
import app.mvp.view.HomeView

class IndexFragment2 :BaseFragment(), HomeView {
     var presenter=HomePresenter(this)
     var funRv: RecyclerView?= null
     override fun initData() {
         presenter.loadMenus()

     }

    override fun showMenus(list: List<MenuEntity?>?) {
        // A missing file or a null result yields an empty list, so the grid then holds only the
        // "all" tile.
        val menus =  AppUtils.readObjectFromFile(requireContext() , "Users"+client!!.user.id) as ArrayList<MenuEntity?>? ?: ArrayList()
        val  menuEntity =MenuEntity()
        menuEntity.ico = ""
        menuEntity.id = "all"
        menuEntity.icoid = -1
        menuEntity.title = "更多"
        menus.add(menuEntity)
        lineadapter!!.setNewData(menus)
    }

    override fun showWorks(list: List<myWorkBean?>?) {
    }

    override fun showExposures(list: List<Exposure?>?) {
    }

    override fun showTasks(list: List<myWorkBean?>?) {
    }

    override fun showLoadError() {
        var menus: MutableList<MenuEntity?>? =  AppUtils.readObjectFromFile(requireContext() , "Users"+client!!.user.id) as MutableList<MenuEntity?>?
        val  menuEntity =MenuEntity()
        menuEntity.ico = ""
        menuEntity.id = "all"
        menuEntity.icoid = -1
        menuEntity.title = "更多"
        if(menus==null){
            menus=ArrayList()
        }
         menus.add(menuEntity)
        lineadapter!!.setNewData(menus)
    }

    override fun getLayoutId()= R.layout.fragment_index_new

    var lineadapter: MenuListAdapter?= null
    override fun initView(view: View) {
        funRv = view.findViewById(R.id.index_rv_fun)
        // Four columns: seven saved menus plus the "all" tile fill exactly two rows.
        funRv!!.layoutManager = GridLayoutManager(requireContext(), 4)
        funRv!!.isFocusable=false

        lineadapter =MenuListAdapter()
        funRv!!.adapter=lineadapter
    }
}
