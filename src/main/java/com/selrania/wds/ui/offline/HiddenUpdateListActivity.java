/*
 * Builds a form of named items for one record, lets the user fill it in, and saves it into a
 * per-user object file. The item lists for four levels ("a" to "d") and a master list of all items
 * are loaded from preferences keyed by the user id. One of them is shown through
 * HiddenUpdateAdapter in a RecyclerView. Picking a new value for the level item copies the entered
 * values into the master list by item name, then into the chosen level's list, which replaces the
 * shown data. Photo, gallery and file pickers add paths to the item at clickedPosition when their
 * results arrive. Saving checks required items, stamps the creation time and adds a trailing item.
 * It then inserts or overwrites the record in the stored Hidden object and finishes with result
 * 200.
 */
package com.selrania.wds.ui.offline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selrania.wds.R;
import com.selrania.wds.bean.Dicts;
import com.selrania.wds.bean.Hidden;
import com.selrania.wds.bean.HiddenListBean;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.api.ImageCameraWrapper;

import app.adapter.HiddenUpdateAdapter;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.DateTimeSelectDialog;
import app.image.FileUtils;
import app.image.PrefUtils;
import app.ui.widget.ImageSelectView;
import org.xutils.common.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The client, toast, hasPermisson and Permission members used below are not declared here, so they
 * come from LocationActivity or its ancestors.
 */
public class HiddenUpdateListActivity extends LocationActivity {
	private ImageSelectView pendingRequest;
	private List<ImageSelectView> photoRequests = new ArrayList<>();
	/**
	 * Chooser dialog built by showPhotoChooser; each of its two buttons dismisses it after
	 * starting its action.
	 */
	public AlertDialog photoDialog;
	private Context context;
	private HiddenUpdateAdapter adapter = null;
	private  boolean firstLoad = true;
	/**
	 * Level key "a" to "d" that selects which level list is shown. It starts from the client's
	 * default level, falls back to "c" when that is null, and changes when a level is picked.
	 * refreshAdapterData treats any other value as "c".
	 */
	public String listType = "c";
	/**
	 * Comma-joined paths of the photos added in this session to the item whose column is "PIC". It
	 * is mirrored to preferences under "packagesString", and packagesStringZg does the same for
	 * "PIC_ZG" under "packagesStringZG".
	 */
	public String packagesString = "";
	public String packagesStringZg = "";
	/**
	 * Permission request codes, matched in onRequestPermissionsResult; they are separate from the
	 * activity request codes 1 (gallery) and 3 (file) used with startActivityForResult.
	 */
	private static final int PERMISSION_REQUEST_PICK_PHOTO = 40005;
	private static final int PERMISSION_REQUEST_PICK_FILE = 40006;

	private String photoPath;
	private int currentIndex;
	private AlertDialog alertDialog;
	/**
	 * Index of the saved record that update mode overwrites, taken from the "position1" extra.
	 */
	public int editIndex = -1;
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<Bitmap> bitmapList =  new ArrayList<Bitmap>();
	/**
	 * Master list of every item, loaded from "hiddenListBeans" plus the user id. Values move
	 * between the level lists through it, matched by item name.
	 */
	public List<HiddenListBean> allHiddenBeans = new ArrayList<>();
	/**
	 * Per-level item lists, loaded from "hiddenListBeans" followed by a, b, c or d and the user
	 * id. The d list is loaded only when the client is multilayer; otherwise it stays the empty
	 * list created here.
	 */
	public List<HiddenListBean> typeAList = new ArrayList<>();
	public List<HiddenListBean> typeBList = new ArrayList<>();
	public List<HiddenListBean> typeCList = new ArrayList<>();
	public List<HiddenListBean> typeDList = new ArrayList<>();
	private File photoFile;
	private List<String> picturePaths = new ArrayList<>();
	private List<String> picturePathsZg = new ArrayList<>();
	private List<File> photoFiles = new ArrayList<File>();
	/**
	 * At save time this is the adapter's own data list, so changes made through it also change
	 * what the adapter holds.
	 */
	public List<HiddenListBean> hiddenItems;
	/**
	 * Adapter position whose pictures or file the next picker result updates. It is stored before
	 * a picker is launched because the result arrives in a later callback.
	 */
	public int clickedPosition = -1;
	private  String selectedPath = "";
	/**
	 * True when the "updatatype" extra asks to edit an existing record instead of creating one.
	 */
	public boolean isUpdate = false;
	private RecyclerView recyclerView;

