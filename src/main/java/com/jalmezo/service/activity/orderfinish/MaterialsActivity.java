/*
 * Lets the user pick the parts used on an order, with quantities, plus price and remark for
 * install orders, and hands the selection back to the calling screen as the activity result.
 * onCreate reads the order context from the intent and loads the part catalogue from the server,
 * or from the local database when offline. filter() derives the shown list from the catalogue, and
 * the adapter displays it. Row checkboxes and text watchers write into the selected-part list
 * (iUsedParts for install orders, mUsedParts otherwise) and call calculate() to refresh the total.
 * For install orders calculate() also checks the price rules. Confirm re-runs calculate(); for
 * non-install orders it first asks the server for warranty status and fees before returning.
 */
package com.jalmezo.service.activity.orderfinish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.AddMaterialsItemHolder;
import com.jalmezo.service.model.PartInfo;
import com.jalmezo.service.model.TabPartInfo;
import com.jalmezo.service.model.orderfinish.IUsedPartInfo;
import com.jalmezo.service.model.orderfinish.MPartWarranty;
import com.jalmezo.service.model.orderfinish.MPartWarrantyReault;
import com.jalmezo.service.model.orderfinish.MUsedPartInfo;
import com.jalmezo.service.model.orderfinish.PartWarrantyBean;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.ScanCodeManager;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MaterialListView;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MaterialsActivity extends MyTitleActivity
{

	/**
	 * Intent extra keys shared with the caller. The order and product keys are read in onCreate.
	 * P_UsedParts carries the selection both in and out. The price keys are set only on the result
	 * of a non-install confirm.
	 */
	public static final String P_ORDER_TYPE = "OrderType";
	public static final String P_Product_Guid = "ProductGuid";
	public static final String P_UsedParts = "UsedParts";
	public static final String P_CallPrice = "CallPrice";
	public static final String P_SsjmPrice = "SsjmPrice";
	public static final String P_CheckPrice = "CheckPrice";
	public static final String P_SmallPrice = "SmallPrice";
	public static final String P_MiddlePrice = "MiddlePrice";
	public static final String P_BigPrice = "BigPrice";
	public static final String P_BuyDate = "BuyDate";
	public static final String P_InstallDate = "InstallDate";
	public static final String P_DebugDate = "DebugDate";
	public static final String P_BarCode = "BarCode";
	public static final String P_ProvinceCode = "ProvinceCode";
	public static final String P_CityCode = "CityCode";
	public static final String P_AreaCode = "AreaCode";
	public static final String P_TownCode = "TownCode";
	public static final String P_ServiceTypeGuid = "ServiceTypeGuid";
	public static final String P_DocGuid = "docGuid";
	public static final String P_OrderID = "orderID";
	/**
	 * Tab positions. getSelectedPos returns these same values, and loadData sends them to the
	 * server as partType for install orders.
	 */
	private static final int TAB_ALL = 0;
	private static final int TAB_PROFESSIONAL = 1;
	private static final int TAB_COMMON = 2;

	@BindView(R.id.linear_material_type)
	LinearLayout linearMaterialType;
	@BindView(R.id.txt_material_all)
	TextView txtMaterialAll;
	@BindView(R.id.txt_material_professial)
	TextView txtMaterialProfessial;
	@BindView(R.id.txt_material_common)
	TextView txtMaterialCommon;
	@BindView(R.id.lsMaterials)
	MaterialListView lsMaterials;
	@BindView(R.id.editTextFilter)
	EditText editTextFilter;
	@BindView(R.id.btnClearFiter)
	ImageButton btnClearFiter;
	@BindView(R.id.txtMaterialsPrice)
	TextView txtMaterialsPrice;
	@BindView(R.id.tv_confirm)
	TextView tvConfirm;

	/**
	 * Full catalogue from the last load. filter() rebuilds filterParts from it and does nothing
	 * while it is still null.
	 */
	List<PartInfo> parts;
	/**
	 * Rows the adapter shows, in display order. Row positions and the txtCode tags index into this
	 * list, so any change must be followed by notifyDataSetChanged.
	 */
	List<PartInfo> filterParts;
	OrderTypeEnum orderType;
	/**
	 * Only one of these two lists is filled, chosen by orderType in onCreate. Each holds the
	 * selected parts, matched to catalogue rows by part guid.
	 */
	List<IUsedPartInfo> iUsedParts;
	List<MUsedPartInfo> mUsedParts;
	MyAdapter adapter;
	/**
	 * When true, non-install rows are drawn with their quantity buttons and checkbox disabled.
	 */
	boolean isSaved;

	private String productGuid;
	private String buyDate = "";
	private String installDate = "";
	private String debugDate = "";
	private String barCode = "";
	private String provinceCode = "";
	private String cityCode = "";
	private String areaCode = "";
	private String townCode = "";
	private String serviceTypeGuid = "";
	private String docGuid = "";
	private String orderId = "";

	/**
	 * Install catalogue response, kept so calculate() can read its preferential flag, total limit
	 * and proportion. It stays null for other orders and for offline loads, so the price rules are
	 * not checked then.
	 */
	private TabPartInfo partInfo;

	/**
	 * Sort settings read by filter()'s comparator. With codeOrder 0 and nameOrder 1, as set here,
	 * parts sort by name ascending.
	 */
	int codeOrder = 0;
	int nameOrder = 1;

	/**
	 * 扫描MAC的请求码ID
	 */
	private static final int SCAN_MAC = 1;

	/**
	 * Same view as the bound tvConfirm, looked up again so onCreate can attach the activity as its
	 * click listener.
	 */
	private TextView tv_confirm = null;

	@BindView(R.id.img_scan_code)
	ImageButton img_scan_code;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// ButterKnife.bind must run after setContentView and before any bound view below is used.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materials);
		ButterKnife.bind(this);

		// Falls back to Install when the caller passed no order type. Every later Install versus
		// other branch follows this value.
		orderType = OrderTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_TYPE, OrderTypeEnum.Install.getValue()));
		productGuid = getIntent().getStringExtra(P_Product_Guid);
		buyDate = getIntent().getStringExtra(P_BuyDate);
		installDate = getIntent().getStringExtra(P_InstallDate);
		debugDate = getIntent().getStringExtra(P_DebugDate);
		barCode = getIntent().getStringExtra(P_BarCode);
		provinceCode = getIntent().getStringExtra(P_ProvinceCode);
		cityCode = getIntent().getStringExtra(P_CityCode);
		areaCode = getIntent().getStringExtra(P_AreaCode);
		townCode = getIntent().getStringExtra(P_TownCode);
		serviceTypeGuid = getIntent().getStringExtra(P_ServiceTypeGuid);
		docGuid = getIntent().getStringExtra(P_DocGuid);
		orderId = getIntent().getStringExtra(P_OrderID);

		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);

		// The caller's selection seeds the matching list. If the extra is missing the list stays
		// null, and confirm then neither returns a result nor finishes.
		if (orderType == OrderTypeEnum.Install)
		{
			iUsedParts = getIntent().getParcelableArrayListExtra(P_UsedParts);
		}
		else
		{
			mUsedParts = getIntent().getParcelableArrayListExtra(P_UsedParts);
		}

		// Created before the watcher and adapter are attached, so filter() and getCount() never
		// see it null.
		filterParts = new ArrayList<PartInfo>();
		editTextFilter.addTextChangedListener(fiterWatcher);

		btnClearFiter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				editTextFilter.setText("");
			}
		});

		// Only install orders show the all, professional and common tabs.
		if (orderType == OrderTypeEnum.Install)
		{
			initMaterialType();
		}

		// The adapter must exist before loadData, because fillControl ends by notifying it.
		adapter = new MyAdapter();
		lsMaterials.setAdapter(adapter);
		loadData();

		initScan();
	}

	/**
	 * Shows the tab bar with All selected and routes tab clicks to onClick. When the list reports
	 * a data change and at least one part is shown, the list scrolls back to the first row.
	 */
	private void initMaterialType()
	{
		linearMaterialType.setVisibility(View.VISIBLE);
		selectMaterialType(TAB_ALL);
		txtMaterialAll.setOnClickListener(this);
		txtMaterialProfessial.setOnClickListener(this);
		txtMaterialCommon.setOnClickListener(this);
		lsMaterials.setDataChangedListener(new MaterialListView.DataChangedListener()
		{
			@Override
			public void onSuccess()
			{
				if (filterParts != null && filterParts.size() > 0)
				{
					lsMaterials.setSelection(0);
				}
			}
		});
	}

	/**
	 * Clears every tab and then marks only the one at pos, with white text. An unknown pos leaves
	 * no tab selected, which getSelectedPos reads as 0.
	 */
	private void selectMaterialType(int pos)
	{
		txtMaterialAll.setSelected(false);
		txtMaterialProfessial.setSelected(false);
		txtMaterialCommon.setSelected(false);
		txtMaterialAll.setTextColor(getResources().getColor(R.color.colorPrimary));
		txtMaterialProfessial.setTextColor(getResources().getColor(R.color.colorPrimary));
		txtMaterialCommon.setTextColor(getResources().getColor(R.color.colorPrimary));
		if (pos == TAB_ALL)
		{
			txtMaterialAll.setSelected(true);
			txtMaterialAll.setTextColor(getResources().getColor(R.color.white));
		}
		else if (pos == TAB_PROFESSIONAL)
		{
			txtMaterialProfessial.setSelected(true);
			txtMaterialProfessial.setTextColor(getResources().getColor(R.color.white));
		}
		else if (pos == TAB_COMMON)
		{
			txtMaterialCommon.setSelected(true);
			txtMaterialCommon.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Reads the choice back from the tabs' selected state rather than from a field. If no tab is
	 * selected, the result is 0.
	 */
	private int getSelectedPos()
	{
		int pos = 0;
		if (txtMaterialAll.isSelected())
		{
			pos = 0;
		}
		else if (txtMaterialProfessial.isSelected())
		{
			pos = 1;
		}
		else if (txtMaterialCommon.isSelected())
		{
			pos = 2;
		}
		return pos;
	}


	/**
	 * 初始化扫码
	 */
	private void initScan()
	{
		// Opens the scanner activity from ScanCodeManager with request code SCAN_MAC. The result
		// arrives in onActivityResulted.
		img_scan_code.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MaterialsActivity.this, ScanCodeManager.getScanCodeClazz());
				startActivityAnimate(intent, SCAN_MAC);
			}
		});
	}

	/**
	 * A successful result without data reopens the scanner. Otherwise the scanned BarCode extra
	 * becomes the filter text, and the filter watcher then narrows the list to parts matching it.
	 */
	@Override
	protected void onActivityResulted(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResulted(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (data == null)
			{
				Intent intent = new Intent(MaterialsActivity.this, ScanCodeManager.getScanCodeClazz());
				startActivityAnimate(intent, SCAN_MAC);
			}
			else
			{
				Bundle bundle = data.getExtras();
				EditText editText_code = (EditText) findViewById(R.id.editTextFilter);
				editText_code.setText(bundle.getString("BarCode"));
			}
		}
	}

	/**
	 * alertType holds ALERT_NONE or the ALERT_LIMIT and ALERT_PERCENT bits, naming the rules whose
	 * alerts were last shown.
	 */
	private int alertType = ALERT_NONE;
	/**
	 * Bit flags, so both can be set at once. For example, 1 | 2 = 3 when both rules fail.
	 */
	private final static int ALERT_NONE = 0;
	private final static int ALERT_LIMIT = 1;
	private final static int ALERT_PERCENT = 2;
	private boolean alertZero = false;

	/**
	 * Handles the tab clicks, which reload the catalogue for the new tab, and the confirm button.
	 * Any exception is printed and the screen stays open.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		try
		{
			switch (v.getId())
			{
				case R.id.txt_material_all:
					selectMaterialType(TAB_ALL);
					loadData();
					break;
				case R.id.txt_material_professial:
					selectMaterialType(TAB_PROFESSIONAL);
					loadData();
					break;
				case R.id.txt_material_common:
					selectMaterialType(TAB_COMMON);
					loadData();
					break;
				case R.id.tv_confirm:
				{
					// Cleared first so that calculate() shows the alert of every failing rule
					// again on confirm, even alerts already shown while typing.
					alertType = ALERT_NONE;
					// For install orders this enforces the limit and percentage rules. For other
					// orders it always returns true.
					boolean isOK = calculate();
					if (isOK)
					{
						if (orderType == OrderTypeEnum.Install)
						{
							if (iUsedParts != null)
							{
								// Selected parts with quantity 0 are sent as quantity 1. The
								// objects in iUsedParts are changed as well, since the same
								// instances are added.
								List<IUsedPartInfo> submitPart = new ArrayList<IUsedPartInfo>();
								for (int i = 0; i < iUsedParts.size(); i++)
								{
									IUsedPartInfo part = iUsedParts.get(i);
									if (part.getQTY() == 0)
									{
										part.setQTY(1);
									}
									submitPart.add(part);
								}

								Intent intent = new Intent();
								// submitPart is built as an ArrayList just above, so this cast
								// holds.
								intent.putParcelableArrayListExtra(P_UsedParts, (ArrayList<? extends Parcelable>) submitPart);
								setResult(RESULT_OK, intent);
								finishAnimate();
							}
						}
						else
						{
							if (mUsedParts != null)
							{
								final List<MUsedPartInfo> submitPart = new ArrayList<MUsedPartInfo>();
								for (int i = 0; i < mUsedParts.size(); i++)
								{
									MUsedPartInfo part = mUsedParts.get(i);
									if (part.getQTY() == 0)
									{
										part.setQTY(1);
									}
									submitPart.add(part);
								}

								// An empty selection skips the warranty check and returns the
								// empty list at once (the else branch below).
								if (submitPart.size() > 0)
								{
									progressDialog.setMessage("检查配件保修期...");
									progressDialog.show();
									RequestUrl request = new RequestUrl(this);
									request.setHttps(false);
									request.setControlName("OrderFinish");
									request.setActionName("CheckMPartWarranty2");
									request.setApiVersion("1.0");
									request.put("orderType", orderType.getValue());
									request.put("docGuid", docGuid);

									// Only the part guids are sent, together with the product,
									// date and region context. The reply is matched back to the
									// parts by guid.
									ArrayList<String> arrIds = new ArrayList<String>();
									for (MUsedPartInfo id : submitPart) {
										arrIds.add(id.getPartGuid());
									}
									MPartWarranty bean = new MPartWarranty();
									bean.setBarCode(barCode);
									bean.setBuyDay(buyDate);
									bean.setDebugDay(debugDate);
									bean.setInstallDay(installDate);
									bean.setPartIds(arrIds);
									bean.setProductGuid(productGuid);
									bean.setProvinceCode(provinceCode);
									bean.setServiceTypeGuid(serviceTypeGuid);
									bean.setTownCode(townCode);
									bean.setAreaCode(areaCode);
									bean.setCityCode(cityCode);
									// The result is set and the screen finished inside these
									// callbacks once the request completes, not during this click.
									MyHttpUtils.getInstance().getMaterialWarrantyDay(this, request, bean, new ResponseModelListener()
									{
										@Override
										public void onPostResponse(Object model, String message, boolean isBackgroundSucceed)
										{
											hideProgressDialog();
											try
											{
												MPartWarrantyReault resultBean = (MPartWarrantyReault)model;
												// For each returned part, every selected part with
												// the same guid gets period flags 2 if overdue and 1
												// if not. Its repeat flags become 1 only when the
												// part is in warranty and the server's sysIsRepeat
												// is 1; otherwise they become 0. Selected parts the
												// reply does not mention keep their values.
												for (PartWarrantyBean warranty : resultBean.getPart())
												{
													for (MUsedPartInfo part : submitPart) {
														if (warranty.getDocGuid().equals(part.getPartGuid())) {
															part.setSysPeriod(warranty.getOverdue() ? 2 : 1);
															part.setIsPeriod(warranty.getOverdue() ? 2 : 1);
															if (warranty.getOverdue()) {
																part.setSysIsRepeat(0);
																part.setIsRepeat(0);
															}
															else {
																if (warranty.getSysIsRepeat() == 1) {
																	part.setSysIsRepeat(1);
																	part.setIsRepeat(1);
																}
																else {
																	part.setSysIsRepeat(0);
																	part.setIsRepeat(0);
																}
															}
														}
													}
												}

												Intent intent = new Intent();
												intent.putParcelableArrayListExtra(P_UsedParts, (ArrayList<? extends Parcelable>) submitPart);
												// The fees from the warranty reply go back under the
												// P_ price keys, next to the updated parts.
												intent.putExtra(P_CallPrice, resultBean.getCallPrice());
												intent.putExtra(P_SsjmPrice, resultBean.getSsjmPrice());
												intent.putExtra(P_CheckPrice, resultBean.getCheckPrice());
												intent.putExtra(P_SmallPrice, resultBean.getSmallPrice());
												intent.putExtra(P_MiddlePrice, resultBean.getMiddlePrice());
												intent.putExtra(P_BigPrice, resultBean.getBigPrice());
												setResult(RESULT_OK, intent);
												finishAnimate();
											}
											catch (Exception e)
											{
												showMsg("检查配件保修期出错");
											}
										}
										@Override
										public void onPostFailure(int returnCode, String errorMessage)
										{
											hideProgressDialog();
											ToastUtil.showError(MaterialsActivity.this, returnCode, errorMessage, "检查配件保修期出错");
										}
									});
								}
								else
								{
									Intent intent = new Intent();
									intent.putParcelableArrayListExtra(P_UsedParts, (ArrayList<? extends Parcelable>) submitPart);
									setResult(RESULT_OK, intent);
									finishAnimate();
								}
							}
						}
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 过滤
	 */
	private void filter()
	{
		// Compares by part name unless nameOrder is 0 and codeOrder is not, in which case it
		// compares by part number. For the field in use, 1 sorts ascending and any other value
		// descending.
		Comparator<PartInfo> comp = new Comparator<PartInfo>()
		{
			@Override
			public int compare(PartInfo lhs, PartInfo rhs)
			{
				if (codeOrder == 0 || nameOrder != 0)
				{
					if (nameOrder == 1)
					{
						return lhs.getPartName().compareTo(rhs.getPartName());
					}
					else
					{
						return -lhs.getPartName().compareTo(rhs.getPartName());
					}
				}
				else
				{
					if (codeOrder == 1)
					{
						return lhs.getPartNum().compareTo(rhs.getPartNum());
					}
					else
					{
						return -lhs.getPartNum().compareTo(rhs.getPartNum());
					}
				}
			}
		};
		if (parts != null)
		{
			filterParts.clear();
			// Matching is a case-insensitive substring test on the part number, then on the name,
			// so each part is added at most once. For example, input " AB" becomes "ab" and
			// matches part number "XAB-1".
			String filterString = editTextFilter.getText().toString().toLowerCase(Locale.CHINA).trim();
			if (!filterString.isEmpty())
			{
				for (PartInfo partInfo : parts)
				{
					if (partInfo.getPartNum().toLowerCase(Locale.CHINA).contains(filterString))
					{
						filterParts.add(partInfo);
					}
					else
					{
						if (partInfo.getPartName().toLowerCase(Locale.CHINA).contains(filterString))
						{
							filterParts.add(partInfo);
						}
					}
				}
			}
			else
			{
				// A blank filter shows every part.
				filterParts.addAll(parts);
			}
			// The sort runs on every call, so the shown order never depends on the order the
			// server sent.
			Collections.sort(filterParts, comp);
			lsMaterials.setTopBackNextTime(true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs filter() after every edit, including the ones made by the clear button and the scanner
	 * result. It then shows the clear button only while the text is not blank.
	 */
	TextWatcher fiterWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			filter();

			if (editTextFilter.getText().toString().trim().isEmpty())
			{
				btnClearFiter.setVisibility(View.GONE);
			}
			else
			{
				btnClearFiter.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 加载数据
	 */
	private void loadData()
	{
		// Online, the server is asked for parts by order type and product; install orders also
		// send orderId and the selected tab. Offline, the parts come from the local base database
		// by order type and product, without tab filtering. Both paths end in fillControl.
		if (XMLUtils.isOnlineMode(MaterialsActivity.this))
		{
			showProgressDialog("加载配件信息...");
			RequestUrl request = new RequestUrl(this);
			request.setHttps(false);
			request.setControlName("OrderFinish");
			request.setActionName("GetPart");
			request.setApiVersion("1.0");
			request.put("orderType", orderType.getValue());
			request.put("productGuid", productGuid);
			if (orderType == OrderTypeEnum.Install)
			{
				request.put("orderId", orderId);
				request.put("partType", getSelectedPos());
				loadMaterialInstall(request);
			}
			else
			{
				loadMaterialRepair(request);
			}
		}
		else
		{
			List<PartInfo> lstPart = PartInfo.allByBrand(this.getApp().getBaseDb(), orderType.getValue(), productGuid);
			fillControl(lstPart);
		}
	}

	private void loadMaterialInstall(RequestUrl request)
	{
		// Only a TabPartInfo model is accepted. It is stored in partInfo before the parts are
		// shown, so the calculate() call inside fillControl already applies its limits.
		MyHttpUtils.getInstance().getMaterialInfo2Install(this, request, new ResponseModelListener()
		{
			@Override
			public void onPostResponse(Object model, String message, boolean isBackgroundSucceed)
			{
				hideProgressDialog();
				if (model != null && model instanceof TabPartInfo)
				{
					partInfo = (TabPartInfo)model;
					try
					{
						List<PartInfo> info = partInfo.getParts();
						if (info != null)
						{
							fillControl(info);
							// fillControl resets the shown list to all parts, so filter() is
							// needed to reapply the current filter text and the sort.
							filter();
						}
					}
					catch (Exception e)
					{
						showMsg("加载配件信息");
					}
				}
				else
				{
					showMsg("加载配件信息");
				}
			}
			@Override
			public void onPostFailure(int returnCode, String errorMessage)
			{
				hideProgressDialog();
				ToastUtil.showError(MaterialsActivity.this, returnCode, errorMessage, "加载配件信息");
			}
		});
	}

	private void loadMaterialRepair(RequestUrl request)
	{
		// The list is cast to PartInfo without checking its elements. A null list throws inside
		// fillControl and ends in the error message below.
		MyHttpUtils.getInstance().getMaterialInfo2(this, request, new ResponseListListener()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed)
			{
				hideProgressDialog();
				try
				{
					fillControl((List<PartInfo>)list);
				}
				catch (Exception e)
				{
					showMsg("加载配件信息");
				}
			}
			@Override
			public void onPostFailure(int returnCode, String errorMessage)
			{
				hideProgressDialog();
				ToastUtil.showError(MaterialsActivity.this, returnCode, errorMessage, "加载配件信息");
			}
		});

	}

	/**
	 * Replaces the catalogue and shows all of it, unfiltered and in the received order. It then
	 * recomputes the total for the current selection and redraws the rows.
	 */
	private void fillControl(List<PartInfo> lstParts)
	{
		parts = lstParts;
		filterParts.clear();
		filterParts.addAll(lstParts);
		calculate();
		lsMaterials.setTopBackNextTime(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 计算
	 */
	private boolean calculate()
	{
		boolean isOK = true;
		int tmpAlertType = ALERT_NONE;
		float price = 0;
		float zeroPrice = 0;
		if (orderType == OrderTypeEnum.Install)
		{
			if (iUsedParts != null)
			{
				for (IUsedPartInfo item : iUsedParts)
				{
					// Example: part A at price 10, quantity 2, type 0, and part B at price 5,
					// quantity 1, type 1, give price 25, zeroPrice 5 and noZeroPrice 20.
					price += item.getPrice() * item.getQTY();
					if (item.getPartPriceType() == 1)
					{
						zeroPrice += item.getPrice() * item.getQTY();
					}
				}
			}
			if (partInfo != null)
			{
				if (partInfo.isPreferential())
				{
					float noZeroPrice = price - zeroPrice;
					double partRestrict = partInfo.getPartRestrict();
					// BigDecimal(double) keeps the exact binary value of the float sums, so a
					// comparison with ZERO holds only for an exact 0.
					BigDecimal priceDecimal = new BigDecimal(price);
					BigDecimal partRestrictDecimal = new BigDecimal(partRestrict);
					//如果partRestrict==0，则表示不需要判断配件总费用上限
					if (partRestrictDecimal.compareTo(BigDecimal.ZERO) != 0)
					{
						// With partRestrict 20, the example total of 25 exceeds it and sets
						// ALERT_LIMIT. The alert appears only if that bit was not already set by
						// an earlier call.
						if (priceDecimal.compareTo(partRestrictDecimal) > 0)
						{
							tmpAlertType = ALERT_LIMIT;
							isOK = false;
							if ((alertType & ALERT_LIMIT) == 0)
							{
								showAlert("所选配件大于配件总费用上限" + partRestrict + "元");
							}
						}
					}

					double proportion = partInfo.getProportion();
					BigDecimal zeroPriceDecimal = new BigDecimal(zeroPrice);
					BigDecimal noZeroPriceDecimal = new BigDecimal(noZeroPrice);
					// With no positively priced part, any type-1 amount fails the percentage rule
					// outright, because no ratio can be formed. If both sums are 0 the rule
					// passes.
					if (noZeroPriceDecimal.compareTo(BigDecimal.ZERO) == 0)
					{
						if (zeroPriceDecimal.compareTo(BigDecimal.ZERO) == 0)
						{
							isOK = true;
						}
						else
						{
							tmpAlertType |= ALERT_PERCENT;
							isOK = false;
							if ((alertType & ALERT_PERCENT) == 0)
							{
								showAlert("单价为0的配件修改单价后，合计金额不能超过单价大于0的配件的总价" + (100 * proportion) + "%");
							}
						}
					}
					else
					{
						// The ratio is rounded to 5 decimals. In the example, 5 / 20 = 0.25000,
						// which fails against a proportion of 0.2. The alert shows the proportion
						// as a percentage, 100 × 0.2 = 20.0.
						BigDecimal percent = zeroPriceDecimal.divide(noZeroPriceDecimal, 5, RoundingMode.HALF_DOWN);
						BigDecimal proportionDecimal = new BigDecimal(proportion);
						if (percent.compareTo(proportionDecimal) > 0)
						{
							isOK = false;
							tmpAlertType |= ALERT_PERCENT;
							if ((alertType & ALERT_PERCENT) == 0)
							{
								showAlert("单价为0的配件修改单价后，合计金额不能超过单价大于0的配件的总价" + (100 * proportion) + "%");
							}
						}
					}
				}
			}

			// alertType records which rules last failed, so the recalculation on every keystroke
			// shows a given alert only once. It clears when both rules pass. If both rules fail in
			// one pass, both are recorded.
			alertType = isOK ? ALERT_NONE : tmpAlertType;
		}
		else
		{
			// Other order types only refresh the total and always return true.
			if (mUsedParts != null)
			{
				for (MUsedPartInfo item : mUsedParts)
				{
					price += item.getPrice() * item.getQTY();
				}
			}
		}
		txtMaterialsPrice.setText(String.format(Locale.getDefault(), "%.2f", price));
		return isOK;
	}

	/**
	 * Linear search that returns the first used part with the given guid, or null. It expects
	 * iUsedParts to be set, which holds only for install orders.
	 */
	private IUsedPartInfo getIUsedPartByPartID(String partID)
	{
		IUsedPartInfo info = null;
		for (int i = 0; i < iUsedParts.size(); i++)
		{
			if (iUsedParts.get(i).getPartGuid().equals(partID))
			{
				info = iUsedParts.get(i);
				break;
			}
		}
		return info;
	}

	/**
	 * Same lookup over mUsedParts, which is set only for non-install orders.
	 */
	private MUsedPartInfo getMUsedPartByPartID(String partID)
	{
		MUsedPartInfo info = null;
		for (int i = 0; i < mUsedParts.size(); i++)
		{
			if (mUsedParts.get(i).getPartGuid().equals(partID))
			{
				info = mUsedParts.get(i);
				break;
			}
		}
		return info;
	}

	/**
	 * Quantity watcher, attached once per row view. Rows are recycled, so on each change it reads
	 * the row's current part from the holder tag instead of holding a part of its own.
	 */
	private class MyTextWatcher implements TextWatcher
	{

		EditText et;

		public MyTextWatcher(EditText editText)
		{
			et = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Blank text is ignored, so clearing the field keeps the previous quantity in the used
			// part and in the total.
			if (s.toString().trim().length() > 0)
			{
				IUsedPartInfo info = null;
				MUsedPartInfo info2 = null;
				AddMaterialsItemHolder h = (AddMaterialsItemHolder) et.getTag();
				if (orderType == OrderTypeEnum.Install)
				{
					// A row whose part is not selected finds no used part and changes nothing.
					// This also covers the setText calls made while binding unselected rows.
					info = getIUsedPartByPartID(h.getPartGuid());
					if (info != null)
					{
						info.setPartName(h.txtName.getText().toString());
						info.setPartNum(h.txtCode.getText().toString());
						int qty;
						try
						{
							qty = Integer.valueOf(h.editNum.getText().toString());
						}
						catch (Exception e)
						{
							// Non-numeric text, or text out of int range, stores quantity 1
							// without changing the field and shows a prompt.
							qty = 1;
							ToastUtil.show(MaterialsActivity.this, "请输入数字");
						}
						info.setQTY(qty);
						calculate();
					}
				}
				else
				{
					// h.getPosition() is the row's index in filterParts, set by getView. Here it
					// is used only to read the part's maximum quantity.
					PartInfo pi = filterParts.get(h.getPosition());
					info2 = getMUsedPartByPartID(h.getPartGuid());
					if (info2 != null)
					{
						info2.setPartName(h.txtName.getText().toString());
						info2.setPartNum(h.txtCode.getText().toString());
						int qty;
						try
						{
							qty = Integer.valueOf(h.editNum.getText().toString());
						}
						catch (Exception e)
						{
							e.printStackTrace();
							qty = 1;
							ToastUtil.show(MaterialsActivity.this, "请输入数字");
						}
						// A max of 0 means no cap. Example: with max 5, typing 8 sets the field to
						// 5, which re-enters this watcher and stores 5; the outer call then stores
						// 5 again.
						int max = pi.getMaxQty();
						if (max != 0 && qty > max) {
							qty = max;
							h.editNum.setText(String.valueOf(qty));
						}
						info2.setQTY(qty);
						calculate();
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	}

	/**
	 * Price watcher, attached only to the editPrice field of install rows. Like the quantity
	 * watcher, it ignores blank text, finds the used part by the holder's guid and stores 1 when
	 * the text is not a number.
	 */
	private class MyTextWatcher2 implements TextWatcher
	{

		EditText et;

		public MyTextWatcher2(EditText editText)
		{
			et = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if (s.toString().trim().length() > 0)
			{
				IUsedPartInfo info = null;
				MUsedPartInfo info2 = null;
				AddMaterialsItemHolder h = (AddMaterialsItemHolder) et.getTag();
				if (orderType == OrderTypeEnum.Install)
				{
					info = getIUsedPartByPartID(h.getPartGuid());
					if (info != null)
					{
						info.setPartName(h.txtName.getText().toString());
						info.setPartNum(h.txtCode.getText().toString());
						float price;
						try
						{
							price = Float.valueOf(h.editPrice.getText().toString());
						}
						catch (Exception e)
						{
							price = 1;
							ToastUtil.show(MaterialsActivity.this, "请输入数字");
						}
						// The total is recomputed at once, so the limit and percentage alerts can
						// appear while the user types.
						info.setPrice(price);
						calculate();
					}
				}
				else
				{
					info2 = getMUsedPartByPartID(h.getPartGuid());
					if (info2 != null)
					{
						info2.setPartName(h.txtName.getText().toString());
						info2.setPartNum(h.txtCode.getText().toString());
						float price;
						try
						{
							price = Float.valueOf(h.txtPrice.getText().toString());
						}
						catch (Exception e)
						{
							price = 1;
							ToastUtil.show(MaterialsActivity.this, "请输入数字");
						}
						info2.setPrice(price);
						calculate();
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	}

	/**
	 * Remark watcher for install rows. Unlike the other two it also stores empty text, so a
	 * cleared remark is kept.
	 */
	private class MyTextWatcher3 implements TextWatcher
	{

		EditText et;

		public MyTextWatcher3(EditText editText)
		{
			et = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String str = s.toString();

			if (orderType == OrderTypeEnum.Install)
			{
				IUsedPartInfo info = null;
				AddMaterialsItemHolder h = (AddMaterialsItemHolder) et.getTag();
				info = getIUsedPartByPartID(h.getPartGuid());
				if (info != null)
				{
					info.setPartName(h.txtName.getText().toString());
					info.setPartNum(h.txtCode.getText().toString());
					info.setRemark(str);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	/**
	 * Draws filterParts. Each row's check state, quantity and price come from the matching used
	 * part if one exists, and from defaults otherwise. It also handles the rows' plus and minus
	 * buttons.
	 */
	private class MyAdapter extends BaseAdapter implements View.OnClickListener
	{

		@Override
		public int getCount()
		{
			return filterParts == null ? 0 : filterParts.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position, not the part. Code that needs the part reads filterParts
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			AddMaterialsItemHolder h = null;
			View v = convertView;
			// A new row view is inflated and wired only once. Reused views only get rebound below,
			// which is why every listener reads the current part from the holder.
			if (v == null)
			{
				v = getLayoutInflater().inflate(R.layout.item_add_materials, parent, false);
				h = new AddMaterialsItemHolder();
				v.setTag(h);
				h.chkSelected = (CheckBox) v.findViewById(R.id.chkSelected);
				// Each interactive child carries the same holder as its tag, so any listener can
				// reach the row's state.
				h.chkSelected.setTag(h);
				h.txtCode = (TextView) v.findViewById(R.id.tv_materialNum);
				h.txtName = (TextView) v.findViewById(R.id.tv_materialName);
				h.tv_materialStock = (TextView) v.findViewById(R.id.tv_materialStock);
				h.tv_reduceMaterial = (TextView) v.findViewById(R.id.tv_reduceMaterial);
				h.tv_reduceMaterial.setOnClickListener(this);
				h.tv_addMaterial = (TextView) v.findViewById(R.id.tv_addMaterial);
				h.tv_addMaterial.setOnClickListener(this);
				h.tv_materialCode = (TextView) v.findViewById(R.id.tv_materialCode);

				// Install rows get an editable price and a remark field; other rows show a
				// read-only price. The part number text is hidden in both, but its text is still
				// copied into the used part.
				if (orderType == OrderTypeEnum.Install)
				{
					h.editPrice = (EditText) v.findViewById(R.id.editPrice);
					h.editPrice.setTag(h);
					h.editPrice.addTextChangedListener(new MyTextWatcher2(h.editPrice));
					h.editPrice.setVisibility(View.VISIBLE);
					h.editMemo = (EditText) v.findViewById(R.id.editMemo);
					h.linear_memo = (LinearLayout) v.findViewById(R.id.linear_memo);
					h.editMemo.setTag(h);
					h.editMemo.addTextChangedListener(new MyTextWatcher3(h.editMemo));

					h.txtCode.setVisibility(View.GONE);
				}
				else
				{
					h.txtPrice = (TextView) v.findViewById(R.id.tv_materialPrice);
					h.txtPrice.setVisibility(View.VISIBLE);
					h.txtCode.setVisibility(View.GONE);
				}
				h.editNum = (EditText) v.findViewById(R.id.editNum);
				h.editNum.setTag(h);
				h.editNum.addTextChangedListener(new MyTextWatcher(h.editNum));
				// Runs on user taps, and also when getView calls setChecked with a state different
				// from the current one.
				h.chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						AddMaterialsItemHolder holder = (AddMaterialsItemHolder) buttonView.getTag();
						holder.editNum.setEnabled(isChecked);
						holder.tv_reduceMaterial.setEnabled(isChecked);
						holder.tv_addMaterial.setEnabled(isChecked);
						if (orderType == OrderTypeEnum.Install)
						{
							// Blank fields get defaults first (price 0, quantity 1), so the
							// Integer and Float parsing below does not see empty text.
							if (holder.editPrice.getText().toString().trim().length() == 0)
							{
								holder.editPrice.setText("0");
							}
						}
						if (holder.editNum.getText().toString().trim().length() == 0)
						{
							holder.editNum.setText("1");
						}
						if (isChecked)
						{
							if (orderType == OrderTypeEnum.Install)
							{
								IUsedPartInfo info = getIUsedPartByPartID(holder.getPartGuid());
								// txtCode's tag holds the row position set in getView. It selects
								// the catalogue part whose price type, or unit and type name, are
								// copied.
								PartInfo pi = filterParts.get((int) holder.txtCode.getTag());
								if (info == null)
								{
									info = new IUsedPartInfo();
									// New install entries are marked with the logged-in user's id.
									info.setUserId(getApp().getUserInfo().getUserId());
									info.setId(0);
									info.setPartGuid(holder.getPartGuid());
									// New selections start with id 0, and existing ones are
									// updated in place, so the list keeps one entry per guid.
									iUsedParts.add(info);
								}
								info.setPartPriceType(pi.getPartPriceType());
								info.setPartName(holder.txtName.getText().toString());
								info.setPartNum(holder.txtCode.getText().toString());
								info.setQTY(Integer.valueOf(holder.editNum.getText().toString()));
								info.setPrice(Float.valueOf(holder.editPrice.getText().toString()));
								info.setRemark(holder.editMemo.getText().toString());
								// Rebinding install rows refreshes the price field's editability,
								// which depends on whether the part is selected.
								notifyDataSetChanged();
							}
							else
							{
								MyLog.i(MaterialsActivity.this, "buttonView.getTag():" + holder.txtCode.getTag());
								PartInfo pi = filterParts.get((int) holder.txtCode.getTag());
								MUsedPartInfo info = getMUsedPartByPartID(holder.getPartGuid());
								if (info == null)
								{
									info = new MUsedPartInfo();
									info.setId(0);
									info.setPartGuid(holder.getPartGuid());
									// The big-repair value comes from the holder, which getView
									// copies from the catalogue part.
									info.setBigrepair(holder.getBigrepair());
									mUsedParts.add(info);
								}
								info.setUnit(pi.getUnit());
								info.setPartTypeName(pi.getPartTypeName());
								info.setPartName(holder.txtName.getText().toString());
								info.setPartNum(holder.txtCode.getText().toString());
								info.setQTY(Integer.valueOf(holder.editNum.getText().toString()));
								info.setPrice(Float.valueOf(holder.txtPrice.getText().toString()));
							}
						}
						else
						{
							if (orderType == OrderTypeEnum.Install)
							{
								IUsedPartInfo info = getIUsedPartByPartID(holder.getPartGuid());
								if (info != null)
								{
									iUsedParts.remove(info);
									notifyDataSetChanged();
								}
							}
							else
							{
								MUsedPartInfo info = getMUsedPartByPartID(holder.getPartGuid());
								if (info != null)
								{
									mUsedParts.remove(info);
								}
							}
						}
						// The total and the rules are recomputed after every check change, in both
						// directions.
						calculate();
					}
				});
			}
			else
			{
				h = ((AddMaterialsItemHolder) v.getTag());
			}
			PartInfo info = filterParts.get(position);
			h.setBigrepair(info.getBigrepair());
			// The guid and position are set before any setText below, because those calls fire the
			// row's watchers, which look up the used part by this guid.
			h.setPartGuid(info.getDocGuid());
			h.setPosition(position);
			h.tv_reduceMaterial.setTag(h);
			h.tv_addMaterial.setTag(h);
			// The position is stored as an Integer tag. The checkbox listener and the price-type
			// checks below read it back.
			h.txtCode.setTag(position);
			h.txtCode.setText(info.getPartNum());
			h.txtName.setText(info.getPartName());
			h.tv_materialCode.setText("配件编码：" + info.getPartNum());
			h.tv_materialStock.setText("库存：" + String.valueOf(info.getOrgStock()) + "件");
			if (orderType == OrderTypeEnum.Install)
			{
				IUsedPartInfo ui = getIUsedPartByPartID(info.getDocGuid());
				// The remark row is shown only for parts with price type 1.
				h.linear_memo.setVisibility(filterParts.get((int)h.txtCode.getTag()).getPartPriceType() == 1 ? View.VISIBLE : View.GONE);
				if (ui != null)
				{
					h.editNum.setText(String.valueOf(ui.getQTY()));
					h.editNum.setEnabled(true);
					h.tv_reduceMaterial.setEnabled(true);
					h.tv_addMaterial.setEnabled(true);
					h.editPrice.setText(String.valueOf(ui.getPrice()));
					h.editMemo.setText(ui.getRemark());
					// A selected part's price is editable only when its price type is 1.
					// Unselected rows show the catalogue user price, disabled.
					h.editPrice.setEnabled(filterParts.get((int) h.txtCode.getTag()).getPartPriceType() == 1 ? true : false);
					// setChecked runs after the fields are filled, so if the checkbox listener
					// fires, it copies these values into the used part.
					h.chkSelected.setChecked(true);
					h.editMemo.setEnabled(true);
				}
				else
				{
					h.chkSelected.setChecked(false);
					h.editNum.setText("1");
					h.editNum.setEnabled(false);
					h.tv_reduceMaterial.setEnabled(false);
					h.tv_addMaterial.setEnabled(false);
					h.editPrice.setEnabled(false);
					h.editPrice.setText(String.valueOf(info.getUserPrice()));
					h.editMemo.setEnabled(false);
					h.editMemo.setText("");
				}
			}
			else
			{
				MUsedPartInfo mi = getMUsedPartByPartID(info.getDocGuid());
				if (mi != null)
				{
					h.editNum.setText(String.valueOf(mi.getQTY()));
					h.editNum.setEnabled(true);
					h.tv_reduceMaterial.setEnabled(true);
					h.tv_addMaterial.setEnabled(true);
					h.txtPrice.setText(String.valueOf(mi.getPrice()));
					h.chkSelected.setChecked(true);
					// In both branches, isSaved locks the row's quantity controls and checkbox;
					// the price stays visible.
					if (isSaved)
					{
						h.editNum.setEnabled(false);
						h.tv_reduceMaterial.setEnabled(false);
						h.tv_addMaterial.setEnabled(false);
						h.chkSelected.setEnabled(false);
						h.txtPrice.setVisibility(View.VISIBLE);
					}
					else
					{
						h.editNum.setEnabled(true);
						h.tv_reduceMaterial.setEnabled(true);
						h.tv_addMaterial.setEnabled(true);
						h.chkSelected.setEnabled(true);
						h.txtPrice.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					h.chkSelected.setChecked(false);
					h.editNum.setText("1");
					h.editNum.setEnabled(false);
					h.tv_reduceMaterial.setEnabled(false);
					h.tv_addMaterial.setEnabled(false);
					h.txtPrice.setText(String.valueOf(info.getUserPrice()));
					if (isSaved)
					{
						h.editNum.setEnabled(false);
						h.tv_reduceMaterial.setEnabled(false);
						h.tv_addMaterial.setEnabled(false);
						h.chkSelected.setEnabled(false);
						h.txtPrice.setVisibility(View.VISIBLE);
					}
					else
					{
						h.editNum.setEnabled(false);
						h.tv_reduceMaterial.setEnabled(false);
						h.tv_addMaterial.setEnabled(false);
						h.chkSelected.setEnabled(true);
						h.txtPrice.setVisibility(View.VISIBLE);
					}
				}
			}
			return v;
		}

		/**
		 * The minus button stops at 1, and the plus button has no bound here. The setText call
		 * fires the quantity watcher, which stores the value and, for non-install rows, caps it at
		 * the part's maximum. Non-numeric text throws, and the exception is only printed.
		 */
		@Override
		public void onClick(View v)
		{
			try {
				AddMaterialsItemHolder h = (AddMaterialsItemHolder) v.getTag();
				switch (v.getId())
				{
					case R.id.tv_reduceMaterial:
					{
						int count = Integer.valueOf(h.editNum.getText().toString());
						if (count > 1)
						{
							count--;
							h.editNum.setText(count + "");
						}
						break;
					}
					case R.id.tv_addMaterial:
						int count = Integer.valueOf(h.editNum.getText().toString());
						count++;
						h.editNum.setText(count + "");
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reports the screen to the analytics agent, paired with the call in onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
