/*
 * Collects a work order on one screen: a product found by brand and bar code, the client's name,
 * phone and remark, and a location picked from province, city, area and street spinners, then
 * posts it. The selected codes, the address bean, the brand index and the product result are kept
 * as extras on the activity's own Intent, read and written through small accessor pairs. Each
 * spinner's selection handler stores its code and requests the next level, so choosing a province
 * drives the city, area and street loads in turn. loadLocation starts that chain with saved codes
 * and raises first, so each level reselects its saved code instead of clearing it; the street
 * response lowers it again. submit validates the fields and stored codes before netSubmit sends a
 * bean built from the extras.
 */
package com.jalmezo.service.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.model.KeyValueInfo;
import com.jalmezo.service.model.createorder.AddressBean;
import com.jalmezo.service.model.createorder.ClientBean;
import com.jalmezo.service.model.createorder.CreateOrderBean;
import com.jalmezo.service.model.createorder.ProductSearchInfo;
import com.jalmezo.service.model.createorder.SelectItem;
import com.jalmezo.service.utils.CheckFormUtil;
import com.jalmezo.service.utils.ScanCodeManager;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.util.ArrayList;
import java.util.List;
 
/**
 * Handles its own clicks through onClick, which setListener registers for the brand label, scan
 * button, search button and locate icon.
 */
public class CreateOrderActivity extends MyTitleActivity implements View.OnClickListener {

	@BindView(R.id.edit_product_code) EditText editProductCode;
	@BindView(R.id.btn_searchBarCode) ImageButton btnSearchBarCode;
	@BindView(R.id.txt_brand) TextView txtBrand;
	@BindView(R.id.linear_search_resut) LinearLayout linearSearchResut;
	@BindView(R.id.imb_takeBarCode) ImageButton imbTakeBarCode;
	@BindView(R.id.txt_product_name) TextView txtProductName;
	@BindView(R.id.txt_product_type) TextView txtProductType;
	@BindView(R.id.txt_product_num) TextView txtProductNum;
	@BindView(R.id.edit_user_name) EditText editUserName;
	@BindView(R.id.edit_user_phone) EditText editUserPhone;
	@BindView(R.id.edit_address) EditText editAddress;
	@BindView(R.id.spinProvince) Spinner spinProvince;
	@BindView(R.id.spinCity) Spinner spinCity;
	@BindView(R.id.spinArea) Spinner spinArea;
	@BindView(R.id.spinRegion) Spinner spinRegion;
	@BindView(R.id.edit_user_remark) EditText editUserRemark;
	@BindView(R.id.img_load_loc) ImageView imgLoadLoc;
	
