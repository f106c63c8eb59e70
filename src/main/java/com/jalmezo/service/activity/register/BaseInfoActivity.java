/*
 * Runs the first step of a registration form. It loads option lists from the server into a
 * BaseInfoBean and fills spinners, skill checkboxes and text fields from a locally stored BaseInfo
 * record. Picking a photo for either side of the ID card or the head photo goes through a bottom
 * dialog, then the gallery or camera, then onActivityResulted, with photoMap keyed by request code
 * in between. The photo is compressed and its path is written to the record. The next button
 * checks the fields in order, writes them to the business database and opens BankActivity with the
 * bank and qualification lists. The branch code is upper-cased as it is typed and checked against
 * the server when the field loses focus.
 */
package com.jalmezo.service.activity.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.jalmezo.service.R;
import com.jalmezo.service.model.BaseInfoBean;
import com.jalmezo.service.model.ItemDetailsBean;
import com.jalmezo.service.model.db.BaseInfo;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.RegisterUtil;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MultiItemDialog;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.io.File;
import java.util.HashMap;

public class BaseInfoActivity extends MyTitleActivity implements TextWatcher {

	/**
	 * Option lists returned by the server. They are kept across recreation as a Parcelable, and a
	 * null value after restore forces a reload.
	 */
	private BaseInfoBean baseInfo;
	/**
	 * The persisted registration record. Bound fields are read from it, photo paths are set on it
	 * as they arrive, and save writes it back.
	 */
	private BaseInfo baseInfoModel;
	/**
	 * The three request codes are also the keys of photoMap and pick which record field a returned
	 * photo fills.
	 */
	private final int REQUEST_CODE_IDENTIFY_FRONT = 1;
	private final int REQUEST_CODE_IDENTIFY_BEHIND = 2;
	private final int REQUEST_CODE_IDENTIFY_HEAD = 3;
	/**
	 * Holds the path expected for each request code from the moment the picker is launched until
	 * its result arrives. It is saved with the instance state so a camera target path survives
	 * recreation of the activity.
	 */
	private HashMap<Integer, String> photoMap = new HashMap<Integer, String>();

	private LinearLayout linearSkills;
	private RadioButton radio2;

	private ArrayAdapter<ItemDetailsBean> adapterEducation = null;
	private ArrayAdapter<ItemDetailsBean> adapterIndustry = null;
	private Spinner spinIndustry = null;
	private Spinner spinEducation = null;
	private Button btnViewCardFront = null;
	private Button btnViewCardBehind = null;
	private Button btnViewPhotoUrl = null;

