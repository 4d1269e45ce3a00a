/*
 * Receives the flat list of check sub-items a presenter builds for display.
 */
package app.mvp.view

import com.selrania.wds.bean.CheckItemsonList

interface CheckItemListView {
    fun showAdapterData( list: ArrayList<CheckItemsonList>)
}
