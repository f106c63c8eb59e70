/*
 * Lets the user tick the brands that belong to one product type, from a list fetched from the
 * server and shown as a two-column grid of checkboxes, and stores the ticks as one
 * RepairAccreditType row with a Brand row per ticked brand in the local business database, or
 * deletes that row and its brands. loadData appends the fetched brands to listBean and pre-ticks
 * any already saved for the record being edited. BrandAdapter keeps checkedArray and
 * isCheckedCount in step with the checkboxes. Save (menu) and delete (next button) both run
 * MyAsyncTask, whose returned task code picks the toast and whether the screen closes.
 */
package com.jalmezo.service.activity.register;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalmezo.service.model.ProductTypeBrandBean;
import com.jalmezo.service.model.db.Brand;
import com.jalmezo.service.model.db.RepairAccreditType;
import com.jalmezo.service.utils.DBUtil;
import com.jalmezo.service.utils.PixelUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

/**
 * 服务认证品牌选择
 * 
 */
public class ServerBrandActivity extends CapabilityInstallActivity {
	private BrandAdapter adapter = null;

	public static final String P_ID = "ID";
	public static final String P_ISEDIT = "IsEdit";
	public static final String P_PRODUCT_TYPE_ID = "ProductTypeID";
	public static final String P_PRODUCT_TYPE_NAME = "ProductTypeName";

	private int Id;
	private boolean isEdit;
	private String productTypeGuid;
	private String productTypeName;
	private RepairAccreditType accreditTypeModel;
	private Menu menu = null;

	private int isCheckedCount = 0;
	// Checked state per position in listBean, kept by onCheckedChanged.
	private SparseBooleanArray checkedArray = new SparseBooleanArray();

	private List<ProductTypeBrandBean> listBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so any override the base class calls during it
		// already sees them; a missing ID gives -1.
		Id = getIntent().getIntExtra(P_ID, -1);
		productTypeGuid = getIntent().getStringExtra(P_PRODUCT_TYPE_ID);
		productTypeName = getIntent().getStringExtra(P_PRODUCT_TYPE_NAME);
		isEdit = getIntent().getBooleanExtra(P_ISEDIT, false);

		super.onCreate(savedInstanceState);

		int pd = PixelUtil.dpTopxForInt(this, 8);
		getListView().setPadding(pd, pd, pd, pd);
		// The next button exists only in edit mode, where it is relabelled as delete.
		getBtnNext().setVisibility(isEdit ? View.VISIBLE : View.GONE);
		getBtnNext().setText("删除");