	private EditText txtBranchCode = null;
	private EditText txtName = null;
	private EditText txtMobile = null;
	private EditText txtIdCard = null;
	private EditText txtWorkExperience = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_info);
		// Loaded before any binding, because every bind step copies its initial values from this
		// record.
		baseInfoModel = BaseInfo.single(getApp().getBusinessDb());
		// A fresh start loads the option lists from the server. A restored state rebinds from the
		// saved bean and skips the network, unless no bean had been loaded yet.
		if (savedInstanceState == null) {
			loadBaseInfo();
		} else {
			baseInfo = savedInstanceState.getParcelable("baseInfo");
			photoMap.put(REQUEST_CODE_IDENTIFY_FRONT, savedInstanceState.getString("CardFront"));
			photoMap.put(REQUEST_CODE_IDENTIFY_BEHIND, savedInstanceState.getString("CardBehind"));
			photoMap.put(REQUEST_CODE_IDENTIFY_HEAD, savedInstanceState.getString("PhotoUrl"));
			if (baseInfo == null) {
				loadBaseInfo();
			} else {
				bindDatas();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one matched in onOptionsItemSelected.
		MenuItem item = menu.add(Menu.NONE, 1, 0, "取消注册");
		item.setTitle("取消注册");
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case 1:
			MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(this);
			dialog.setMessage("取消注册？将删除已填资料！");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Clears the registration data in the business database, as the warning text
					// promises, before the screen closes.
					RegisterUtil.clear(getApp().getBusinessDb());
					finishAnimate();
				}
			});
			dialog.setNegativeButton("按错了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.setTitle("提示");
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.create().show();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// May be null if loading has not finished. onCreate then reloads instead of binding.
		outState.putParcelable("baseInfo", baseInfo);
		outState.putString("CardFront", photoMap.get(REQUEST_CODE_IDENTIFY_FRONT));
		outState.putString("CardBehind", photoMap.get(REQUEST_CODE_IDENTIFY_BEHIND));
		outState.putString("PhotoUrl", photoMap.get(REQUEST_CODE_IDENTIFY_HEAD));
	}

	/**
	 * Checks stop at the first failing field and show its message. Photo checks read paths from
	 * baseInfoModel, not photoMap, so only photos accepted in onActivityResulted count, and each
	 * file must still exist. The ID number must be exactly 18 characters after trimming, with no
	 * other format check. The mobile field is not checked.
	 */
	public void btnNextStep() {
		// 检查网点代码
		if (StringUtil.isNullOrEmpty(txtBranchCode.getText().toString().trim())) {
			showMsg("网点编码不能为空");
			return;
		}
		// 检查姓名
		if (StringUtil.isNullOrEmpty(txtName.getText().toString().trim())) {
			showMsg("技师姓名不能为空");
			return;
		}
		// 为否已选技能证书
		boolean finded = false;
		int childCount = linearSkills.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CheckBox checkBox = (CheckBox) linearSkills.getChildAt(i);
			if (checkBox.isChecked()) {
				finded = true;
				break;
			}
		}
		if (finded == false) {
			showMsg("请选择技能证书");
			return;
		}
		// 检查身份证
		if (StringUtil.isNullOrEmpty(txtIdCard.getText().toString().trim())) {
			showMsg("身份证号不能为空");
			return;
		} else if (txtIdCard.getText().toString().trim().length() != 18) {
			showMsg("请输入正确的身份证号");
			return;
		}
		// 检查身份证照
		if (StringUtil.isNullOrEmpty(baseInfoModel.getCardFront())) {
			showMsg("请选择身份证正面");
			return;
		}
		File file = new File(baseInfoModel.getCardFront());
		if (!file.exists()) {
			showMsg("请选择身份证正面");
			return;
		}
		if (StringUtil.isNullOrEmpty(baseInfoModel.getCardBehind())) {
			showMsg("请选择身份证反面");
			return;
		}
		file = new File(baseInfoModel.getCardBehind());
		if (!file.exists()) {
			showMsg("请选择身份证反面");
			return;
		}
		// 检查工作经验
		if (StringUtil.isNullOrEmpty(txtWorkExperience.getText().toString().trim())) {
			showMsg("工作经历不能为空");
			return;
		}
		// 检查相片
		if (StringUtil.isNullOrEmpty(baseInfoModel.getPhotoUrl())) {
			showMsg("请选择相片");
			return;
		}
		file = new File(baseInfoModel.getPhotoUrl());
		if (!file.exists()) {
			showMsg("请选择相片");
			return;
		}
		// Saving and navigation happen only when every compression task reports finished;
		// otherwise this method returns without saving.
		if (PhotoUtils.isCompressTaskAllFinished(this)) {
			save();
			Intent intent = new Intent(this, BankActivity.class);
			// Passes the lists already loaded so the next screen gets them from this one; baseInfo
			// must be non-null here.
			intent.putParcelableArrayListExtra("Bank", baseInfo.getBank());
			intent.putParcelableArrayListExtra("Qualification", baseInfo.getQualification());
			startActivityAnimate(intent);
		}
	}

	/**
	 * Copies the bound fields into the record and writes it with one database update. The photo
	 * paths were already set on the record when they arrived.
	 */
	private void save() {
		baseInfoModel.setBranchCode(txtBranchCode.getText().toString().trim());
		baseInfoModel.setName(txtName.getText().toString().trim());
		// The sex is stored as the string "女" or "男", the same value bindDatas compares when it
		// restores radio2.
		if (radio2.isChecked()) {
			baseInfoModel.setSex("女");
		} else {
			baseInfoModel.setSex("男");
		}
		ItemDetailsBean item = adapterIndustry.getItem(spinIndustry.getSelectedItemPosition());
		baseInfoModel.setIndustryId(item.getItemDetailsId());
		item = adapterEducation.getItem(spinEducation.getSelectedItemPosition());
		baseInfoModel.setEducationId(item.getItemDetailsId());
		int childCount = linearSkills.getChildCount();
		// Each checked box adds its tag and a comma. For example, tags "3" and "7" give "3,7," and
		// then "3,7" once the last comma is removed. With nothing checked the stored value is an
		// empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < childCount; i++) {
			CheckBox checkBox = (CheckBox) linearSkills.getChildAt(i);
			if (checkBox.isChecked()) {
				// The tag is the item id set in initSkillCheckBoxItem.
				String id = checkBox.getTag().toString();
				sb.append(id);
				sb.append(",");
			}
		}
		if (sb.length() > 0) {
			// 删除最后一个逗号
			sb.delete(sb.length() - 1, sb.length());
		}
		baseInfoModel.setSkills(sb.toString());
		baseInfoModel.setIdCard(txtIdCard.getText().toString().trim());
		baseInfoModel.setWorkExperience(txtWorkExperience.getText().toString().trim());
		getApp().getBusinessDb().update(baseInfoModel);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnNext:
			btnNextStep();
			break;
		case R.id.btnCardFront:
			// 选择身份证正面
			chooseCardFront(REQUEST_CODE_IDENTIFY_FRONT);
			break;
		case R.id.btnCardBehind:
			// 选择身份证反面
			chooseCardFront(REQUEST_CODE_IDENTIFY_BEHIND);
			break;
		case R.id.btnPhotoUrl:
			// 照片
			chooseCardFront(REQUEST_CODE_IDENTIFY_HEAD);
			break;
		case R.id.btnViewCardFront:
			// 显示身份证正面
			viewImage(baseInfoModel.getCardFront());
			break;
		case R.id.btnViewCardBehind:
			// 显示身份证反面
			viewImage(baseInfoModel.getCardBehind());
			break;
		case R.id.btnViewPhotoUrl:
			// 显示照片
			viewImage(baseInfoModel.getPhotoUrl());
			break;
		default:
			break;
		}
	}

	private void viewImage(String photoUrl) {
		// An empty or null path opens nothing.
		if (!StringUtil.isNullOrEmpty(photoUrl)) {
			PhotoUtils.viewImage(this, photoUrl);
		}
	}

	/**
	 * Shows gallery (position 0) and camera (position 1) choices from the bottom; only item type 1
	 * reacts. The returned path is the camera target file, or an empty string for the gallery. It
	 * replaces the previous entry in photoMap, while baseInfoModel keeps its old path until a
	 * result is accepted.
	 */
	public void chooseCardFront(int requestCode) {
		new MultiItemDialog(this) {
			@Override
			public void onItemClicked(int itemType, int itemPosition) {
				if (itemType == 1) {
					String photoPath = takePhotoCallBack(itemPosition, requestCode);
					photoMap.put(requestCode, photoPath);
				}
			};
		}.addItem("相册") // position 0
				.addItem("拍照") // position 1
				.setCancelButton(true).showFromBottom();
	}

	@Override
	protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
		super.onActivityResulted(requestCode, resultCode, data);// Super first
		// A returned Intent with a data URI means the image came from the gallery, so it is moved
		// into the order photo folder under a new name. Without one, the path stored in photoMap
		// before launching is used instead.
		if (resultCode == RESULT_OK) {
			if (data != null && data.getData() != null) {
				String picturePath = getImagePath(data);
				// The picked image is moved to a newly named file in the order photo folder. If
				// the move fails, the toast is shown and photoMap is left unchanged.
				File photoFile = new File(getApp().getOrderPhotoDir(), PhotoUtils.getPhotoName());
				boolean flag = FileUtil.moveFile(new File(picturePath), photoFile);
				if (!flag) {
					ToastUtil.show(this, "请重新选择图片");
					return;
				}
				photoMap.put(requestCode, photoFile.getPath());
			}
			// The gallery file was just stored, or the camera path was stored before launch. A
			// cancelled pick never gets here because resultCode is not RESULT_OK.
			String photoPath = photoMap.get(requestCode);
			if (StringUtil.isNullOrEmpty(photoPath)) {
				ToastUtil.show(this, "请重新选择图片");
				return;
			}
			File file = new File(photoPath);
			if (!file.exists()) {
				ToastUtil.show(this, "请重新选择图片");
				return;
			}
			// The request code picks the progress bar and view button handed to the compression
			// task and the record field to set. The record changes only in memory here; it reaches
			// the database when save runs.
			switch (requestCode) {
			case REQUEST_CODE_IDENTIFY_FRONT:
				PhotoUtils.useCompressTask(file.getPath(), (ProgressBar) findViewById(R.id.pb_viewCardFront),
						btnViewCardFront);
				baseInfoModel.setCardFront(photoPath);
				break;
			case REQUEST_CODE_IDENTIFY_BEHIND:
				PhotoUtils.useCompressTask(file.getPath(), (ProgressBar) findViewById(R.id.pb_viewCardBehind),
						btnViewCardBehind);
				baseInfoModel.setCardBehind(photoPath);
				break;
			case REQUEST_CODE_IDENTIFY_HEAD:
				PhotoUtils.useCompressTask(file.getPath(), (ProgressBar) findViewById(R.id.pb_viewPhotoUrl),
						btnViewPhotoUrl);
				baseInfoModel.setPhotoUrl(photoPath);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A content URI is resolved through the MediaStore DATA column; any other scheme uses the URI
	 * path directly. If the query returns no row, the result stays empty. The cursor is closed
	 * whether or not a row was found.
	 */
	private String getImagePath(Intent data) {
		String picturePath = "";
		Uri selectedImage = data.getData();
		if (selectedImage.getScheme().equals("content")) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
			}
			if (cursor != null) {
				cursor.close();
			}
		} else {
			picturePath = selectedImage.getPath();
		}
		return picturePath;
	}

	/**
	 * Adds the education entries in server order, then selects the first entry whose id equals the
	 * stored EducationId. With no match the spinner keeps its default first position.
	 */
	private void initEducation() {
		adapterEducation = new ArrayAdapter<ItemDetailsBean>(this, android.R.layout.simple_spinner_item);
		adapterEducation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (ItemDetailsBean itemBean : baseInfo.getEducation()) {
			adapterEducation.add(itemBean);
		}
		spinEducation = (Spinner) findViewById(R.id.spinEducation);
		spinEducation.setAdapter(adapterEducation);
		int adapterCount = adapterEducation.getCount();
		for (int i = 0; i < adapterCount; i++) {
			ItemDetailsBean itemBean = adapterEducation.getItem(i);
			if (itemBean.getItemDetailsId().equals(baseInfoModel.getEducationId())) {
				spinEducation.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Works the same way as initEducation, using the industry list and the stored IndustryId.
	 */
	private void initIndustry() {
		adapterIndustry = new ArrayAdapter<ItemDetailsBean>(this, android.R.layout.simple_spinner_item);
		adapterIndustry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (ItemDetailsBean itemBean : baseInfo.getIndustry()) {
			adapterIndustry.add(itemBean);
		}
		spinIndustry = (Spinner) findViewById(R.id.spinIndustry);
		spinIndustry.setAdapter(adapterIndustry);
		int adapterCount = adapterIndustry.getCount();
		for (int i = 0; i < adapterCount; i++) {
			ItemDetailsBean itemBean = adapterIndustry.getItem(i);
			if (itemBean.getItemDetailsId().equals(baseInfoModel.getIndustryId())) {
				spinIndustry.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Order matters: initButton assigns the view buttons that checkBtnPhotoView then enables or
	 * disables. Any exception, such as a null stored sex, is caught and shown as a toast, and the
	 * steps after it do not run. The later handlers that use these views assume binding completed.
	 */
	private void bindDatas() {
		try {
			radio2 = (RadioButton) findViewById(R.id.radio2);
			radio2.setChecked(baseInfoModel.getSex().equals("女"));
			initEditText();
			initIndustry();
			initEducation();
			initSkillCheckBoxItem();
			initButton();
			checkBtnPhotoView(baseInfoModel.getCardFront(), btnViewCardFront);
			checkBtnPhotoView(baseInfoModel.getCardBehind(), btnViewCardBehind);
			checkBtnPhotoView(baseInfoModel.getPhotoUrl(), btnViewPhotoUrl);
		} catch (Exception ex) {
			ToastUtil.show(this, "初始化数据异常");
		}
	}

	private void initButton() {
		btnViewCardFront = (Button) findViewById(R.id.btnViewCardFront);
		btnViewCardFront.setOnClickListener(this);
		btnViewCardBehind = (Button) findViewById(R.id.btnViewCardBehind);
		btnViewCardBehind.setOnClickListener(this);
		btnViewPhotoUrl = (Button) findViewById(R.id.btnViewPhotoUrl);
		btnViewPhotoUrl.setOnClickListener(this);
		findViewById(R.id.btnCardFront).setOnClickListener(this);
		findViewById(R.id.btnCardBehind).setOnClickListener(this);
		findViewById(R.id.btnPhotoUrl).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
	}

	private void initEditText() {
		txtBranchCode = (EditText) findViewById(R.id.txtBranchCode);
		txtBranchCode.setText(baseInfoModel.getBranchCode());
		txtBranchCode.addTextChangedListener(this);
		// Leaving the field with any text triggers the server check. The length test is on the
		// untrimmed text, so whitespace alone still triggers a check with an empty code.
		txtBranchCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					if (txtBranchCode.getText().toString().length() > 0) {
						checkBranch();
					}
				}
			}
		});
		txtName = (EditText) findViewById(R.id.tv_materialName);
		txtName.setText(baseInfoModel.getName());
		txtMobile = (EditText) findViewById(R.id.txtMobile);
		txtMobile.setText(baseInfoModel.getMobile());
		txtIdCard = (EditText) findViewById(R.id.txtIdCard);
		txtIdCard.setText(baseInfoModel.getIdCard());
		txtWorkExperience = (EditText) findViewById(R.id.txtWorkExperience);
		txtWorkExperience.setText(baseInfoModel.getWorkExperience());
	}

	/**
	 * Enables the view button only when the path is non-empty and the file exists on disk.
	 */
	private void checkBtnPhotoView(String photoPath, Button btn) {
		if (StringUtil.isNullOrEmpty(photoPath)) {
			btn.setEnabled(false);
		} else {
			File file = new File(photoPath);
			btn.setEnabled(file.exists());
		}
	}

	/**
	 * The progress dialog is hidden in both callbacks. bindDatas catches its own exceptions, so
	 * this catch mainly reports a model that is not a BaseInfoBean.
	 */
	private void loadBaseInfo() {
		showProgressDialog("加载基本信息...");
		MyHttpUtils.getInstance().getBaseInfo(this, new ResponseModelListener() {
			@Override
			public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
				hideProgressDialog();
				try {
					baseInfo = (BaseInfoBean) model;
					bindDatas();
				} catch (Exception e) {
					showMsg("加载基本信息出错");
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
				hideProgressDialog();
				ToastUtil.showError(BaseInfoActivity.this, returnCode, errorMessage, "加载基本信息出错");
			}
		});
	}

	/**
	 * A single parameters object, created on first use, is shared by every skill checkbox: full
	 * width, content height.
	 */
	private LinearLayout.LayoutParams checkBoxParams = null;

	private LinearLayout.LayoutParams getCheckBoxParams() {
		if (checkBoxParams == null) {
			checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		return checkBoxParams;
	}

	private void initSkillCheckBoxItem() {
		linearSkills = (LinearLayout) findViewById(R.id.linearSkills);
		// The stored comma-joined ids decide which boxes start checked. For example, "3,7" splits
		// into "3" and "7", so the boxes whose item ids are 3 and 7 are checked.
		String[] arrSkills = baseInfoModel.getSkills().split(",");
		int skillListLenght = arrSkills.length;
		for (ItemDetailsBean bean : baseInfo.getSkills()) {
			CheckBox chkBox = new CheckBox(this);
			chkBox.setLayoutParams(getCheckBoxParams());
			// The tag carries the item id that save joins into the stored skills string.
			chkBox.setTag(bean.getItemDetailsId());
			chkBox.setText(bean.getItemName());
			for (int i = 0; i < skillListLenght; i++) {
				if (arrSkills[i].equals(bean.getItemDetailsId())) {
					chkBox.setChecked(true);
					break;
				}
			}
			linearSkills.addView(chkBox);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (photoMap != null) {
			// Drops the pending photo paths when the activity is destroyed.
			photoMap.clear();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 在text改变之前执行
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 在text改变的时候执行
		txtBranchCode.removeTextChangedListener(this);
		// The watcher is detached around this setText because setText fires onTextChanged again,
		// which would otherwise recurse without end. Typing "ab1" shows "AB1".
		txtBranchCode.setText(s.toString().toUpperCase());
		// setText puts the cursor back at the start, so it is moved to the end of the text.
		txtBranchCode.setSelection(s.toString().length());
		txtBranchCode.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 在text改变之后执行
	}

	// 检查网点
	public void checkBranch() {
		// Sends the trimmed branch code and mobile number to Organization/IsExist2, API 1.0, over
		// HTTPS. Whatever message comes back is only shown to the user; nothing is stored and the
		// next step is not blocked.
		showProgressDialog("检查网点信息...");
		RequestUrl request = new RequestUrl(this);
		request.setHttps(true);
		request.setControlName("Organization");
		request.setActionName("IsExist2");
		request.setApiVersion("1.0");
		request.put("code", txtBranchCode.getText().toString().trim());
		request.put("mobile", txtMobile.getText().toString().trim());
		MyHttpUtils.getInstance().checkOrganization(this, request, new ResponseMessageListener() {
			@Override
			public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
				hideProgressDialog();
				MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(BaseInfoActivity.this);
				dialog.setMessage(message);
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setTitle("提示");
				dialog.setIcon(android.R.drawable.ic_dialog_info);
				dialog.create().show();
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
				hideProgressDialog();
				// EXCEPTION_CATCH and EXCEPTION_NETWORK go through the generic error toast. Any other
				// failure shows the server's message in a dialog.
				if (returnCode == MyHttpUtils.EXCEPTION_NETWORK || returnCode == MyHttpUtils.EXCEPTION_CATCH) {
					ToastUtil.showError(BaseInfoActivity.this, returnCode, errorMessage, "检查网点信息出错");
				} else {
					MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(BaseInfoActivity.this);
					dialog.setMessage(errorMessage);
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.setTitle("提示");
					dialog.setIcon(android.R.drawable.ic_dialog_info);
					dialog.create().show();
				}
			}
		});
	}

	/**
	 * Index 0 opens the gallery and returns an empty string, because the path is known only from
	 * the result. Index 1 creates a newly named target file in the order photo folder, starts the
	 * camera on it and returns its path for photoMap. Any other index returns an empty string.
	 */
	private String takePhotoCallBack(int index, int requestCode) {
		if (index == 0) { // 相册
			PhotoUtils.getPhoto(this, requestCode);
		} else if (index == 1) { // 拍照
			File photoFile = new File(getApp().getOrderPhotoDir(), PhotoUtils.getPhotoName());
			PhotoUtils.takePhoto(this, photoFile, requestCode);
			return photoFile.getPath();
		}
		return "";
	}

}
