/*
 * Lists the brands for one product type and either returns the tapped brand or moves on to that
 * brand's products. The product type ID and name, the order type and a choose-brand flag come from
 * the intent. Brands are fetched from the server in online mode or read from the local base
 * database otherwise, and both paths fill listProductType through bindListView. In choose-brand
 * mode a tap returns the brand bean under BrandBean. Otherwise BrandProductActivity is started
 * with request code 1, and its OK result is passed straight back to this activity's caller.
 */
package com.jalmezo.service.activity.orderfinish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.ProductTypeBrandBean;
import com.jalmezo.service.model.orderfinish.ProductBigTypeHolder;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends MyTitleActivity{
	public static final String P_PRODUCT_TYPE_ID="ProductTypeID";
	public static final String P_PRODUCT_TYPE_NAME="ProductTypeName";
	public static final String P_ORDER_TYPE="OrderType";
	public static final String P_CHOOSE_BRAND="choosebrand";
	@BindView(R.id.lstView)
	ListView lstView;
	/**
	 * Backing list for the adapter; it is created once and refilled in place, so the adapter
	 * always reads the same list object.
	 */
	List<ProductTypeBrandBean> listProductType;
	MyAdatper adapter;
	private String productTypeID;
	private String productTypeName;
	private OrderTypeEnum orderType;
	boolean isChooseBrand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		ButterKnife.bind(this);
		// Defaults to false, so a caller that omits the flag gets the path that moves on to the
		// brand's products.
		isChooseBrand=getIntent().getBooleanExtra(P_CHOOSE_BRAND, false);
		listProductType=new ArrayList<ProductTypeBrandBean>();
		productTypeID=getIntent().getStringExtra(P_PRODUCT_TYPE_ID);
		productTypeName=getIntent().getStringExtra(P_PRODUCT_TYPE_NAME);
		// Falls back to Install; the order type is only passed on to BrandProductActivity.
		orderType=OrderTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_TYPE,OrderTypeEnum.Install.getValue()));
		setTitleBarTitleText(productTypeName);
		adapter=new MyAdatper(this);
		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProductTypeBrandBean bean=listProductType.get(position);
				if(isChooseBrand){//如果是选择品牌,就直接返回选择的品牌
					Bundle bundle=new Bundle();
					bundle.putSerializable("BrandBean", bean);
					Intent intent=new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK,intent);
					finishAnimate();
				}else{
					Intent intent=new Intent(BrandActivity.this,BrandProductActivity.class);
					intent.putExtra("BrandID", bean.getBrandGuid());
					intent.putExtra("BrandName", bean.getBrandName());
					intent.putExtra("ProductTypeID", productTypeID);
					intent.putExtra("ProductTypeName", productTypeName);
					intent.putExtra("OrderType", orderType.getValue());
					// Request code 1 is the one onActivityResulted checks before forwarding the
					// result.
					startActivityAnimate(intent, 1);
				}
			}
		});
		loadBrandByProductType(productTypeID);
	}

	private void loadBrandByProductType(String productTypeGuid) {
		// Offline mode reads the brands synchronously from the local database and shows no
		// progress dialog.
		if(XMLUtils.isOnlineMode(this))
		{
			showProgressDialog("加载品牌...");
			RequestUrl request=new RequestUrl(this);
			request.setHttps(false);
			request.setControlName("Product");
			request.setActionName("getBrandByProductType");
			request.setApiVersion("1.0");
			request.put("productType", productTypeGuid);//产品类型ID
			MyHttpUtils.getInstance().getBrand(this, request, new ResponseListListener() {
				
				@Override
				public void onPostResponse(int code, List<?> result, String responseString, boolean bgSucceed) {
					hideProgressDialog();
					// The cast is unchecked. A null result makes addAll in bindListView throw, and
					// the catch below turns that into a message.
					List<ProductTypeBrandBean> listBean=(List<ProductTypeBrandBean>)result;
					try{
						bindListView(listBean);
					}catch(Exception ex)
					{
						showMsg("加载品牌出错");
					}
				}
				
				@Override
				public void onPostFailure(int code, String reason) {
					hideProgressDialog();
					ToastUtil.showError(BrandActivity.this, code, reason, "加载品牌出错");
				}
			});
		}else{
			List<ProductTypeBrandBean> listBean=ProductTypeBrandBean.all(getApp().getBaseDb(), productTypeGuid);
			bindListView(listBean);
		}
		
	}

	private void bindListView(List<ProductTypeBrandBean> listBean) {
		// Clearing first means each load replaces the shown brands rather than adding to them.
		listProductType.clear();
		listProductType.addAll(listBean);
		adapter.notifyDataSetChanged();
	}
	private class MyAdatper extends BaseAdapter{
		LayoutInflater inflater;
		public MyAdatper(Context context)
		{
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return listProductType.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductBigTypeHolder holder=null;
			View view=convertView;
			// Only the first use of a row inflates it and looks up the title view; later uses take
			// the holder from the view tag.
			if(view==null)
			{
				holder=new ProductBigTypeHolder();
				view=inflater.inflate(R.layout.checkbox, parent,false);
				holder.txtTitle=(TextView)view.findViewById(R.id.tv_title);
				view.setTag(holder);
			}else{
				holder=(ProductBigTypeHolder)view.getTag();
			}
			ProductTypeBrandBean bean=listProductType.get(position);
			holder.txtTitle.setText(bean.getBrandName());
			return view;
		}
		
	}
	@Override
	public void onActivityResulted(int requestCode, int resultCode, Intent data) {
		super.onActivityResulted(requestCode, resultCode, data);
		// Only an OK result for request code 1 is forwarded; a cancelled product choice leaves
		// this list open for another pick.
		if(resultCode==RESULT_OK)
		{
			if(requestCode==1)//选择品牌产品之后，将选择的结果返回
			{
				setResult(RESULT_OK, data);
				finishAnimate();
			}
		}
	}
}