	/**
	 * Brand picker built lazily by showItemsByBrands and set back to null when a brand fetch
	 * answers, so the next show rebuilds it.
	 */
	private AlertDialog brandsDialog;
	/**
	 * Request code for the scanner launch; onActivityResulted matches on it to read the bar code.
	 */
	private static final int SCAN_BAR_CODE = 1;
	// true while the loaded location is being restored into the spinners
	private boolean first=false;
	/**
	 * Brands from the last fetch. Empty means nothing is loaded yet, which makes loadBrand fetch
	 * and loadProductInfo refuse to search; setBrand stores indexes into this list.
	 */
	List<SelectItem> brands=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_create_order);
	    
		// Views must be bound before setListener attaches listeners to them and before any
		// response writes to the spinners.
		ButterKnife.bind(this);
		
		setListener(); 
		
		// Starts the location restore, which opens the province to street chain.
		loadLocation();
	}
	
	/**
	 * The code accessors keep state in the Intent extras, so each setter replaces the previous
	 * value, and setting null makes the getter return null, which submit's checks then reject.
	 */
	private void setCityCode(String cityCode) {
		getIntent().putExtra("cityCode", cityCode);
	}

	private String getCityCode() {
		return getIntent().getStringExtra("cityCode");
	}

	private void setProvinceCode(String provinceCode) {
		getIntent().putExtra("provinceCode", provinceCode);
	}

	private String getProvinceCode() {
		return getIntent().getStringExtra("provinceCode");
	}
	
	private void setAreaCode(String areaCode) {
		getIntent().putExtra("areaCode", areaCode);
	}

	private String getAreaCode() {
		return getIntent().getStringExtra("areaCode");
	}

	private void setRegionCode(String regionCode) {
		getIntent().putExtra("regionCode", regionCode);
	}

	private String getRegionCode() {
		return getIntent().getStringExtra("regionCode");
	}
	
	/**
	 * The province, city, area, street and address handlers each read this bean, change one field
	 * and store it back. Precondition: loadLocation has stored a bean; the address watcher skips a
	 * missing one, the other handlers use it without a null check.
	 */
	private void setAddressBean(AddressBean addressBean){
		getIntent().putExtra("addressBean", addressBean);
	}
	
	/**
	 * Returns null until a bean has been stored.
	 */
	private AddressBean getAddressBean(){
		return (AddressBean)getIntent().getSerializableExtra("addressBean");
	}
	
	private void loadLocation(){
		// Runs at start-up and again from the locate icon; each call reloads the saved location
		// and restarts the whole chain.
		showProgressDialog("加载位置信息...");
		MyHttpUtils.getInstance().getLocationCodes(this, new ResponseModelListener() {
			@Override
			public void onPostResponse(Object model, String message,
					boolean isBackgroundSucceed) {
				try {
					
					AddressBean areaBean=(AddressBean)model;
					// The bean is stored before the setText below so that the address watcher,
					// which fires on that setText, finds it and copies the text in.
					setAddressBean(areaBean);
					
					// The codes are stored before loading because each level's response looks up
					// its own stored code to reselect it.
					setProvinceCode(areaBean.getProvinceCode());
					setCityCode(areaBean.getCityCode());
					setAreaCode(areaBean.getAreaCode());
					setRegionCode(areaBean.getRegionCode());

					//需要在省加载完成之后再去加载市
					loadProvince(areaBean.getProvinceCode());

					// Raised after the call so that it is in place when the province response and
					// the selection handlers that follow it run.
					first=true;
					
					editAddress.setText(areaBean.getAddress());
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					hideProgressDialog();
				}
			}
			
			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
				ToastUtil.show(CreateOrderActivity.this,errorMessage);
				hideProgressDialog();
			}
		});
	}
	
	
	private void loadProvince(final String provinceCode) {
		showProgressDialog("加载省信息...");
		RequestUrl request = new RequestUrl(this);
		request.setHttps(false);
		request.setControlName("Area");
		request.setActionName("GetProvince");
		request.setApiVersion("1.0");

		MyHttpUtils.getInstance().getProvince(this,new ResponseListListener() {

			@Override
			public void onPostResponse(int returnCode, List<?> list,
					String message, boolean isBackgroundSucceed) {

				// With a code to restore, the dialog stays open for the city load that the
				// reselection starts; without one it is closed here because nothing follows.
				if(StringUtil.isNullOrEmpty(provinceCode))
					hideProgressDialog();
				
				try {
					final List<KeyValueInfo> province = (List<KeyValueInfo>) list;

					// ArrayAdapter keeps the given list as its backing list, so the insert below
					// also puts the placeholder at index 0 of province, and the search loop's
					// indexes match spinner positions.
					final ArrayAdapter<KeyValueInfo> adapter = new ArrayAdapter<KeyValueInfo>(
							CreateOrderActivity.this,
							android.R.layout.simple_spinner_item, province);
					
					// Placeholder entry with a name only, listed first so no real province is
					// chosen by default.
					KeyValueInfo keyValue = new KeyValueInfo();
					keyValue.setName("请选择...");
					adapter.insert(keyValue, 0);
						
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinProvince.setAdapter(adapter);

					spinProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
							// Stores the chosen code in both the bean and the province extra, then
							// loads cities for it; loadCity sends nothing when the code is null.
							ArrayAdapter<KeyValueInfo> adapterProvince = (ArrayAdapter<KeyValueInfo>) spinProvince.getAdapter();
							AddressBean addressBean=getAddressBean();
							addressBean.setProvinceCode(adapterProvince.getItem(position).getCode());
							setAddressBean(addressBean);
							
							setProvinceCode(adapterProvince.getItem(position).getCode());
							// Outside a restore a new province makes the saved city, area and
							// street codes stale, so they are cleared and submit fails until they
							// are picked again; during a restore they are kept so the lower levels
							// can reselect them.
							if(!first){
								setCityCode(null);
								setAreaCode(null);
								setRegionCode(null);
							}
							loadCity(adapterProvince.getItem(position).getCode());
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					
					
					// Reselects the saved province; setSelection fires the handler above, which
					// continues the chain. With no match the placeholder stays selected.
					if (provinceCode != null) {
						for (int i = 0; i < province.size(); i++) {
							KeyValueInfo keyvalue = province.get(i);
							if (provinceCode.equals(keyvalue.getCode())) {
								spinProvince.setSelection(i);
								break;
							}
						}
					}

				} catch (Exception ex) {
					showMsg("加载省信息出错");
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
				hideProgressDialog();
				ToastUtil.showError(CreateOrderActivity.this, returnCode,errorMessage, "加载省信息出错");
			}
		});
	}
	
	
	private void loadCity(String provinceCode) {
		// 如果加载省区号不为空，则去加载所属市的信息
		if (provinceCode != null) {
			showProgressDialog("加载市信息...");
			RequestUrl request = new RequestUrl(this);
			request.setHttps(false);
			request.setControlName("Area");
			request.setActionName("GetCityByProvince");
			request.setApiVersion("1.0");
			request.put("provinceCode", provinceCode);

			MyHttpUtils.getInstance().getCity(this,request, new ResponseListListener() {

				@Override
				public void onPostResponse(int returnCode, List<?> list,
						String message, boolean isBackgroundSucceed) {

					// Closed first, before the list is used, so a bad list still leaves no dialog
					// open.
					hideProgressDialog();
					
					final List<KeyValueInfo> city = (List<KeyValueInfo>) list;
					try {
						final ArrayAdapter<KeyValueInfo> adapter = new ArrayAdapter<KeyValueInfo>(
								CreateOrderActivity.this,
								android.R.layout.simple_spinner_item, city);

						KeyValueInfo keyValue = new KeyValueInfo();
						keyValue.setName("请选择...");
						adapter.insert(keyValue, 0);
						
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						// Each response installs a fresh handler that reads this spinner's current
						// adapter.
						spinCity.setAdapter(adapter);
						spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
								// Stores the city code, clears the lower codes unless restoring,
								// updates the bean, then loads areas for that city.
								ArrayAdapter<KeyValueInfo> adapterCity = (ArrayAdapter<KeyValueInfo>) spinCity.getAdapter();							
								setCityCode(adapterCity.getItem(position).getCode());
								
								if(!first){
									setAreaCode(null);
									setRegionCode(null);
								}

								AddressBean addressBean=getAddressBean();
								addressBean.setCityCode(adapterCity.getItem(position).getCode());
								setAddressBean(addressBean);
								
								loadArea(adapterCity.getItem(position).getCode());
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
						
						// A new city list makes the old area and street lists stale, so both are
						// emptied; clear also empties the list each adapter wraps.
						ArrayAdapter<KeyValueInfo> adapterArea=(ArrayAdapter<KeyValueInfo>)spinArea.getAdapter();
						if(adapterArea!=null){
							adapterArea.clear(); 
							adapterArea.notifyDataSetChanged();
						}
						
						ArrayAdapter<KeyValueInfo> adapterRegion=(ArrayAdapter<KeyValueInfo>)spinRegion.getAdapter();
						if(adapterRegion!=null){
							adapterRegion.clear(); 
							adapterRegion.notifyDataSetChanged();
						}
						
						// During a restore this is the code from loadLocation; otherwise the
						// province handler has cleared it and the loop is skipped.
						if (getCityCode() != null) {
							for (int i = 0; i < city.size(); i++) {
								KeyValueInfo keyvalue = city.get(i);
								if (getCityCode().equals(keyvalue.getCode())) {
									spinCity.setSelection(i);
									break;
								}
							}
						}
						
					} catch (Exception ex) {
						showMsg("加载市信息出错");
					}

				}

				@Override
				public void onPostFailure(int returnCode, String errorMessage) {
					hideProgressDialog();
					ToastUtil.showError(CreateOrderActivity.this, returnCode,errorMessage, "加载市信息出错");
					
					// After a failed city load the spinner keeps its previous adapter, and this
					// handler only loads areas for a selection, without storing codes or touching
					// the bean.
					spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							ArrayAdapter<KeyValueInfo> adapterCity = (ArrayAdapter<KeyValueInfo>) spinCity.getAdapter();							
							loadArea(adapterCity.getItem(position).getCode());
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					
					// Lower lists are emptied here too, so they never show entries for a city that
					// no longer matches.
					ArrayAdapter<KeyValueInfo> adapterArea=(ArrayAdapter<KeyValueInfo>)spinArea.getAdapter();
					if(adapterArea!=null){
						adapterArea.clear(); 
						adapterArea.notifyDataSetChanged();
					}
					
					ArrayAdapter<KeyValueInfo> adapterRegion=(ArrayAdapter<KeyValueInfo>)spinRegion.getAdapter();
					if(adapterRegion!=null){
						adapterRegion.clear(); 
						adapterRegion.notifyDataSetChanged();
					}
				}
			});
		}
	}

	private void loadArea(String cityCode) {
		// 如果加载市的区号不为空，则去加载所属县或区的信息
		if (cityCode != null) {
			showProgressDialog("加载县/区信息...");
			RequestUrl request = new RequestUrl(this);
			request.setHttps(false);
			request.setControlName("Area");
			request.setActionName("GetAreaByCity");
			request.setApiVersion("1.0");
			request.put("cityCode", cityCode);

			MyHttpUtils.getInstance().getArea(this,request,
					new ResponseListListener() {
						@Override
						public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {

							hideProgressDialog();
							
							final List<KeyValueInfo> area = (List<KeyValueInfo>) list;
							try {
								
								final ArrayAdapter<KeyValueInfo> adapter = new ArrayAdapter<KeyValueInfo>(
										CreateOrderActivity.this,
										android.R.layout.simple_spinner_item, area);
								
								KeyValueInfo keyValue = new KeyValueInfo();
								keyValue.setName("请选择...");
								adapter.insert(keyValue, 0);
		
								adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
								spinArea.setAdapter(adapter);
		
								spinArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
										ArrayAdapter<KeyValueInfo> adapterProvince = (ArrayAdapter<KeyValueInfo>) spinProvince.getAdapter();
										String provinceCode = adapterProvince.getItem(spinProvince.getSelectedItemPosition()).getCode();
		
										ArrayAdapter<KeyValueInfo> adapterCity = (ArrayAdapter<KeyValueInfo>) spinCity.getAdapter();
										String cityCode = adapterCity.getItem(spinCity.getSelectedItemPosition()).getCode();
		
										ArrayAdapter<KeyValueInfo> adapterArea = (ArrayAdapter<KeyValueInfo>) spinArea.getAdapter();
										String areaCode = adapterArea.getItem(position).getCode();
										
										// Stores the area code in the extra and the bean, clears
										// the saved street code unless restoring, then loads
										// streets with the three stored codes.
										setAreaCode(adapterArea.getItem(position).getCode());
										if(!first){
											setRegionCode(null);
										}
										
										AddressBean addressBean=getAddressBean();										
										addressBean.setAreaCode(adapterArea.getItem(position).getCode());
										setAddressBean(addressBean);
										
										loadRegion(getProvinceCode(),getCityCode(),getAreaCode());
									}
		
									@Override
									public void onNothingSelected(AdapterView<?> parent) {
		
									}
								});
								
								// A new area list makes the street list stale.
								ArrayAdapter<KeyValueInfo> adapterRegion=(ArrayAdapter<KeyValueInfo>)spinRegion.getAdapter();
								if(adapterRegion!=null){
									adapterRegion.clear(); 
									adapterRegion.notifyDataSetChanged();
								}
								
								// Reselects the saved area the same way the city and province
								// levels do; a match continues the chain into loadRegion.
								if (getAreaCode() != null) {
									for (int i = 0; i < area.size(); i++) {
										KeyValueInfo keyvalue = area.get(i);
										if (getAreaCode().equals(keyvalue.getCode())) {
											spinArea.setSelection(i);
											break;
										}
									}
								}
								
							} catch (Exception ex) {
								showMsg("加载县/区信息出错");
							}

						}

						@Override
						public void onPostFailure(int returnCode,
								String errorMessage) {
							hideProgressDialog();
							ToastUtil.showError(CreateOrderActivity.this, returnCode,errorMessage, "加载县/区信息出错");
							
							// After a failed area load, this handler takes all three codes from
							// the spinners' current items and loads streets without storing
							// anything.
							spinArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
									ArrayAdapter<KeyValueInfo> adapterProvince = (ArrayAdapter<KeyValueInfo>) spinProvince.getAdapter();
									String provinceCode = adapterProvince.getItem(spinProvince.getSelectedItemPosition()).getCode();
	
									ArrayAdapter<KeyValueInfo> adapterCity = (ArrayAdapter<KeyValueInfo>) spinCity.getAdapter();
									String cityCode = adapterCity.getItem(spinCity.getSelectedItemPosition()).getCode();
	
									ArrayAdapter<KeyValueInfo> adapterArea = (ArrayAdapter<KeyValueInfo>) spinArea.getAdapter();
									String areaCode = adapterArea.getItem(position).getCode();
									
									loadRegion(provinceCode,cityCode,areaCode);
								}
	
								@Override
								public void onNothingSelected(AdapterView<?> parent) {
	
								}
							});
							
							ArrayAdapter<KeyValueInfo> adapterRegion=(ArrayAdapter<KeyValueInfo>)spinRegion.getAdapter();
							if(adapterRegion!=null){
								adapterRegion.clear(); 
								adapterRegion.notifyDataSetChanged();
							}
						}
					});
		}
	}	

	private void loadRegion(String provinceCode,String cityCode,String areaCode) {
		// Without an area code no request is sent and the street spinner keeps what it had.
		if (areaCode != null) {
			showProgressDialog("加载街道信息...");
			RequestUrl request = new RequestUrl(this);
			request.setHttps(false);
			request.setControlName("Area");
			request.setActionName("GetRegion");
			request.setApiVersion("1.0");
			request.put("provinceCode", provinceCode);
			request.put("cityCode", cityCode);
			request.put("areaCode", areaCode);

			MyHttpUtils.getInstance().getRegion(this,request,new ResponseListListener() {

				@Override
				public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {

					hideProgressDialog();
					
					final List<KeyValueInfo> region = (List<KeyValueInfo>) list;
					try {
						
						final ArrayAdapter<KeyValueInfo> adapter = new ArrayAdapter<KeyValueInfo>(
								CreateOrderActivity.this,
								android.R.layout.simple_spinner_item, region);
						
						// The placeholder is only added to a non-empty list; an empty response
						// leaves the spinner with no items, so no street can be selected and the
						// street code stays as the area handler left it.
						if (region.size() > 0) {
							KeyValueInfo keyValue = new KeyValueInfo();
							keyValue.setName("请选择...");
							adapter.insert(keyValue, 0);
						}
						
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						spinRegion.setAdapter(adapter);
						spinRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
								// Uses the adapter captured above, the one set on the spinner, to
								// store the street code in the extra and the bean.
								setRegionCode(adapter.getItem(position).getCode());
								
								AddressBean addressBean=getAddressBean();				
								addressBean.setRegionCode(adapter.getItem(position).getCode());
								setAddressBean(addressBean);
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
								
							}
						});
						
						
						if (getRegionCode() != null) {
							for (int i = 0; i < region.size(); i++) {
								KeyValueInfo keyvalue = region.get(i);
								if (getRegionCode().equals(keyvalue.getCode())) {
									spinRegion.setSelection(i);
									break;
								}
							}
						}
						
						// The street level ends the chain, so later user picks clear the lower
						// codes again. first is lowered only here, on a street response that gets
						// this far.
						if(first){
							first=false;
						}
					} catch (Exception ex) {
						showMsg("加载街道信息出错");
					}
				}

				@Override
				public void onPostFailure(int returnCode, String errorMessage) {
					hideProgressDialog();
					ToastUtil.showError(CreateOrderActivity.this, returnCode, errorMessage,"加载街道信息出错");
				}
			});
		}
	}

	
	private void initTestData(){
		editProductCode.setText("141100300510112080381013");
	}

	private void setListener(){
		txtBrand.setOnClickListener(this);
		imbTakeBarCode.setOnClickListener(this);
		btnSearchBarCode.setOnClickListener(this);
		imgLoadLoc.setOnClickListener(this);
		
		editProductCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the bar code makes the last search stale: the panel hides, the
				// stored product becomes an empty ProductSearchInfo, and the cleared name, type
				// and spec texts make submit's product checks fail until a new search succeeds.
				linearSearchResut.setVisibility(View.GONE);
				setProductInfo(new ProductSearchInfo());
				txtProductName.setText("");
				txtProductType.setText("");
				txtProductNum.setText("");
			}
		});
		
		editAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the bean's address equal to the text on every edit, because
				// getCreateOrderBean reads the address from the bean, not from the field.
				AddressBean bean=getAddressBean();
				if(bean==null){
					return;
				}
				bean.setAddress(s.toString());
				setAddressBean(bean);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The superclass gets the click first, then the ids below are matched.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.txt_brand:
			loadBrand();
			break;
		case R.id.btn_searchBarCode:
			loadProductInfo();
			break;
		case R.id.img_load_loc:
			loadLocation();
			break;
		case R.id.imb_takeBarCode:
			
			// Opens the scanner activity chosen by ScanCodeManager; the result comes back to
			// onActivityResulted under SCAN_BAR_CODE.
			Intent intent = new Intent(CreateOrderActivity.this,ScanCodeManager.getScanCodeClazz());
			startActivityAnimate(intent, SCAN_BAR_CODE);
		}
	}

	private void loadProductInfo() {
		
		// A search needs a loaded brand list and a stored index; the index reads -1 until a brand
		// is picked.
		if(brands.size()==0 || getBrandPos()<0){
			ToastUtil.show(CreateOrderActivity.this, "请先选择产品品牌");
		}else{
			// Example: with three brands and index 1 stored, the second brand's guid is sent with
			// the typed code.
			String docGuid=brands.get(getBrandPos()).getDocGuid();
			String barCode=editProductCode.getText().toString();
			
			// An empty guid and an empty code each stop the search with their own message; only
			// when both are present is the request sent.
			if (docGuid.length() == 0) {
				ToastUtil.show(CreateOrderActivity.this, "请先选择产品品牌");
			} else if(barCode.length()==0) {
				ToastUtil.show(CreateOrderActivity.this, "请扫或输入产品条码");
			} else {
				loadBrandByNet(docGuid,barCode);
			}
		}
	}

	/**
	 * Requests the product that matches the bar code within the given brand guid.
	 */
	private void loadBrandByNet(final String docGuid, String barCode) {
		showProgressDialog("正在加载品牌...");
		
		RequestUrl request = new RequestUrl(this);
		request.setHttps(false);
		request.setControlName("Product");
		request.setActionName("GetProductByBarCode");
		request.setApiVersion("1.0");
		request.put("barCode", barCode);
		request.put("brandGuid", docGuid);
		
		MyHttpUtils.getInstance().searchBarCode(this, request, new ResponseModelListener() {
			@Override
			public void onPostResponse(Object model, String message,boolean isBackgroundSucceed) {
				try{
					ProductSearchInfo searchInfo=(ProductSearchInfo)model;	
					
					// The product is stored before the texts are filled, so the order bean carries
					// the same result the screen shows.
					setProductInfo(searchInfo);
					
					txtProductName.setText(searchInfo.getName());
					txtProductType.setText(searchInfo.getProductType());
					txtProductNum.setText(searchInfo.getSpec());
					
					// A non-empty message from the server is shown as an alert, and the result is
					// still displayed.
					if(message!=null && message.length()>0){
						showAlert(message);
					}
					
					linearSearchResut.setVisibility(View.VISIBLE);
				}catch(Exception e){
					// A null model or one of another type lands here; finally still closes the
					// dialog.
					ToastUtil.show(CreateOrderActivity.this,"查询商品出错");
				}finally{
					hideProgressDialog();
				}
			}
			
			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
				ToastUtil.show(CreateOrderActivity.this,errorMessage);
				hideProgressDialog();
			}
		});
	}

	/**
	 * Stores a position in brands; getStrItems keeps list order, so a dialog position and a list
	 * index agree.
	 */
	private void setBrand(int pos){
		getIntent().putExtra("brandPos", pos);
	}
	
	private int getBrandPos(){
		return getIntent().getIntExtra("brandPos", -1);
	}
	
	private void setProductInfo(ProductSearchInfo searchInfo){
		getIntent().putExtra("productInfo", searchInfo);
	}
	
	/**
	 * Null until a search or a bar code edit stores one.
	 */
	private ProductSearchInfo getProductInfo(){
		return (ProductSearchInfo)getIntent().getSerializableExtra("productInfo");
	}

	private void loadBrand() {
		// Brands are fetched only while the cache is empty; later clicks reuse the cached list.
		if (brands.size() != 0) {
			showItemsByBrands();
		} else {
			progressDialog.show();

			MyHttpUtils.getInstance().getBrands(this, new ResponseListListener() {
						@Override
						public void onPostResponse(int returnCode, List<?> list,
								String message, boolean isBackgroundSucceed) {
							// The response list replaces the cache; an empty list leaves brands
							// empty, so the next click fetches again.
							brands = (List<SelectItem>) list;

							brandsDialog = null;
							showItemsByBrands();

							progressDialog.dismiss();
						}

						@Override
						public void onPostFailure(int returnCode,
								String errorMessage) {
							ToastUtil.show(CreateOrderActivity.this,errorMessage);
							progressDialog.dismiss();
						}
					});
		}
	}

	private void showItemsByBrands(){
		final String[] strItems = getStrItems(brands);
		
		// The dialog is built once per fetch, so its items come from the brands list as it stood
		// when that fetch answered.
		if(brandsDialog==null){
			brandsDialog= new AlertDialog.Builder(CreateOrderActivity.this)
			.setItems(strItems,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							
							// Stores the picked index before the label is changed.
							setBrand(which);
							
							String brand=txtBrand.getText().toString();
							
							txtBrand.setText(strItems[which]);
							
							// Switching from one brand to a different one clears the shown product
							// and hides the panel; the first pick, with an empty label, or picking
							// the same brand again clears nothing.
							if(brand!=null && brand.length()>0 && !brand.equals(strItems[which])){
								txtProductName.setText("");
								txtProductType.setText("");
								txtProductNum.setText("");
								linearSearchResut.setVisibility(View.GONE);
							}
						}}).create();
		}
		
		brandsDialog.show();
	}
	
	/**
	 * Returns null for a null or empty list, otherwise the names in list order.
	 */
	private String[] getStrItems(List<SelectItem> items){
		String[] strItems = null;
		if (items != null && items.size() != 0) {
			strItems = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				SelectItem item = items.get(i);
				strItems[i] = item.getName();
			}
		}
		
		return strItems;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The submit action is offered only in online mode; its id Menu.FIRST is what
		// onOptionsItemSelected matches.
		if(XMLUtils.isOnlineMode(this)){
			MenuItem item = menu.add(Menu.NONE,Menu.FIRST, Menu.NONE, "提交");
			MenuItemCompat.setShowAsAction(item,MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			submit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	private String getProductInfoHint(){
		return "产品信息不能为空";
	}
	
	
	private void submit() {
		CheckFormUtil util=new CheckFormUtil();
		// All product fields share one hint, and the location is checked through the stored codes
		// rather than the spinner views.
		util.addFormElement(txtBrand.getText().toString(), getProductInfoHint())
		.addFormElement(editProductCode.getText().toString(), getProductInfoHint())
		.addFormElement(txtProductName.getText().toString(), getProductInfoHint())
		.addFormElement(txtProductType.getText().toString(), getProductInfoHint())
		.addFormElement(txtProductNum.getText().toString(), getProductInfoHint())
		.addFormElement(editUserPhone.getText().toString(),"用户电话不能为空")
		.addFormElement(editUserName.getText().toString(),"用户姓名不能为空")
		.addFormElement(getProvinceCode(),"请选择省")
		.addFormElement(getCityCode(),"请选择市")
		.addFormElement(getAreaCode(),"请选择县/区")
		.addFormElement(getRegionCode(),"请选择街道")
		.addFormElement(editAddress.getText().toString(),"请填写地址");	
		
		// When a check fails the util's message is shown and nothing is sent.
		if(!util.isPassCheck()){
			ToastUtil.show(CreateOrderActivity.this, util.getErrMessage());
		}else{	
			netSubmit();
		}
	}
	
	
	private void netSubmit(){
		showProgressDialog("正在创建工单...");
		CreateOrderBean createOrderBean=getCreateOrderBean();

		// On success the server's message is shown and the activity finishes; on failure it stays
		// open with the form intact for another try.
		MyHttpUtils.getInstance().postCreateOrder(CreateOrderActivity.this,createOrderBean,new ResponseMessageListener() {
			@Override
			public void onPostResponse(int returnCode,String message, boolean isBackgroundSucceed) {
				ToastUtil.show(CreateOrderActivity.this,message);
				hideProgressDialog();
				CreateOrderActivity.this.finish();
			}
			
			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
				ToastUtil.show(CreateOrderActivity.this,errorMessage);
				hideProgressDialog();
			}
		});
	}
	
	
	private CreateOrderBean getCreateOrderBean() {
		// The address comes from the bean in the extras, which the selection handlers and the
		// address watcher keep current; the product is the last stored search result.
		AddressBean addressBean= getAddressBean();
		ClientBean clientBean = getClientBean();
		ProductSearchInfo productInfo = getProductInfo();

		CreateOrderBean submitBean=new CreateOrderBean();
		submitBean.setAddressBean(addressBean);
		submitBean.setClientBean(clientBean);
		submitBean.setProductBean(productInfo);
		
		return submitBean;
	}

	private ClientBean getClientBean() {
		ClientBean clientData = new ClientBean();
		clientData.setName(editUserName.getText().toString());
		clientData.setPhone(editUserPhone.getText().toString());
		clientData.setRemark(editUserRemark.getText().toString());
		return clientData;
	}
	

	@Override
	protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
		super.onActivityResulted(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SCAN_BAR_CODE:
				// A successful result that carries no data reopens the scanner.
				if(data==null){
					Intent intent = new Intent(CreateOrderActivity.this,ScanCodeManager.getScanCodeClazz());
					startActivityAnimate(intent, SCAN_BAR_CODE);
				}else{
					
					// Setting the text fires the bar code watcher first, clearing any earlier
					// result; the simulated click then runs the normal search, which still needs a
					// brand to be picked.
					String tmpBarCode=data.getExtras().getString("BarCode");
					
					editProductCode.setText(tmpBarCode);
					
					btnSearchBarCode.performClick();
				}
				break;
			}
		}
	}

}