	/**
	 * Save step, started by a message from the save button. It does the validation, time stamping
	 * and file write listed in order below.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The whole saved Hidden object is read from an app file named "hidden_all" plus the
			// user id; when nothing is read, a new Hidden is used instead.
			Hidden hidden = (Hidden) AppUtils.readObjectFromFile(HiddenUpdateListActivity.this,
					"hidden_all" + client.getUser().getId());
			if (hidden == null) {
				hidden = new Hidden();
			}
			// Each element of lists is one saved record, which is itself a list of items.
			List<List<HiddenListBean>> lists = hidden.getList();
			// Extra item appended to the record: it carries the date in addtime and, when a
			// "checkId" extra is present, that id under the column "CHECKITEM_ID".
			HiddenListBean hiddenListBean = new HiddenListBean();
			Calendar calendar = Calendar.getInstance();
			String year = calendar.get(Calendar.YEAR)+"";
			// Calendar.MONTH counts from 0, so one is added. Each part below is padded to two
			// digits; for example month 3 becomes "03" and minute 7 becomes "07".
			String month  = (calendar.get(Calendar.MONTH) + 1) + "";
			String day = calendar.get(Calendar.DATE) +"";
			String hour = calendar.get(Calendar.HOUR_OF_DAY)+"";
			String minute = calendar.get(Calendar.MINUTE)+"";
			String second = calendar.get(Calendar.SECOND)+"";
			if (month.length() == 1) {
				month = "0" + month;
			}
			if (day.length() == 1) {
				day = "0" + day;
			}
			if (hour.length() == 1) {
				hour = "0" + hour;
			}
			if (minute.length() == 1) {
				minute = "0" + minute;
			}
			if (second.length() == 1) {
				second = "0" + second;
			}
			String ymd = new StringBuilder().append(year).append("-")
					.append(month).append("-").append(day).toString();
			// The full timestamp has the form yyyy-MM-dd HH:mm:ss; the date part alone goes into
			// addtime, while the full value goes to CREATE_TIME items.
			String time = new StringBuilder().append(ymd).append(" ").append(hour)
					.append(":").append(minute).append(":").append(second)
					.toString();
			hiddenListBean.setAddtime(ymd);
			if(!TextUtils.isEmpty(getIntent().getStringExtra("checkId"))){
				hiddenListBean.setColumnname("CHECKITEM_ID");
				hiddenListBean.setContext(getIntent().getStringExtra("checkId"));
			}
			hiddenItems = adapter.getData();
			// Logs each item's content before validation.
			for (int k = 0; k < hiddenItems.size(); k++) {
				LogUtil.e("item." + adapter.getData().get(k).getContext());
			}
			// stop at the first required item that is still empty
			for(int i = 0; i < hiddenItems.size(); i++){
				// An item is required when its rule list is non-empty and contains a rule of type
				// "notnull"; items with null or empty rules are never checked here.
				if(hiddenItems.get(i).getRules()!=null && hiddenItems.get(i).getRules().size()>0 && (hasNotNullRule(hiddenItems.get(i))) && TextUtils.isEmpty(hiddenItems.get(i).getContext())){
					for(int j = 0; j < adapter.getData().size(); j++){
						// For every adapter item that shares the required item's name and is also
						// empty, this shows "<name>不能为空" and scrolls to the required item's index.
						if(hiddenItems.get(i).getName().equals(adapter.getData().get(j).getName())&&TextUtils.isEmpty(adapter.getData().get(j).getContext())){
							toast(hiddenItems.get(i).getName()+"不能为空");
							recyclerView.scrollToPosition(i);
						}
					}
					// The entered values are copied back into the master and current level lists
					// and shown again. The return keeps the activity open without writing
					// anything.
					refreshAdapterData();
					return;
				}
			}
			// Every item whose column is "CREATE_TIME" receives the full timestamp; items with an
			// empty column name are skipped.
			for (int num = 0; num < hiddenItems.size(); num++) {
				if (!TextUtils.isEmpty(hiddenItems.get(num).getColumnname())) {
					if ((hiddenItems.get(num).getColumnname())
											.equals("CREATE_TIME")) {
						HiddenListBean createTimeItem = hiddenItems.get(num);
						createTimeItem.setContext(time);
						hiddenItems.set(num, createTimeItem);
					}
				}

				}


			// Added after validation, so this trailing item is never checked against the rules.
			hiddenItems.add(hiddenListBean);

			// A new record is inserted at the front of the saved list. In update mode it
			// overwrites the entry at editIndex, which comes from the "position1" extra and
			// defaults to 0.
			if(!isUpdate) {
				lists.add(0,hiddenItems);
			}else{
				lists.set(editIndex,hiddenItems);
			}
			// Writes the updated object back under the same per-user file name, reports result 200
			// to the caller and closes.
			hidden.setList(lists);
			AppUtils.writeObjectToFile(HiddenUpdateListActivity.this, hidden,
					"hidden_all" + client.getUser().getId());
			setResult(200);
			finish();
		}

	};

	@Override
	public int getLayout() {
		return R.layout.activity_add_hidden_list;
	}

	@Override
	public void initView() {
		context = HiddenUpdateListActivity.this;
		setTitle("隐患上传");
		listType = client.getDefaultLevel();
		if(listType==null){
			listType = "c";
		}
		 isUpdate = this.getIntent().getBooleanExtra("updatatype", false);
		 editIndex = getIntent().getIntExtra("position1",0);
		if(isUpdate){
			// Update mode shows the record passed in the "data" extra. The level lists are still
			// loaded so that picking a level can swap lists later.
			allHiddenBeans = PrefUtils.getList(
					context,
					"hiddenListBeans"
							+ client.getUser()
							.getId());
			List<HiddenListBean> hiddenListBean = (List<HiddenListBean>) getIntent().getSerializableExtra("data");
			adapter = new HiddenUpdateAdapter(HiddenUpdateListActivity.this, hiddenListBean, allHiddenBeans);
			typeAList = PrefUtils.getList(
					context,
					"hiddenListBeansa"
							+ client.getUser()
							.getId());
			typeBList = PrefUtils.getList(
					context,
					"hiddenListBeansb"
							+ client.getUser()
							.getId());
			typeCList = PrefUtils.getList(
					context,
					"hiddenListBeansc"
							+ client.getUser()
							.getId());
			if (client.isMultilayer()) {
				typeDList = PrefUtils.getList(
						context,
						"hiddenListBeansd"
								+ client.getUser()
								.getId());
			}


		}else {
			allHiddenBeans = PrefUtils.getList(
					context,
					"hiddenListBeans"
							+ client.getUser()
							.getId());
			typeAList = PrefUtils.getList(
					context,
					"hiddenListBeansa"
							+ client.getUser()
							.getId());
			typeBList = PrefUtils.getList(
					context,
					"hiddenListBeansb"
							+ client.getUser()
							.getId());
			typeCList = PrefUtils.getList(
					context,
					"hiddenListBeansc"
							+ client.getUser()
							.getId());
			if (client.isMultilayer()) {
				typeDList = PrefUtils.getList(
						context,
						"hiddenListBeansd"
								+ client.getUser()
								.getId());
			}
			// Before it is shown, the level item of the chosen list is preset to the key of the
			// dictionary entry at that level's index: a uses 0, b 1, c 2, d 3. For example,
			// listType "b" sets the "隐患级别" item to the key of its second entry.
			switch (listType){
				case "a":
					// When nothing was saved for the level the list is null, the adapter stays
					// null, and the check further down supplies an empty form.
					if(typeAList!=null) {
						for (int i = 0; i < typeAList.size(); i++) {
							if (typeAList.get(i).getName() != null) {
								if (typeAList.get(i).getName().equals("隐患级别")) {
									HiddenListBean reportItem = typeAList.get(i);
									reportItem.setContext(typeAList.get(i).getDicts().get(0).getKey());
									typeAList.set(i, reportItem);
								}
							}
						}
						adapter = new HiddenUpdateAdapter(HiddenUpdateListActivity.this, typeAList, allHiddenBeans);
						adapter.setNewData(typeAList);
					}
					break;
				case "b":
					if(typeBList!=null) {
						for (int i = 0; i < typeBList.size(); i++) {
							if (typeBList.get(i).getName() != null) {
								if (typeBList.get(i).getName().equals("隐患级别")) {
									HiddenListBean reportItem = typeBList.get(i);
									reportItem.setContext(typeBList.get(i).getDicts().get(1).getKey());
									typeBList.set(i, reportItem);
								}
							}
						}
						adapter = new HiddenUpdateAdapter(HiddenUpdateListActivity.this, typeBList, allHiddenBeans);
						adapter.setNewData(typeBList);
					}
					break;
				case "c":
					if(typeCList!=null) {
						for (int i = 0; i < typeCList.size(); i++) {
							if (typeCList.get(i).getName() != null) {
								if (typeCList.get(i).getName().equals("隐患级别")) {
									HiddenListBean reportItem = typeCList.get(i);
									reportItem.setContext(typeCList.get(i).getDicts().get(2).getKey());
									typeCList.set(i, reportItem);
								}
							}
						}
						adapter = new HiddenUpdateAdapter(HiddenUpdateListActivity.this, typeCList, allHiddenBeans);
						adapter.setNewData(typeCList);
					}
					break;
				case "d":
					if(typeDList!=null) {
						for (int i = 0; i < typeDList.size(); i++) {
							if (typeDList.get(i).getName() != null) {
								if (typeDList.get(i).getName().equals("隐患级别")) {
									HiddenListBean reportItem = typeDList.get(i);
									reportItem.setContext(typeDList.get(i).getDicts().get(3).getKey());
									typeDList.set(i, reportItem);
								}
							}
						}
						adapter = new HiddenUpdateAdapter(HiddenUpdateListActivity.this, typeDList, allHiddenBeans);
						adapter.setNewData(typeDList);
					}
					break;
				default:
					break;
			}
		}
		// Nothing saved under the master key leaves this null; an empty list makes every later
		// copy-by-name loop run zero times.
		if (allHiddenBeans == null) {
			allHiddenBeans = new ArrayList<>();
		}
		// A level whose list has not been saved yet gets an empty form.
		if (adapter == null) {
			adapter = new HiddenUpdateAdapter(HiddenUpdateListActivity.this, new ArrayList<HiddenListBean>(), allHiddenBeans);
		}
		recyclerView = findViewById(R.id.add_hidden_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setNestedScrollingEnabled(false);
		adapter.setHasStableIds(false);
		recyclerView.setAdapter(adapter);

		// Child clicks are dispatched by view id; position is the adapter position of the row that
		// was clicked.
		adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter clickedAdapter,View view, final int position) {
				switch (view.getId()) {
					case R.id.add_trouble_photo_add_photo1:
						showPhotoChooser(position);
						break;
					case R.id.btn_update:
						// In create mode this only shows a toast; in update mode the button does
						// nothing here.
						if(!isUpdate) {
							toast("创建不能直接上传");
						}
						break;

					case R.id.btn_save:
						// Saving goes through the handler as a message, so the save step runs
						// after this click handler has returned.
						adapter.notifyDataSetChanged();
						hiddenItems=adapter.getData();
						handler.sendEmptyMessage(0);
						break;
					case R.id.edt_Time:{
						// The picker starts at the current time, and the string it returns is
						// stored unchanged as the row's content.
						DateTimeSelectDialog dateDialog = new DateTimeSelectDialog(context, System.currentTimeMillis());
						dateDialog.show();
						dateDialog.setOnDateTimeSetListener(new DateTimeSelectDialog.OnDateTimeSetListener() {
							@Override
							public void onDateTimeSet(DialogInterface dialog, String datetimestr) {
								HiddenListBean reportItem = adapter.getData().get(position);
								reportItem.setContext(datetimestr);
								adapter.setData(position, reportItem);

							}
						});
						break;
					}
					case R.id.edt_selective: {
						// The choice array is sized by the row's own dictionary list. For the
						// "隐患级别" row it is filled from the list saved under "lvls" plus the user
						// id instead.
						final String[] items = new String[adapter.getData().get(position).getDicts().size()];
						List<Dicts> itemsList = adapter.getData().get(position).getDicts();
						if (adapter.getData().get(position).getName().equals("隐患级别")) {
							List<Dicts> dictsList = PrefUtils.getList(context, "lvls" + client.getUser().getId());
							for (int j =0;j<dictsList.size();j++){
								items[j] = dictsList.get(j).getKey();
							}
						} else {
							for (int j = 0; j < itemsList.size(); j++) {
								items[j] = itemsList.get(j).getKey();
							}
						}
						AlertDialog.Builder listDialog =
								new AlertDialog.Builder(HiddenUpdateListActivity.this,R.style.MyDialogStyle);
						listDialog.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, final int which) {
								final HiddenListBean reportItem = adapter.getData().get(position);
								// Each of these six keys only shows a "不可选择" toast and leaves the
								// row unchanged; any other key is stored.
								if(items[which].equals("基础管理")){
									toast("基础管理不可选择");
								}else{
									if(items[which].equals("现场管理")){
										toast("现场管理不可选择");
									}else{
										if(items[which].equals("人的因素")){
											toast("人的因素不可选择");
										}else{
											if(items[which].equals("物的因素")){
												toast("物的因素不可选择");
											}else{
												if(items[which].equals("环境因素")){
													toast("环境因素不可选择");
												}else{
													if(items[which].equals("管理因素")){
														toast("管理因素不可选择");
													}else {
														// Choosing a level stores it, copies every shown
														// value into the master list by name, and then
														// switches the shown list. Choice index 0 to 3 maps
														// to "a" to "d", the same order used for presetting
														// the level in initView.
														if (reportItem.getName().equals("隐患级别")) {
															reportItem.setContext(items[which]);
															adapter.setData(position, reportItem);
															for (int i = 0; i < allHiddenBeans.size(); i++) {
																for (int j = 0; j < adapter.getData().size(); j++) {
																	// The inner scan for the current master item stops
																	// at the first empty name on either side.
																	if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(adapter.getData().get(j).getName())) {
																		break;
																	}
																	if (allHiddenBeans.get(i).getName().equals(adapter.getData().get(j).getName())) {
																		allHiddenBeans.set(i, adapter.getData().get(j));
																	}
																}
															}
															// the chosen level switches the item list
															switch (which) {
																case 0:
																	listType = "a";
																	// Values are pulled from the master list into the
																	// target list by name, so a field filled before
																	// switching keeps its value in the new list when a
																	// same-named item exists there.
																	for (int i = 0; i < allHiddenBeans.size(); i++) {
																		for (int j = 0; j < typeAList.size(); j++) {
																			if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(typeAList.get(j).getName())) {
																				break;
																			}
																			if (allHiddenBeans.get(i).getName().equals(typeAList.get(j).getName())) {
																				typeAList.set(j, allHiddenBeans.get(i));
																			}
																		}
																	}
																	adapter.setNewData(typeAList);
																	break;
																case 1:
																	listType = "b";
																	for (int i = 0; i < allHiddenBeans.size(); i++) {
																		for (int j = 0; j < typeBList.size(); j++) {
																			if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(typeBList.get(j).getName())) {
																				break;
																			}
																			if (allHiddenBeans.get(i).getName().equals(typeBList.get(j).getName())) {
																				typeBList.set(j, allHiddenBeans.get(i));
																			}
																		}
																	}
																	adapter.setNewData(typeBList);
																	break;
																case 2:
																	listType = "c";
																	for (int i = 0; i < allHiddenBeans.size(); i++) {
																		for (int j = 0; j < typeCList.size(); j++) {
																			if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(typeCList.get(j).getName())) {
																				break;
																			}
																			if (allHiddenBeans.get(i).getName().equals(typeCList.get(j).getName())) {
																				typeCList.set(j, allHiddenBeans.get(i));
																			}
																		}
																	}
																	adapter.setNewData(typeCList);
																	break;
																case 3:
																	listType = "d";
																	for (int i = 0; i < allHiddenBeans.size(); i++) {
																		for (int j = 0; j < typeDList.size(); j++) {
																			if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(typeDList.get(j).getName())) {
																				break;
																			}
																			if (allHiddenBeans.get(i).getName().equals(typeDList.get(j).getName())) {
																				typeDList.set(j, allHiddenBeans.get(i));
																			}
																		}
																	}
																	adapter.setNewData(typeDList);
																	break;
																default:
																	break;
															}
														} else if (reportItem.getName().equals("隐患类型")) {
															reportItem.setContext(items[which]);
															adapter.setData(position, reportItem);
														}
													}
												}
											}
										}
									}
								}
							}
						});
						listDialog.show();
						break;



					}
					case R.id.ll_upload_flie:
						// Opens a picker for any file (request 3) for this row; without storage
						// permissions it asks for them first, and onRequestPermissionsResult opens
						// the same picker once they are granted.
						clickedPosition = position;

						if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)
								&& hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {    //文件读写权限
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("*/*");
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							startActivityForResult(intent, 3);
						} else {
							//若无权限，则在执行完Permission方法后执行onRequestPermissionsResult方法
							String[] permissions =  {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
							Permission(permissions, PERMISSION_REQUEST_PICK_FILE);
						}
						break;
					default:
						break;

				}
			}
		});

	}

	public void handleType(int type){

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:{
				if (resultCode != Activity.RESULT_OK)
					break;
				if (data == null) break;
				Uri uri = data.getData();
				Log.d("tag", "uri=" + uri);
				// FileUtils.getPath turns the returned URI into a file path; an empty result ends
				// with a toast and no change.
				selectedPath = FileUtils.getPath(this, uri);
				if (TextUtils.isEmpty(selectedPath)) {
					toast("您的照片选择出错");
				} else {
					photoFile = new File(selectedPath);
					// A non-image file returns before the row or the lists are touched.
					if (!AppUtils.isImageFile(selectedPath)) {
						toast("您选择的不是图片文件，请重新选择");
						return;
					} else {
						// The photo path is appended to the row's picture list, and the row is
						// written back through the adapter.
						HiddenListBean reportItem = adapter.getData().get(clickedPosition);
						List<String> objects= reportItem.getPics();
						objects.add(selectedPath);
						reportItem.setPics(objects);
						adapter.setData(clickedPosition, reportItem);
						// The joined string is rebuilt from all session paths; for example
						// "/x/1.jpg" and "/x/2.jpg" give "/x/1.jpg,/x/2.jpg", and the substring
						// removes the trailing comma.
						if(reportItem.getColumnname().equals("PIC")) {
							picturePaths.add(selectedPath);
							if (picturePaths != null && picturePaths.size() > 0) {
								packagesString = "";
								for (String photoPath : picturePaths) {
									packagesString = packagesString + photoPath + ",";
								}
								packagesString = packagesString.substring(0, packagesString.length() - 1);
								PrefUtils.putString(context, "packagesString", packagesString);
							}
						}else{
							if(reportItem.getColumnname().equals("PIC_ZG")) {
								picturePathsZg.add(selectedPath);
								if (picturePathsZg != null && picturePathsZg.size() > 0) {
									packagesStringZg = "";
									for (String photoPath : picturePathsZg) {
										packagesStringZg = packagesStringZg + photoPath + ",";
									}
									packagesStringZg = packagesStringZg.substring(0, packagesStringZg.length() - 1);
									PrefUtils.putString(context, "packagesStringZG", packagesStringZg);
								}
							}
						}
					}
				}

				ConnectivityManager connectivityManager =
						(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				connectivityManager.getActiveNetworkInfo();
				// Redraws all rows so the new picture shows.
				adapter.notifyDataSetChanged();
				break;
			}
			case 3: {
				if (resultCode != Activity.RESULT_OK) {
					break;
				}
				String filePath;
				Uri uri = data.getData();
				try {
					// Any exception from path resolution ends with a toast and leaves the row
					// unchanged.
					filePath = FileUtils.getPath(this, uri);
				}catch (Exception e){
					toast("您的文件选择出错");
					return;
				}
				if (filePath == null) {
					// When the path cannot be resolved, the part of the URI path after the first
					// colon is taken under external storage; for example
					// "/document/primary:Download/a.pdf" gives "<external storage>/Download/a.pdf".
					// A URI path without a colon cannot be resolved.
					String[] filePathColumn = String.valueOf(uri.getPath()).split(":");
					if (filePathColumn.length < 2) {
						toast("您的文件选择出错");
						return;
					}
					photoFile = new File(Environment.getExternalStorageDirectory(), filePathColumn[1]);
				} else if (filePath.equals("")) {
					toast("您的文件选择出错");
					return;
				} else {
					photoFile = new File(filePath);
					// File.length() returns 0 for both empty and missing files, so both are
					// rejected here.
					if (photoFile.length() == 0) {
						toast("读取失败，无法上传该文件");
						return;
					}
				}
				selectedPath = photoFile.getPath();


				HiddenListBean reportItem = adapter.getData().get(clickedPosition);
				// A file row holds one path: an empty list gets the path appended and a non-empty
				// list has its first path replaced.
				List<String> objects= reportItem.getPics();
				if(objects == null){
					objects = new ArrayList<>();
				}else if(objects.size() == 0){
					objects.add(selectedPath);
				}else{
					objects.set(0,selectedPath);
				}
				reportItem.setPics(objects);
				adapter.setData(clickedPosition, reportItem);
				break;
			}

			default:
				break;

		}

	}
	/**
	 * Syncs in two steps, then shows the result: first the adapter values are copied into the
	 * master list by name, then the master values into the current level's list. Resetting the
	 * RecyclerView adapter rebinds every row.
	 */
	private void refreshAdapterData() {
		for (int i = 0; i < allHiddenBeans.size(); i++) {
			for (int j = 0; j < adapter.getData().size(); j++) {
				if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(adapter.getData().get(j).getName())) {
					break;
				}
				if (allHiddenBeans.get(i).getName().equals(adapter.getData().get(j).getName())) {
					allHiddenBeans.set(i, adapter.getData().get(j));
				}
			}
		}
		switch (listType) {
			case "a":
				for (int i = 0; i < allHiddenBeans.size(); i++) {
					for (int j = 0; j < typeAList.size(); j++) {
						if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(typeAList.get(j).getName())) {
							break;
						}
						if (allHiddenBeans.get(i).getName().equals(typeAList.get(j).getName())) {
							typeAList.set(j, allHiddenBeans.get(i));
						}
					}
				}
				adapter.setNewData(typeAList);
				break;
			case "b":
				for (int i = 0; i < allHiddenBeans.size(); i++) {
					for (int j = 0; j < typeBList.size(); j++) {
						if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(typeBList.get(j).getName())) {
							break;
						}
						if (allHiddenBeans.get(i).getName().equals(typeBList.get(j).getName())) {
							typeBList.set(j, allHiddenBeans.get(i));
						}
					}
				}
				adapter.setNewData(typeBList);
				break;
			case "c":
				for (int i = 0; i < allHiddenBeans.size(); i++) {
					for (int j = 0; j < typeCList.size(); j++) {
						if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(typeCList.get(j).getName())) {
							break;
						}
						if (allHiddenBeans.get(i).getName().equals(typeCList.get(j).getName())) {
							typeCList.set(j, allHiddenBeans.get(i));
						}
					}
				}
				adapter.setNewData(typeCList);
				break;
			case "d":
				for (int i = 0; i < allHiddenBeans.size(); i++) {
					for (int j = 0; j < typeDList.size(); j++) {
						if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(typeDList.get(j).getName())) {
							break;
						}
						if (allHiddenBeans.get(i).getName().equals(typeDList.get(j).getName())) {
							typeDList.set(j, allHiddenBeans.get(i));
						}
					}
				}
				adapter.setNewData(typeDList);
				break;
			default:
				// Any listType other than "a" to "d" falls back to the "c" list.
				for (int i = 0; i < allHiddenBeans.size(); i++) {
					for (int j = 0; j < typeCList.size(); j++) {
						if (TextUtils.isEmpty(allHiddenBeans.get(i).getName()) || TextUtils.isEmpty(typeCList.get(j).getName())) {
							break;
						}
						if (allHiddenBeans.get(i).getName().equals(typeCList.get(j).getName())) {
							typeCList.set(j, allHiddenBeans.get(i));
						}
					}
				}
				adapter.setNewData(typeCList);
				break;
		}
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode){
			case PERMISSION_REQUEST_PICK_PHOTO: {
				if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(it, 1);
				} else {
					toast("未获得文件访问权限");
				}
				break;
			}
			case PERMISSION_REQUEST_PICK_FILE: {
				if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("*/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					startActivityForResult(intent, 3);
				} else {
					toast("未获得文件访问权限");
				}
				break;
			}
		}
	}

	public void showPhotoChooser(final int position) {

		// A row may hold at most six pictures: with five already present the chooser still opens,
		// and with six the toast is shown instead.
		if(adapter.getData().get(position).getPics().size() <= 5) {

		photoDialog = new AlertDialog.Builder(context).create();
		View dialogView = LinearLayout.inflate(context, R.layout.dialog_choose_photo_view, null);
		TextView dialogTitle = dialogView.findViewById(R.id.dialog_title_text);
		dialogTitle.setText("选择图片");
		photoDialog.show();
		// Stored before either choice, because both the camera and the gallery results read
		// clickedPosition.
		clickedPosition = position;
		// The custom layout is set after show(), replacing the content the dialog installs when it
		// is shown.
		photoDialog.getWindow().setContentView(dialogView);
		photoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// 拍照选取图片
		dialogView.findViewById(R.id.dialog_photographic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				takePhoto();
				photoDialog.dismiss();
			}
		});

		// 从相册选取图片
		dialogView.findViewById(R.id.dialog_photo_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With both storage permissions the gallery opens directly as request 1; otherwise
				// the request code PERMISSION_REQUEST_PICK_PHOTO reopens it from
				// onRequestPermissionsResult.
				if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
					Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(it, 1);
				} else {
					String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
					Permission(permissions, PERMISSION_REQUEST_PICK_PHOTO);
				}
				photoDialog.dismiss();
			}
		});
	}else{
			toast(adapter.getData().get(position).getName()+"最多上传6张图片");
		}
	}


	//调用系统相机拍照
	public void takePhoto(){
		// Works only when external storage is mounted; otherwise it shows a toast. A WDS_IMG
		// folder and an empty file named from the date parts are prepared there before the Album
		// camera wrapper is started.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String filePath = Environment.getExternalStorageDirectory() + "/WDS_IMG";
			// 照片保存地址
			File file = new File(filePath);
			if(!file.exists()){
				file.mkdir();
			}
			Calendar calendar = Calendar.getInstance();

			String year = calendar.get(Calendar.YEAR) + "";
			String month = calendar.get(Calendar.MONTH) + "";
			String day = calendar.get(Calendar.DATE) + "";
			String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
			String minute = calendar.get(Calendar.MINUTE) + "";
			String second = calendar.get(Calendar.SECOND) + "";

			// The date parts are joined directly with no separators or padding.
			String filecode = year + month + day + hour + minute + second;

			photoFile = new File(filePath, "temp" + filecode + ".jpg");

			if(!photoFile.exists()){
				try {
					photoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			photoPath = photoFile.getPath();

			photoFiles.add(photoFile);

			new ImageCameraWrapper(HiddenUpdateListActivity.this).onResult(new Action<String>() {
				@Override
				public void onAction(
						@NonNull String picPath) {
					// The camera result is applied to the row chosen in showPhotoChooser.
					HiddenListBean reportItem = adapter.getData().get(clickedPosition);
					List<String> objects = reportItem.getPics();
					// The captured image is loaded with its rotation applied and saved again by
					// AppUtils; the stored path is that of the saved copy, not picPath.
					Bitmap rotated = AppUtils.loadRotatedBitmap(picPath);
					File savedFile = AppUtils.saveBitmapToFile(rotated);
					objects.add(savedFile.getPath());
					reportItem.setPics(objects);
					adapter.setData(clickedPosition, reportItem);
					//判断当前是否有网络
					ConnectivityManager connectivityManager =
							(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

					// The row's picture list is always updated, but the comma-joined preference
					// string is rebuilt only when an active network is reported.
					if (netInfo != null) {
						if (reportItem.getColumnname().equals("PIC")) {
							picturePaths.add(savedFile.getPath());
							if (picturePaths != null && picturePaths.size() > 0) {
								packagesString = "";
								for (String photoPath : picturePaths) {
									packagesString = packagesString + photoPath + ",";
								}
								packagesString = packagesString.substring(0, packagesString.length() - 1);
								PrefUtils.putString(context, "packagesString", packagesString);
							}
						} else {
							if (reportItem.getColumnname().equals("PIC_ZG")) {
								picturePathsZg.add(savedFile.getPath());
								if (picturePathsZg != null && picturePathsZg.size() > 0) {
									packagesStringZg = "";
									for (String photoPath : picturePathsZg) {
										packagesStringZg = packagesStringZg + photoPath + ",";
									}
									packagesStringZg = packagesStringZg.substring(0, packagesStringZg.length() - 1);
									PrefUtils.putString(context, "packagesStringZG", packagesStringZg);
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}).onCancel(new Action<String>() {
				@Override
				public void onAction(@NonNull String photoPath) {

				}
			}).start();
		}else {
			Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
		}
	}

	private void resetState() {

	}
	/**
	 * Returns true at the first rule whose type is "notnull"; the caller has already checked that
	 * the rule list is non-null and non-empty.
	 */
	private boolean hasNotNullRule(HiddenListBean hiddenItems) {
		for (int i = 0; i < hiddenItems.getRules().size(); i++) {
			if (hiddenItems.getRules().get(i).getType().equals("notnull")) {
				return true;
			}
		}
		return false;
	}
}
