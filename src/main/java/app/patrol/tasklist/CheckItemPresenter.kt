/*
 * Keeps the patrol checklist state for the current user in one file and updates single check
 * sub-items in it. Each update method rereads the whole task list through getAlldataList and finds
 * the sub-item by task position, checklist position, parent id and sub-item id. It then edits the
 * sub-item, pushes the flattened checklist to the view through adapterData, and writes the whole
 * list back to the same file. Items already uploaded are left untouched and nothing is written for
 * them. Positions are used as list indices without bounds checks, so a stale position throws.
 */
package app.patrol.tasklist

import com.selrania.wds.bean.BatchChecklist
import com.selrania.wds.bean.CheckItemsonList
import com.selrania.wds.bean.PatroTaskBean
import app.base.LocationActivity
import app.image.AppUtils
import app.image.PatroTaskConverter
import app.mvp.view.CheckItemListView

class CheckItemPresenter(
    var view: CheckItemListView,
    var mContext: LocationActivity,
) {
    /**
     * Flattens a checklist's items into one list of their sub-items in order, tags each with its
     * parent's id and name, and marks only the first sub-item of each item with isfirst. Example:
     * items with 2 and 3 sub-items give 5 rows, with isfirst true at rows 0 and 2. The sub-item
     * objects are changed in place, so these tags are saved too when the caller writes the list
     * back.
     */
    fun adapterData(item: BatchChecklist) {
        val adapterData = ArrayList<CheckItemsonList>()
        for (i in item.batchChecklistItem.indices) {
            for (j in item.batchChecklistItem[i].checkitemsonlist.indices) {
                val checkItemsonList = item.batchChecklistItem[i].checkitemsonlist[j]
                if (j == 0){
                    checkItemsonList.setIsfirst(true)
                }else{
                    checkItemsonList.setIsfirst(false)
                }
                checkItemsonList.parentid = item.batchChecklistItem[i].id
                checkItemsonList.parentname = item.batchChecklistItem[i].itemName
                checkItemsonList.checkstatus =
                    item.batchChecklistItem[i].checkitemsonlist[j].checkstatus
                checkItemsonList.time = item.batchChecklistItem[i].checkitemsonlist[j].time
                adapterData.add(checkItemsonList)
            }
        }
        view.showAdapterData(adapterData)
    }
//获取所有的数据
    fun getAlldataList(): ArrayList<PatroTaskBean> {
        // The file is read anew on each call, so edits persist only once the caller writes the
        // returned list back.
        val path = "patrol_all" + mContext.client.user.id

        return PatroTaskConverter.getObject(AppUtils.readObjectFromFile(mContext, path))
    }

    fun itemCheckClick(
        item: CheckItemsonList,
        patroTaskDaoposition: Int,//父数据在集合中的位置
        batchCheckposition: Int,//item在父数据的集合中的位置
        status: Int
    ): ArrayList<PatroTaskBean> {
        // Set once before the loop; it only affects the parent whose id matches item.parentid.
        var isAllItem = true

        val Alldatalist = getAlldataList() 

        // 提交过后的数据不可更改
        if (item.isupload()) {
            return Alldatalist
        }


        for (i in 0 until Alldatalist[patroTaskDaoposition]
            .batch_checklist[batchCheckposition].batchChecklistItem.size) {
            if (Alldatalist[patroTaskDaoposition]
                    .batch_checklist[batchCheckposition].batchChecklistItem[i].id == item.parentid
            ) {
                for (j in 0 until Alldatalist[patroTaskDaoposition]
                    .batch_checklist[batchCheckposition]
                    .batchChecklistItem[i].checkitemsonlist.size
                ) {
                    if (Alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition]
                            .batchChecklistItem[i].checkitemsonlist[j].id == item.id
                    ) {
                        Alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition]
                            .batchChecklistItem[i].checkitemsonlist[j].checkstatus = status
                        // The view gets the list before the times are stamped below, but it holds
                        // the same sub-item objects, so the stamps reach it too.
                        adapterData(Alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition])

                        Alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition]
                            .batchChecklistItem[i].checkitemsonlist[j].time =
                            AppUtils.getCurrentDateTime()
                        Alldatalist[patroTaskDaoposition].batch_checklist[batchCheckposition].time =
                            AppUtils.getCurrentDateTime()
                        // Copies the stored time and status back onto the caller's item so its row
                        // agrees with the saved data.
                        item.time = Alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition]
                            .batchChecklistItem[i].checkitemsonlist[j].time
                        item.checkstatus = Alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition]
                            .batchChecklistItem[i].checkitemsonlist[j].checkstatus
                    }
                    if (Alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition]
                            .batchChecklistItem[i].checkitemsonlist[j].checkstatus == 0
                    ) {
                        isAllItem = false
                    }
                }
                // A parent counts as done only when none of its sub-items has status 0; with
                // statuses 1, 2, 0, setting the last one to 1 turns the parent to 1.
                if (isAllItem) {
                    Alldatalist[patroTaskDaoposition]
                        .batch_checklist[batchCheckposition].batchChecklistItem[i].checkstatus = 1
                } else {
                    Alldatalist[patroTaskDaoposition]
                        .batch_checklist[batchCheckposition].batchChecklistItem[i].checkstatus = 0
                }
            }
        }
            // Written even when no sub-item matched, in which case the saved data is unchanged.
            val path = "patrol_all" + mContext.client.user.id
            AppUtils.writeObjectToFile(mContext, Alldatalist, path) //  保存数据
        return Alldatalist
    }


    fun itemsavePic(item: CheckItemsonList, patroTaskDaoposition: Int, batchCheckposition: Int) {
        if (item.isupload()){return}

        val alldatalist = getAlldataList()


        for (i in 0 until alldatalist[patroTaskDaoposition]
            .batch_checklist[batchCheckposition].batchChecklistItem.size) {
            if (alldatalist[patroTaskDaoposition]
                    .batch_checklist[batchCheckposition].batchChecklistItem[i].id == item.parentid
            ) {
                for (j in 0 until alldatalist[patroTaskDaoposition]
                    .batch_checklist[batchCheckposition]
                    .batchChecklistItem[i].checkitemsonlist.size
                ) {
                    if (alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition]
                            .batchChecklistItem[i].checkitemsonlist[j].id == item.id) {
                        // Replaces the stored sub-item with the caller's object, so every field
                        // set on item is saved; unlike itemCheckClick, no time or parent status is
                        // updated.
                        alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition]
                            .batchChecklistItem[i].checkitemsonlist[j] = item
                        adapterData(alldatalist[patroTaskDaoposition]
                            .batch_checklist[batchCheckposition])
                    }

                }
            }
        }

        val path = "patrol_all" + mContext.client.user.id
        AppUtils.writeObjectToFile(mContext, alldatalist, path) //  保存数据
    }

}