		if (isEdit) {
			// Only in edit mode is the stored record loaded by Id; otherwise accreditTypeModel
			// stays null, which savaData takes as "insert a new record".
			accreditTypeModel = RepairAccreditType.single(getApp().getBusinessDb(), Id);
		}
	}

	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		return layoutManager;
	}

	@Override
	protected boolean isEnableItemDecoration() {
		return false;
	}

	@Override
	protected MyRecyclerViewAdapter getAdapter() {
		// Both are created lazily because the base class may ask for the adapter before anything
		// else has run, and onCreateOptionsMenu reads listBean.size().
		if (listBean == null) {
			listBean = new ArrayList<ProductTypeBrandBean>();
		}

		if (adapter == null) {
			adapter = new BrandAdapter();
		}
		return adapter;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// Save (item id 1) starts disabled while no brands are loaded; loadData enables it once
		// some arrive.
		menu.add(android.view.Menu.NONE, 1, 0, "保存").setTitle("保存").setEnabled(listBean.size() > 0);
		MenuItemCompat.setShowAsAction(menu.findItem(1), 2);
		return true;
	}

	@Override
	protected void onMenuFirstClicked() {
		// isCheckedCount is the number of ticked positions, so zero means nothing would be saved.
		if (isCheckedCount == 0) {
			showMsg("请选择品牌");
			return;
		}
		new MyAsyncTask().execute(TASK_TYPE_SAVE);
	}

	/**
	 * Runs on the background thread. When editing, all old Brand rows are deleted first so the
	 * stored set ends up equal to the current ticks; e.g. saved A,B, user unticks B and ticks C: A
	 * and B are deleted, then A and C are saved.
	 */
	private void savaData() {
		boolean isInsert = false;
		if (accreditTypeModel == null) {
			accreditTypeModel = new RepairAccreditType();
			isInsert = true;
		} else {
			List<Brand> listBrand = accreditTypeModel.getBrands().getList();
			for (Brand brand : listBrand) {
				getApp().getBusinessDb().delete(brand);
			}
		}
		accreditTypeModel.setProductTypeGuid(productTypeGuid);
		accreditTypeModel.setProductTypeName(productTypeName);
		if (isInsert) {
			getApp().getBusinessDb().save(accreditTypeModel);
			// The new row's id is read back so the Brand rows saved below point at it.
			int systemID = DBUtil.Last_insert_rowid(getApp().getBusinessDb());
			accreditTypeModel.setId(systemID);
		} else {
			getApp().getBusinessDb().update(accreditTypeModel);
		}

		// Each position's checked state is read from checkedArray, in the same order as
		// listBean.
		int s = listBean.size();
		for (int i = 0; i < s; i++) {
			if (checkedArray.get(i)) {
				ProductTypeBrandBean bean = listBean.get(i);
				Brand brandModel = new Brand();
				brandModel.setAccreditType(accreditTypeModel);
				brandModel.setBrandGuid(bean.getBrandGuid());
				brandModel.setBrandName(bean.getBrandName());
				getApp().getBusinessDb().save(brandModel);
			}
		}
	}

	/**
	 * doInBackground returns one of these codes on success and -1 on an exception or unknown code,
	 * which onPostExecute reports as failure.
	 */
	private final int TASK_TYPE_SAVE = 0;
	private final int TASK_TYPE_DELETE = 1;

	@Override
	protected void onBtnNextClicked() {
		new MyAsyncTask().execute(TASK_TYPE_DELETE);
	}

	private class MyAsyncTask extends AsyncTask<Integer, Integer, Integer> {
		private ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (dialog == null) {
				dialog = new ProgressDialog(ServerBrandActivity.this);
				dialog.setMessage("正在保存...");
				dialog.setCancelable(false);
			}
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				switch (params[0]) {
				case TASK_TYPE_SAVE:
					savaData();
					return TASK_TYPE_SAVE;
				case TASK_TYPE_DELETE:
					// With no loaded record there is nothing to remove, and the task still returns
					// TASK_TYPE_DELETE.
					if (accreditTypeModel != null) {
						List<Brand> listBrand = accreditTypeModel.getBrands().getList();
						for (Brand brand : listBrand) {
							getApp().getBusinessDb().delete(brand);
						}
						getApp().getBusinessDb().delete(accreditTypeModel);
					}
					return TASK_TYPE_DELETE;
				default:
					break;
				}
			} catch (Exception e) {
			}
			// Reached only when an exception was caught or the task code matched no case.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer taskType) {
			super.onPostExecute(taskType);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Both success codes close the screen with RESULT_OK; -1 keeps it open so the user can
			// retry.
			switch (taskType) {
			case TASK_TYPE_SAVE:
				ToastUtil.show(ServerBrandActivity.this, "保存成功");
				setResult(RESULT_OK);
				finishAnimate();
				break;
			case TASK_TYPE_DELETE:
				ToastUtil.show(ServerBrandActivity.this, "删除成功");
				setResult(RESULT_OK);
				finishAnimate();
				break;

			default:
				ToastUtil.show(ServerBrandActivity.this, "操作失败");
				break;
			}
		}
	}

	@Override
	protected void loadData() {
		showProgressDialog("加载品牌...");
		RequestUrl request = new RequestUrl(this);
		request.setHttps(false);
		request.setControlName("Product");
		request.setActionName("getBrandByProductType");
		request.setApiVersion("1.0");
		request.put("productType", productTypeGuid);
		MyHttpUtils.getInstance().getBrand(ServerBrandActivity.this, request, new ResponseListListener() {

			@Override
			public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
				hideProgressDialog();
				try {
					// Only the newly appended entries are scanned, and their indices in listBean
					// are the keys used in checkedArray; e.g. an empty list receiving 5 brands
					// scans positions 0 to 4.
					int start = listBean.size();
					listBean.addAll((List<ProductTypeBrandBean>) list);
					// Brands already saved for this record are pre-ticked, bound or not.
					if (accreditTypeModel != null) {
						List<Brand> listBrand = accreditTypeModel.getBrands().getList();
						for (int i = start; i < listBean.size(); i++) {
							for (Brand b : listBrand) {
								// The !checkedArray.get(i) test keeps isCheckedCount from counting
								// one position twice when two saved Brand rows share a brand guid.
								if (listBean.get(i).getBrandGuid().equals(b.getBrandGuid()) && !checkedArray.get(i)) {
									checkedArray.put(i, true);
									isCheckedCount++;
								}
							}
						}
					}
					getAdapter().notifyDataSetChanged();
					// the menu may be created after the brands arrive; it then enables Save itself
					if (menu != null && listBean.size() > 0) {
						menu.findItem(1).setEnabled(true);
					}
				} catch (Exception e) {
					showMsg("加载品牌出错");
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
				hideProgressDialog();
				ToastUtil.showError(ServerBrandActivity.this, returnCode, errorMessage, "加载品牌出错");
			}
		});
	}

	/**
	 * Each grid cell is a bare CheckBox, with no inflated layout.
	 */
	private class BrandAdapter extends MyRecyclerViewAdapter implements CompoundButton.OnCheckedChangeListener {

		@Override
		public int getListSize() {
			return listBean.size();
		}

		@Override
		public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
			CheckBox view = new CheckBox(parent.getContext());
			view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
					RecyclerView.LayoutParams.WRAP_CONTENT));
			view.setChecked(false);
			return new ItemViewHolder(view);
		}

		@Override
		protected void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
			if (itemHolder instanceof ItemViewHolder) {
				ItemViewHolder holder = (ItemViewHolder) itemHolder;

				ProductTypeBrandBean bean = listBean.get(position);

				// The tag must be set before setChecked: setChecked can fire onCheckedChanged,
				// which reads the tag to find the position.
				holder.checkBox.setTag(position);
				holder.checkBox.setChecked(checkedArray.get(position));
				try {
					holder.checkBox.setText(bean.getBrandName());
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
			int position = (Integer) checkBox.getTag();
			// Rebinding calls setChecked with the stored value, so this early return keeps
			// isCheckedCount from drifting when views are recycled.
			if (checkedArray.get(position) == isChecked) {
				return;
			}
			checkedArray.put(position, isChecked);
			if (isChecked) {
				isCheckedCount++;
			} else {
				isCheckedCount--;
			}
		}

		private class ItemViewHolder extends RecyclerView.ViewHolder {

			public CheckBox checkBox;

			/**
			 * 初始化
			 * 
			 * @param itemView
			 */
			public ItemViewHolder(View itemView) {
				super(itemView);
				checkBox = (CheckBox) itemView;
				// The listener is attached once per holder; the tag set on each bind tells it
				// which position changed.
				checkBox.setOnCheckedChangeListener(BrandAdapter.this);
			}
		}
	}

}
