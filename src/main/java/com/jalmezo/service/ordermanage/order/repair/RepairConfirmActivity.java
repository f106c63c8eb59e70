/*
 * Drives the on-site confirmation step of a repair order. It loads the order, app, part, photo,
 * price and fault data either from the launching intent or from saved state. It then builds the
 * photo slots, the warranty-date panel and the golden card panel. The radio groups all feed
 * onCheckedChanged, which shows the matching layouts and switches the single next-step button
 * between reserve, cancel, service-cut and begin-repair modes. Photo records live in the shared
 * `photo` list: taking a picture adds or updates a dirty entry, onPause persists dirty entries,
 * and the cancel, cut and commit paths upload or save them. Most actions branch on
 * XMLUtils.isOnlineMode, and subclasses supply the photo rules, visibility rules and the next
 * screen.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.orderfinish.BrandProductActivity;
import com.jalmezo.service.activity.orderfinish.ProductBigTypeActivity;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.enumerate.RepairPhotoEnum;
import com.jalmezo.service.model.AppraiseOption;
import com.jalmezo.service.model.ConkOutCauseInfo;
import com.jalmezo.service.model.PhenomenonInfo;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.dialog.CalendarResult;
import com.jalmezo.service.model.orderfinish.AsBarCodeResultBean;
import com.jalmezo.service.model.orderfinish.CancelBean;
import com.jalmezo.service.model.orderfinish.MAppBean;
import com.jalmezo.service.model.orderfinish.MBespeak;
import com.jalmezo.service.model.orderfinish.MPhotoInfo;
import com.jalmezo.service.model.orderfinish.MServiceBean;
import com.jalmezo.service.model.orderfinish.MUsedPartInfo;
import com.jalmezo.service.model.orderfinish.PartWarrantyBean;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.model.orderfinish.ProductBarCodeBean;
import com.jalmezo.service.model.orderfinish.ProductBean;
import com.jalmezo.service.model.orderfinish.ProtectBean;
import com.jalmezo.service.model.orderfinish.RepairConfirmBean;
import com.jalmezo.service.model.orderfinish.ReserveBean;
import com.jalmezo.service.model.orderfinish.ServiceCut;
import com.jalmezo.service.ordermanage.order.SuperConfirmActivity;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.ScanCodeManager;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.dialog.DateTimePickerDialog;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.other.ConfirmOrderButton;
import com.jalmezo.service.widget.view.other.TakePhotoView;
import com.jalmezo.service.widget.view.other.WarrantyDateLayout;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修上门确认
 */
@SuppressWarnings("unchecked")
public abstract class RepairConfirmActivity  extends SuperConfirmActivity
implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ProgressButton.onShowPhotoListener
{

	/**
	 * Golden card state values compared with serviceBean.getVipCardState() in checkGoldenCard;
	 * this one hides both card panels, and states outside the four constants leave the panels as
	 * they are.
	 */
	private static final int NO_GOLDEN_CARD = -1;
	/**
	 * 金卡已激活
	 */
	private static final int GOLDEN_CARD_SUCCESS = 100;
	/**
	 * 金卡未激活
	 */
	private static final int GOLDEN_CARD_NO_ACTIVE = 101;
	/**
	 * 金卡重复
	 */
	private static final int REPEAT_GOLDEN_CARD = -51;
	/**
	 * Request codes for screens started from here. onActivityResulted first maps every request
	 * code through RepairPhotoEnum.getEnum for the photo slots, and only afterwards switches on
	 * these values when the result is RESULT_OK.
	 */
	private final int REQUEST_CODE_SAVE = 6;
	private final int REQUEST_CODE_SCAN_CODE = 7;
	private final int REQUEST_CODE_SEARCH_PRODUCT = 8;
	private final int REQUEST_BIND_GOLDEN_CARD = 11;
	private final int CANCEL_SERVICE = 0;
	private final int BOOK_TIME = 1;
	/**
	 * Working copy of the chosen brand, product and barcode. It is seeded from serviceBean,
	 * replaced by product search or barcode lookup, and written back into serviceBean only when
	 * beginCommit passes validation.
	 */
	private String brandID = "";
	private String brandName = "";
	private String productID = "";
	private String productName = "";
	private String barCode = "";
	/**
	 * Used parts for this order. When the list is empty, checkUserCurrentInfo leaves the product
	 * and barcode controls editable. The list is cleared and refilled in place when the processing
	 * screen returns.
	 */
	private ArrayList<MUsedPartInfo> part ;
	/**
	 * Photo records shared by every flow on this screen. findPhotoByImageType returns the first
	 * entry of a type, so the code keeps at most one record per image type by updating a found
	 * entry rather than adding a second one.
	 */
	protected ArrayList<MPhotoInfo> photo;
	protected MServiceBean serviceBean ;
	private MAppBean appBean;
	protected ArrayList<PhotoSettingBean> photoSettingBean;
	/**
	 * Prices read from the intent, defaulting to 0. They are forwarded to the processing screen
	 * only when commit fails with a network error; a successful commit forwards the server's
	 * ProtectBean prices instead.
	 */
	private float callPrice;
	private float ssjmPrice;
	private float checkPrice;
	private float smallPrice;
	private float middlePrice;
	private float bigPrice;
	/**
	 * Fault type, fault cause and appraise option lists; they are saved and restored with instance
	 * state and forwarded on commit.
	 */
	private ArrayList<PhenomenonInfo> conkOutType;
	private ArrayList<ConkOutCauseInfo> conkOutCause;
	private ArrayList<AppraiseOption> appraiseOptions;
	/**
	 * Service-cut controls. lLayout_serviceCut is made visible only by getOnSite and hidden again
	 * by the meet and out-going branches; rb_hasPay decides the payType sent by beginCutService.
	 */
	private RadioGroup rg_serviceCut = null;
	private LinearLayout lLayout_serviceCut = null;
	private RadioButton rb_hasPay = null;
	private RadioButton rb_hasNotPay = null;
	private TextView tv_serviceCost = null;


	/**
	 * Golden card panels switched by checkGoldenCard: the "no card" panel hosts the verify or
	 * activate button, the other shows the guarantee years.
	 */
	private LinearLayout linearNoGoldenCard = null;
	private LinearLayout linearShowGoldenCard = null;
	private Button btn_bindCard = null;
	private RadioButton rb_toHome = null;
	private TextView txt_bindCard = null;
	/**
	 * Shared between the UI thread and the address polling thread. It is set by onDestroy and by
	 * the poller itself once the location view is hidden; onPostResume clears it and restarts
	 * polling.
	 */
	volatile boolean stop=false;
	/**
	 * Incremented by each startUpdateProductName call. An older polling loop compares its captured
	 * value and exits, so only one poller keeps running even after stop has been reset to false.
	 */
	private volatile int pollGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_repair_confirm);

		// Binds the @BindView fields (txtLocation, btnCheck, edOtherRemark, layoutRemark); it must
		// run before any later step in onCreate touches them.
		ButterKnife.bind(this);

		setTitleBarTitleText("上门确认");
		rb_toHome = (RadioButton) findViewById(R.id.rb_toHome);
		// 服务终止

		lLayout_serviceCut = (LinearLayout) this.findViewById(R.id.lLayout_serviceCut);
		rg_serviceCut = (RadioGroup) this.findViewById(R.id.rg_serviceCut);
		rb_hasPay = (RadioButton) this.findViewById(R.id.rb_hasPay);
		rb_hasNotPay = (RadioButton) this.findViewById(R.id.rb_hasNotPay);
		tv_serviceCost = (TextView) this.findViewById(R.id.tv_serviceCost);

		linearNoGoldenCard = (LinearLayout) findViewById(R.id.linearNoGoldenCard);
		linearShowGoldenCard = (LinearLayout) findViewById(R.id.linearShowGoldenCard);
		btn_bindCard = (Button) findViewById(R.id.btn_bindCard);
		txt_bindCard = (TextView) findViewById(R.id.txt_bindCard);


		initProgressBar();

		rg_installationConditions = (RadioGroup) this.findViewById(R.id.rg_installationConditions);
		radioMeet = (RadioButton) this.findViewById(R.id.radioMeet);

		// Offline there is no server barcode lookup, so the search button is hidden; searchBarCode
		// would then only copy the code into the field.
		if (!XMLUtils.isOnlineMode(this))
		{
			this.getBtn_searchBarCode().setVisibility(View.GONE);
		}

		// Creates and caches these photo views with their image types now, so that
		// initCurrentPhotoStatus and later getTpv calls reuse the same instances.
		this.getTpv(RepairPhotoEnum.REQUEST_CODE_OUT_GOING);
		this.getTpv(RepairPhotoEnum.IMAGE_TYPE_NOT_MEET);
		this.getTpv(RepairPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE);

		// A fresh start reads everything from the intent. The dates are normalised to yyyy-MM-dd
		// so that initWarrantyDateLayout can compare them with DEFAULT_DATE.
		if (savedInstanceState == null)
		{
			serviceBean = (MServiceBean) this.getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
			photoSettingBean = (ArrayList<PhotoSettingBean>) this.getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_PhotoSettingBean));
			appBean = (MAppBean) this.getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_AppBean));
			part = this.getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Part));
			this.brandID = serviceBean.getBrandGuid();
			this.brandName = serviceBean.getBrandName();
			this.productID = serviceBean.getProductGuid();
			this.productName = serviceBean.getProduct();
			this.barCode = serviceBean.getBarCode();
			this.warrantyDateType = appBean.getWarrantyDayType();

			this.buyDate = StringUtil.formatDate(serviceBean.getBuyDate(), "yyyy-MM-dd");
			this.installDate = StringUtil.formatDate(serviceBean.getI_ServerDate(), "yyyy-MM-dd");
			debugDate = StringUtil.formatDate(appBean.getDebugDate(), "yyyy-MM-dd");

			// The intent's photo list is merged with database records by initPhotoList, and only
			// on this fresh-start path; restored state already holds the merged list.
			photo = this.getIntent().getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));


			this.callPrice = this.getIntent().getFloatExtra("CallPrice", 0);
			this.ssjmPrice = this.getIntent().getFloatExtra("SsjmPrice", 0);
			this.checkPrice = this.getIntent().getFloatExtra("CheckPrice", 0);
			this.smallPrice = this.getIntent().getFloatExtra("SmallPrice", 0);
			this.middlePrice = this.getIntent().getFloatExtra("MiddlePrice", 0);
			this.bigPrice = this.getIntent().getFloatExtra("BigPrice", 0);
			this.conkOutType = this.getIntent().getParcelableArrayListExtra("ConkOutType");
			this.conkOutCause = this.getIntent().getParcelableArrayListExtra("ConkOutCause");

			this.appraiseOptions = this.getIntent().getParcelableArrayListExtra("Appraise");

			initPhotoList();
		}
		else
		{
			// Restores the keys written by onSaveInstanceState; any key renamed there must be
			// renamed here too, or the field comes back null or 0.
			this.callPrice = savedInstanceState.getFloat("callPrice");
			this.ssjmPrice = savedInstanceState.getFloat("ssjmPrice");
			this.checkPrice = savedInstanceState.getFloat("checkPrice");
			this.smallPrice = savedInstanceState.getFloat("smallPrice");
			this.middlePrice = savedInstanceState.getFloat("middlePrice");
			this.bigPrice = savedInstanceState.getFloat("bigPrice");
			this.conkOutType = savedInstanceState.getParcelableArrayList("ConkOutType");

			this.conkOutCause = savedInstanceState.getParcelableArrayList("ConkOutCause");
			this.appraiseOptions = savedInstanceState.getParcelableArrayList("Appraise");

			serviceBean = (MServiceBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_ServiceBean));
			photoSettingBean = (ArrayList<PhotoSettingBean>) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean));
			appBean = (MAppBean) savedInstanceState.getSerializable(getString(R.string.INTENT_KEY_AppBean));
			part = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Part));
			this.brandID = savedInstanceState.getString("brandID");
			this.brandName = savedInstanceState.getString("brandName");
			this.productID = savedInstanceState.getString("productID");
			this.productName = savedInstanceState.getString("productName");
			photo = savedInstanceState.getParcelableArrayList(getString(R.string.INTENT_KEY_Photo));
			this.barCode = savedInstanceState.getString("barCode");

			this.warrantyDateType = savedInstanceState.getInt("warrantyDateType");
			this.buyDate = savedInstanceState.getString("buyDate");
			this.installDate = savedInstanceState.getString("installDate");
			this.debugDate = savedInstanceState.getString("degbugDate");
		}

		// Order matters. The photo slots need `photo` and the cached views, the warranty layout
		// needs warrantyDateType and the dates, and initRadioBtnChecked runs onCheckedChanged,
		// which reads the warranty layout and serviceBean. Listeners are attached last, so the
		// initial checks do not fire them.
		initCurrentPhotoStatus();
		initWarrantyDateLayout();
		setWarrantyChangedListener();
		initRadioBtnChecked();
		initViewListener();

		getEd_barCode().setText(barCode);
		getTv_brand().setText(brandName);
		getTv_productName().setText(productName);

		// Product and barcode controls stay editable only while no used parts are recorded (part
		// size 0).
		checkUserCurrentInfo(part.size() <= 0);

		checkBarcodeInit();

		checkGoldenCard();

		startUpdateProductName();

		setNeedPhotos();
		setAtHomeVisible();
		setLocationVisible();
	}
	/**
	 * Subclass hook run at the end of onCreate, after the views and photo data are ready.
	 */
	protected abstract void setNeedPhotos();
	/**
	 * Runs after checkUserCurrentInfo has enabled the controls, so an order that disallows product
	 * selection keeps the query button disabled even when no parts exist.
	 */
	private void initSelectProduct()
	{
		if (!serviceBean.isSelectProduct())
		{
			findViewById(R.id.btn_queryProduct).setEnabled(false);
		}
	}
	@BindView(R.id.txt_location)
	TextView txtLocation;
	/**
	 * Subclass hook for txtLocation visibility. The poller writes the address only while that view
	 * is visible; otherwise it sets stop and ends.
	 */
	protected abstract void setLocationVisible();

	private void loadLocation()
	{
		MyHttpUtils.getInstance().getAddressByGps(this, GpsService.getLatitude() + "", GpsService.getLongitude() + "", new ResponseModelListener()
		{
			@Override
			public void onPostResponse(Object model, String message, boolean isBackgroundSucceed)
			{
				if (model instanceof String)
				{
					String location = (String) model;

					txtLocation.setText(location);
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage)
			{
				ToastUtil.showError(RepairConfirmActivity.this, returnCode, errorMessage, errorMessage);
			}
		});
	}
	/**
	 * Polls GpsService.getAddress every 10 seconds on a new thread and posts the text to the UI
	 * thread. For example, the first start captures generation 1; if onPostResume restarts
	 * polling, generation becomes 2, and the old thread exits when it wakes and sees 1 != 2.
	 */
	private void startUpdateProductName()
	{
		final int generation = ++pollGeneration;
		new Thread(
				(new Runnable()
				{
					public void run()
					{
						while(!stop && generation == pollGeneration)
						{
							final String address = GpsService.getAddress();
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									if (txtLocation != null && txtLocation.getVisibility() == View.VISIBLE)
									{
										txtLocation.setText("当前定位的地址：" + address);
									}
									else
									{
										// Hiding the location view ends polling after the current
										// sleep; onPostResume sees stop and starts a new poller.
										stop = true;
									}
								}
							});
							try
							{
								Thread.sleep(10000);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
				})).start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the poller loop; the thread itself ends when its 10 second sleep finishes.
		stop = true;
	}
	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		if (stop)
		{
			stop = false;
			startUpdateProductName();
		}
	}
	/**
	 * Keeps appBean.hasCert in step with the certificate radio buttons. initWarrantyDateLayout
	 * reads that flag to decide whether the certificate photo slot is shown.
	 */
	private void setWarrantyChangedListener()
	{
		getWarrantyDateLayout().setOnCheckedChangedListener(
				new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						switch (checkedId)
						{
							case R.id.rb_canCertificate:
							{
								appBean.setHasCert(true);

								break;
							}
							case R.id.rb_cannotCertificate:
							{
								appBean.setHasCert(false);

								break;
							}
						}

					}
				});
	}

	/**
	 * Chooses the golden card panel from the vip card state. It runs at start, after the card
	 * screen returns and after a successful barcode lookup, so each call must fully reset the
	 * panels for its state.
	 */
	private void checkGoldenCard()
	{
		switch (serviceBean.getVipCardState())
		{
			case REPEAT_GOLDEN_CARD:
			{
				showVerifyPanel();
				break;
			}
			case NO_GOLDEN_CARD:
			{
				linearNoGoldenCard.setVisibility(View.GONE);
				linearShowGoldenCard.setVisibility(View.GONE);
				break;
			}
			case GOLDEN_CARD_SUCCESS:
			{
				showGoldenCardPanel();

				break;
			}
			case GOLDEN_CARD_NO_ACTIVE:
			{
				showNoCardPanel();
				break;
			}
		}
	}

	/**
	 * A repeated card opens the card screen in mode 1 with the barcode currently typed; the result
	 * comes back under REQUEST_BIND_GOLDEN_CARD.
	 */
	private void showVerifyPanel()
	{
		linearNoGoldenCard.setVisibility(View.VISIBLE);
		linearShowGoldenCard.setVisibility(View.GONE);
		txt_bindCard.setText(serviceBean.getVipCardMessage());

		btn_bindCard.setText("验证金卡");
		btn_bindCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(RepairConfirmActivity.this, GoldenCardActivity.class);
				intent.putExtra("mode", 1);
				intent.putExtra("barcode", getEd_barCode().getText().toString());
				RepairConfirmActivity.this.startActivityAnimate(intent, REQUEST_BIND_GOLDEN_CARD);
			}
		});
	}

	/**
	 * An inactive card can be activated (mode 2) only when a barcode is known, either on
	 * serviceBean or typed in the field; without one the whole panel is hidden again.
	 */
	private void showNoCardPanel()
	{
		linearNoGoldenCard.setVisibility(View.VISIBLE);
		linearShowGoldenCard.setVisibility(View.GONE);
		txt_bindCard.setText(serviceBean.getVipCardMessage());
		if ((serviceBean.getBarCode() != null && serviceBean.getBarCode().length() > 0) || !StringUtil.isNullOrEmpty(getEd_barCode().getText().toString()))
		{
			btn_bindCard.setText("激活金卡");
			btn_bindCard.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(RepairConfirmActivity.this, GoldenCardActivity.class);
					intent.putExtra("mode", 2);
					intent.putExtra("barcode", getEd_barCode().getText().toString());
					RepairConfirmActivity.this.startActivityAnimate(intent, REQUEST_BIND_GOLDEN_CARD);
				}
			});
		}
		else
		{
			linearNoGoldenCard.setVisibility(View.GONE);
		}
	}

	private void showGoldenCardPanel()
	{
		linearNoGoldenCard.setVisibility(View.GONE);
		linearShowGoldenCard.setVisibility(View.VISIBLE);

		TextView txt_protectYear = (TextView) findViewById(R.id.txt_protectYear);
		txt_protectYear.setText("金卡保修年限： " + serviceBean.getVipCardGuarantee() + "年");
	}

	/**
	 * Shows the OCR result text in a left-aligned dialog that only dismisses itself.
	 */
	@Override
	protected void setOCRCode(String msg)
	{
		new MyAlertDialog.Builder(this).setMessage(msg).setMessageGravity(Gravity.LEFT).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Sets the check button's initial enabled state and handles its click. The click repeats the
	 * enable checks in order (product-side photo name, typed barcode, photo file on disk), shows a
	 * hint for the first one that fails, and otherwise uploads the photo through scanPhoto.
	 */
	private void checkBarcodeInit()
	{
		btnCheck.setEnabled(getCheckBtnCanEnable());
		btnCheck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String barcode = getEd_barCode().getText().toString();
				String pName = getTpv(RepairPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).getPhotoName();
				if(pName==null || pName.length()==0 )
				{
					ToastUtil.show(RepairConfirmActivity.this, "请拍摄产品条码！");
				}
				else
				{
					File f = new File(getApp().getOrderPhotoDir(),pName);
					if(barcode==null || barcode.length()==0)
					{
						ToastUtil.show(RepairConfirmActivity.this, "请输入条码！");
					}
					else
					{
						if(!f.exists())
						{
							ToastUtil.show(RepairConfirmActivity.this, "请拍摄产品条码！");
						}
						else
						{
							scanPhoto();
						}
					}
				}
			}
		});
	}

	/**
	 * True only when the product-side slot has a photo name, a barcode is typed and the file
	 * exists under the order photo directory. It is re-evaluated after product-side photo results
	 * and after barcode lookups.
	 */
	private boolean getCheckBtnCanEnable()
	{
		boolean z = false ;
		String barcode = getEd_barCode().getText().toString();
		String pName = getTpv(RepairPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).getPhotoName();
		if(pName!=null && pName.length()!=0 )
		{
			File f = new File(getApp().getOrderPhotoDir(),pName);
			if(barcode!=null && barcode.length()!=0 )
			{
				if(f.exists())
				{
					z = true ;
				}
			}
		}
		return z;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the superclass are seen here.
	 */
	@Override
	protected ArrayList getPhotos()
	{
		return photo;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putString("brandID", brandID);
		outState.putString("brandName", brandName);
		outState.putString("productID", productID);
		outState.putString("productName", productName);
		outState.putString("barCode", barCode);
		outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
		outState.putParcelableArrayList(getString(R.string.INTENT_KEY_Part), part);
		outState.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
		outState.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
		outState.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
		outState.putInt("warrantyDateType", warrantyDateType);
		outState.putString("buyDate", buyDate);
		outState.putString("installDate", installDate);
		outState.putString("degbugDate", debugDate);
		outState.putFloat("callPrice", callPrice);
		outState.putFloat("ssjmPrice", ssjmPrice);
		outState.putFloat("checkPrice", checkPrice);
		outState.putFloat("smallPrice", smallPrice);
		outState.putFloat("middlePrice", middlePrice);
		outState.putFloat("bigPrice", bigPrice);
		outState.putParcelableArrayList("ConkOutType", conkOutType);
		outState.putParcelableArrayList("Appraise", appraiseOptions);
		outState.putParcelableArrayList("ConkOutCause", conkOutCause);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Online only: merges this order's stored photos for the current user into `photo`, skipping
	 * one image type. A stored record whose type already exists overwrites that entry's fields;
	 * otherwise it is appended. Example: intent types {3}, stored {3, 5} gives entry 3 with stored
	 * values, then 5 appended.
	 */
	private void initPhotoList()
	{
		if (photo == null)
		{
			photo = new ArrayList<MPhotoInfo>();
		}

		if (XMLUtils.isOnlineMode(this))
		{
			List<MPhotoInfo> dbLstPhoto = MPhotoInfo.allByMainGuid(getApp().getBusinessDb(), this.serviceBean.getDocGuid(),
					getApp().getUserInfo().getUserId());
			if (dbLstPhoto.size() > 0)
			{
				boolean finded;
				for (MPhotoInfo photoInfo : dbLstPhoto)
				{
					if (photoInfo.getImageType() == 8)
					{
						continue;
					}
					finded = false;
					for (MPhotoInfo photoInfo2 : photo)
					{
						if (photoInfo.getImageType() == photoInfo2.getImageType())
						{
							photoInfo2.setUserId(photoInfo.getUserId());
							photoInfo2.setConsumerGuid(photoInfo.getConsumerGuid());
							photoInfo2.setCreatedOn(photoInfo.getCreatedOn());
							photoInfo2.setDirty(photoInfo.isDirty());
							photoInfo2.setDocNo(photoInfo.getDocNo());
							photoInfo2.setDocPath(photoInfo.getDocPath());
							photoInfo2.setImageType(photoInfo.getImageType());
							photoInfo2.setIsModify(photoInfo.isIsModify());
							photoInfo2.setLatitude(photoInfo.getLatitude());
							photoInfo2.setLongitude(photoInfo.getLongitude());
							photoInfo2.setMainGuid(photoInfo.getMainGuid());
							photoInfo2.setMainID(photoInfo.getMainID());
							photoInfo2.setPhoto(photoInfo.getPhoto());
							photoInfo2.setTitle(photoInfo.getTitle());
							photoInfo2.setSystemID(photoInfo.getSystemID());
							finded = true;
							break;
						}
					}
					if (!finded)
					{
						photo.add(photoInfo);
					}
				}
			}
		}
	}

	/**
	 * Enables or disables every product and barcode input together, then lets initSelectProduct
	 * override the query button.
	 */
	private void checkUserCurrentInfo(boolean showDetialBtn)
	{
		this.findViewById(R.id.btn_queryProduct).setEnabled(showDetialBtn);
		this.findViewById(R.id.imb_takeBarCode).setEnabled(showDetialBtn);
		this.getBtn_searchBarCode().setEnabled(showDetialBtn);
		this.getEd_barCode().setEnabled(showDetialBtn);

		initSelectProduct();
	}

	// region 上门照片

	private TakePhotoView tpv_home = null;
	/**
	 * Photo slot views cached on first use by getTpv.
	 */
	private TakePhotoView tpv_notMeet = null;
	private TakePhotoView tpv_date = null;
	private TakePhotoView tpv_side = null;

	/**
	 * Returns the cached slot for an image type, looking it up on first use. The three warranty
	 * certificate types share one view from the warranty layout, and each call re-stamps its image
	 * type, so that view carries whichever date type was requested last. Unknown types return
	 * null.
	 */
	protected TakePhotoView getTpv(RepairPhotoEnum imageType)
	{
		TakePhotoView tpv_home;
		switch (imageType)
		{
			case REQUEST_CODE_OUT_GOING:
			{
				if (this.tpv_home == null)
				{
					this.tpv_home = initTpv(imageType.getCode(), R.id.tpv_home);
				}
				tpv_home = this.tpv_home;
				break;
			}
			case IMAGE_TYPE_NOT_MEET:
			{
				if (tpv_notMeet == null)
				{
					tpv_notMeet = initTpv(imageType.getCode(), R.id.tpv_notMeet);
				}
				tpv_home = tpv_notMeet;
				break;
			}
			case IMAGE_TYPE_IDENTIFY_BUY:
			case IMAGE_TYPE_IDENTIFY_INSTALL:
			case IMAGE_TYPE_IDENTIFY_DEGUG:
			{
				if (tpv_date == null)
				{
					tpv_date = getWarrantyDateLayout().getTakePhotoView();
					tpv_date.setOnShowPhotoListener(this);
				}
				tpv_date.setImageType(imageType.getCode());
				tpv_home = tpv_date;
				break;
			}
			case IMAGE_TYPE_PRODUCT_SIDE:
			{
				if (tpv_side == null)
				{
					tpv_side = initTpv(imageType.getCode(), R.id.tpv_side);
				}
				tpv_home = tpv_side;
				break;
			}
			default:
			{
				tpv_home = null;
				break;
			}
		}

		return tpv_home;
	}

	/**
	 * Binds a photo slot to its image type and routes its preview clicks to onShowPhoto.
	 */
	private TakePhotoView initTpv(int imageType, int id)
	{
		TakePhotoView tpv = (TakePhotoView) this.findViewById(id);
		tpv.setImageType(imageType);
		tpv.setOnShowPhotoListener(this);
		return tpv;
	}

	// region 带照片工单显示方法

	@Override
	public void onShowPhoto(ViewGroup parent, View child, int imageType)
	{
		// The out-going slot previews its local file directly, because its record is never
		// prefilled from `photo`. Every other slot resolves its path through showPhoto.
		switch (parent.getId())
		{
			case R.id.tpv_home:
			{
				PhotoUtils.viewImage(this, getTpv(RepairPhotoEnum.getEnum(imageType)).getPhotoFile().getPath());
				break;
			}
			default:
			{
				this.showPhoto(imageType);
				break;
			}
		}
	}

	/**
	 * With no record, an empty path is passed to viewImage. A dirty record, or offline mode, uses
	 * the slot's local file; otherwise the server path from getFullPath is used.
	 */
	private void showPhoto(int imageType)
	{
		MPhotoInfo photoInfo = findPhotoByImageType(imageType);
		if (photoInfo == null)
		{
			PhotoUtils.viewImage(this, "");
		}
		else
		{
			String path;
			if (photoInfo.isDirty() || !XMLUtils.isOnlineMode(this))
			{
				path = getTpv(RepairPhotoEnum.getEnum(imageType)).getPhotoFile().getPath();
			}
			else
			{
				path = photoInfo.getFullPath();
			}
			PhotoUtils.viewImage(this, path);
		}
	}

	/**
	 * Prefills each slot from existing photo records, except the out-going one, so reserve always
	 * needs a new door photo. Each entry is wrapped in its own try, so a record with an unmapped
	 * type does not stop the rest.
	 */
	private void initCurrentPhotoStatus()
	{
		if (photo != null)
		{
			TakePhotoView tpv;
			for (MPhotoInfo photoInfo : photo)
			{
				try
				{
					if (photoInfo.getImageType() == RepairPhotoEnum.REQUEST_CODE_OUT_GOING.getCode())
					{
						continue;
					}
					tpv = getTpv(RepairPhotoEnum.getEnum(photoInfo.getImageType()));
					if (tpv != null)
					{
						tpv.setPhotoName(photoInfo.getPhoto());
						tpv.setViewButtonEnabled(true);
						this.checkHistoryPhotoPath(photoInfo.getImageType(), photoInfo.getPhoto());
					}

				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * For a local file name (not starting with http), the slot's view button gets the full path
	 * under the order photo directory as its tag.
	 */
	private void checkHistoryPhotoPath(int imageType, String currentphotoPath)
	{
		if ((imageType != RepairPhotoEnum.REQUEST_CODE_OUT_GOING.getCode()) && !StringUtil.isNullOrEmpty(currentphotoPath) && !currentphotoPath.startsWith("http"))
		{
			File file = new File(getApp().getOrderPhotoDir(), currentphotoPath);
			getTpv(RepairPhotoEnum.getEnum(imageType)).setViewButtonTag(file.getPath());
		}
	}

	// endregion

	// endregion

	// region 进度条等控件

	ProgressDialog progressDialog2;
	/**
	 * Horizontal 0-100 dialog used for the commit upload. Cancelling it dismisses it, calls
	 * cancelOperation and cancels this activity's HTTP requests.
	 */
	private void initProgressBar()
	{
		progressDialog2 = new ProgressDialog(this);
		progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog2.setMax(100);
		progressDialog2.setIndeterminate(false);
		progressDialog2.setCancelable(true);
		progressDialog2.setCanceledOnTouchOutside(false);
		progressDialog2.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				dialog.dismiss();
				RepairConfirmActivity.this.cancelOperation();
				MyHttpUtils.getInstance().cancelHttpRequest(RepairConfirmActivity.this);
			}
		});
	}

	/**
	 * All three radio groups share onCheckedChanged, which dispatches on the checked id rather
	 * than on the group.
	 */
	private void initViewListener()
	{
		((RadioGroup) this.findViewById(R.id.rg_toHomeOrNot)).setOnCheckedChangeListener(this);
		this.getRg_atHomeOrNot().setOnCheckedChangeListener(this);
		rg_installationConditions.setOnCheckedChangeListener(this);

		this.findViewById(R.id.imb_takeBarCode).setOnClickListener(this);
		this.findViewById(R.id.btn_queryProduct).setOnClickListener(this);
		this.getBtn_searchBarCode().setOnClickListener(this);
	}

	/**
	 * Parent choices call back in with a null group and the child group's current id. Example:
	 * rb_toHome shows the at-home layout and recurses with rb_atHome, which hides the out-going
	 * photo, shows the meet layout and recurses with radioMeet, giving the begin-repair button. An
	 * id of -1 (nothing checked) matches no case.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			case R.id.radioMeet:
			{
				if (lLayout_serviceCut != null)
					lLayout_serviceCut.setVisibility(View.GONE);
				this.showLayout_productInfo(true);
				showRemarkView(false);
				hideWarrantyDateLayout();
				showMeetPhoto(false);
				getBtnNextStep().setBeginRepairType();
				break;
			}
			case R.id.radioNotMeet:
			{
				showMeetPhoto(true);
				showLayout_productInfo(false);
				hideWarrantyDateLayout(true);

				// For not-meet: isEndOrder 0, or 1 with a cost of 0, gives the cancel button plus
				// a remark. isEndOrder 1 with a positive cost shows the service-cut option
				// instead. Any other combination leaves the button mode unchanged.
				if (serviceBean.getIsEndOrder() == 0)
				{
					showRemarkView(true);
					getBtnNextStep().setCancelServiceType();
				}
				else if (serviceBean.getIsEndOrder() == 1 && serviceBean.getServeCost() > 0)
				{
					getOnSite();
				}
				else if (serviceBean.getIsEndOrder() == 1 && serviceBean.getServeCost() == 0)
				{
					showRemarkView(true);
					getBtnNextStep().setCancelServiceType();
				}

				break;
			}
			case R.id.rb_atHome:
			{
				this.getTpv(RepairPhotoEnum.REQUEST_CODE_OUT_GOING).setVisibility(View.GONE);
				this.showLayout_meet(true);
				onCheckedChanged(null, rg_installationConditions.getCheckedRadioButtonId());
				break;
			}
			case R.id.rb_notToHome:
			{
				this.showLayout_atHome(false);
				this.showLayout_meet(false);
				// Repair that is not on site always goes the meet path, whatever the
				// installation-conditions group holds.
				onCheckedChanged(null, radioMeet.getId());
				break;
			}
			case R.id.rb_outGoing:
			{
				this.getTpv(RepairPhotoEnum.REQUEST_CODE_OUT_GOING).setVisibility(View.VISIBLE);
				this.showLayout_meet(false);
				this.showLayout_productInfo(false);
				this.hideWarrantyDateLayout(true);
				showRemarkView(false);
				if (lLayout_serviceCut != null)
					lLayout_serviceCut.setVisibility(View.GONE);
				// The out-going choice hides product, warranty and remark views and turns the
				// button into reserve mode, which needs the out-going photo.
				getBtnNextStep().setBookOtherTimeType();
				break;
			}
			case R.id.rb_toHome:
			{
				this.showLayout_atHome(true);

				onCheckedChanged(null, this.getRg_atHomeOrNot().getCheckedRadioButtonId());

				break;
			}
		}
	}

	private void showRemarkView(boolean isShown)
	{
		layoutRemark.setVisibility(isShown?View.VISIBLE:View.GONE);
	}

	private boolean isGettingSecondOnSite = false;
	private ProgressDialog secondSiteProgressDialog = null;

	private void closeSecondSiteProgressDialogDelay()
	{
		if(secondSiteProgressDialog!=null)
		{
			if(getBtnNextStep()!=null)
			{
				getBtnNextStep().postDelayed(
						new Runnable()
						{
							@Override
							public void run()
							{
								secondSiteProgressDialog.dismiss();
							}
						},
						500);
			}
		}
	}

	private void resetSecondSiteView()
	{
		try
		{
			((RadioButton) findViewById(R.id.radioMeet)).setChecked(true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the visit fee taken from serviceBean and switches the button to service-cut mode (type
	 * 4).
	 */
	private void getOnSite()
	{
		if (tv_serviceCost != null)
		{
			tv_serviceCost.setText("服务终止（用户需支付上门费" + serviceBean.getServeCost() + "元）");
		}
		if (lLayout_serviceCut != null)
		{
			lLayout_serviceCut.setVisibility(View.VISIBLE);
		}
		getBtnNextStep().setServiceCutType();
	}

	/**
	 * An empty service item or the on-site value starts on rb_toHome; anything else starts on
	 * rb_notToHome. onCheckedChanged is called directly because initViewListener has not attached
	 * the listeners yet.
	 */
	private void initRadioBtnChecked()
	{
		if (StringUtil.isNullOrEmpty(serviceBean.getServiceItem()) || serviceBean.getServiceItem().equals("上门"))
		{
			rb_toHome.setChecked(true);
			onCheckedChanged(null, rb_toHome.getId());
		}
		else
		{
			RadioButton rb_notToHome = (RadioButton) this.findViewById(R.id.rb_notToHome);
			rb_notToHome.setChecked(true);
			onCheckedChanged(null, rb_notToHome.getId());
		}
	}

	private ConfirmOrderButton btn_nextStep = null;

	/**
	 * Created on first use, with a listener that maps the button's click type to reserve, cancel,
	 * begin repair or service cut.
	 */
	private ConfirmOrderButton getBtnNextStep()
	{
		if (btn_nextStep == null)
		{
			btn_nextStep = (ConfirmOrderButton) this.findViewById(R.id.btn_nextStep);
			btn_nextStep.setListener(
					new ConfirmOrderButton.OnClickedListener()
					{
						@Override
						public void onClick(ConfirmOrderButton v, int btnClickedType)
						{
							// 0：另约，1：取消服务，3：开始维修，4：终止服务
							if (btnClickedType == 0)
							{
								RepairConfirmActivity.this.reserve();
							}
							else if (btnClickedType == 1)
							{
								RepairConfirmActivity.this.showCancelDialog();
							}
							else if (btnClickedType == 3)
							{
								RepairConfirmActivity.this.beginRepair();
							}
							else if (btnClickedType == 4)
							{
								showCutServiceDialog();
							}
						}
					});
		}
		return btn_nextStep;
	}
	/**
	 * A service cut needs an existing not-meet photo file before the confirmation dialog is shown.
	 */
	private void showCutServiceDialog()
	{
		if (!getTpv(RepairPhotoEnum.IMAGE_TYPE_NOT_MEET).checkFileExists())
		{
			ToastUtil.show(RepairConfirmActivity.this, "请拍安装环境(墙面)");
		}
		else
		{
			new MyAlertDialog.Builder(RepairConfirmActivity.this).setMessage("是否终止服务?").setPositiveButton("是", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					beginCutService();
					dialog.dismiss();
				}
			}).setNegativeButton("否", null).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
		}
	}

	/**
	 * Posts EndOrder with payType 1 when rb_hasPay is checked and 2 otherwise, plus the stored
	 * location when present. Only dirty not-meet photos are attached as files. If the success
	 * dialog throws, the failure path runs with code -1.
	 */
	private void beginCutService()
	{
		this.showProgressDialog("正在终止服务...");
		RequestUrl request = new RequestUrl(this);
		request.setHttps(false);
		request.setControlName("OrderFinish");
		request.setActionName("EndOrder");
		request.setApiVersion("1.0");

		request.put("orderType", OrderTypeEnum.Repair.getValue());
		request.put("docGuid", serviceBean.getDocGuid());

		// data
		ServiceCut serviceCut = new ServiceCut();
		serviceCut.setPayType(rb_hasPay.isChecked() ? 1 : 2);
		AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
		if (appLocation != null)
		{
			serviceCut.setLongitude(appLocation.getLongitude());
			serviceCut.setLatitude(appLocation.getLatitude());
		}
		Gson gson = new Gson();
		String jsonString = gson.toJson(serviceCut);
		MyRequestBody requestBody = new MyRequestBody();
		for(MPhotoInfo bean : photo)
		{
			if(bean.isDirty()&&bean.getImageType()==RepairPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode())
			{
				File path = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
				requestBody.addImageFile("file", path);
			}
		}
		requestBody.add("bean", jsonString);

		MyHttpUtils.getInstance().serviceCut(RepairConfirmActivity.this, request, requestBody.getBody(), new ResponseMessageListener()
		{
			@Override
			public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed)
			{
				RepairConfirmActivity.this.hideProgressDialog();
				try
				{
					showCancelOnlineSuccessDialog(message);
				}
				catch (Exception ex)
				{

					onPostFailure(-1, null);
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage)
			{
				RepairConfirmActivity.this.hideProgressDialog();
				ToastUtil.showError(RepairConfirmActivity.this, returnCode, errorMessage, "终止服务出错");
			}
		});
	}

	/**
	 * On confirm, deletes every dirty photo's file and database record and removes it from the
	 * list. i is decremented after each removal so the next element, which shifts into index i, is
	 * not skipped. The caller then gets Type 1.
	 */
	private void showCancelOnlineSuccessDialog(String message)
	{
		new MyAlertDialog.Builder(RepairConfirmActivity.this).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				for (int i = 0; i < photo.size(); i++)
				{
					try
					{
						if (photo.get(i).isDirty())
						{
							File path = new File(getApp().getOrderPhotoDir(), photo.get(i).getPhoto());
							path.delete();
							getApp().getBusinessDb().delete(photo.get(i));
							photo.remove(i);
							i--;
						}
					}
					catch (Exception ex)
					{

					}
				}
				Intent resultIntent = new Intent();
				resultIntent.putExtra("Type", 1);
				setResult(RESULT_OK, resultIntent);
				finishAnimate();
			}
		}).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
	}

	private void showLayout_atHome(boolean show)
	{
		this.findViewById(R.id.lLayout_atHome).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showLayout_productInfo(boolean show)
	{
		this.findViewById(R.id.lLayout_productInfo).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Looked up on first use by showLayout_meet.
	 */
	private LinearLayout lLayout_meet = null;

	private void showLayout_meet(boolean show)
	{
		if (lLayout_meet == null)
		{
			lLayout_meet = (LinearLayout) this.findViewById(R.id.lLayout_meet);
		}
		lLayout_meet.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private RadioGroup rg_installationConditions = null;
	private RadioGroup rg_atHomeOrNot = null;
	private RadioButton radioMeet = null;
	protected abstract void setAtHomeVisible();

	private RadioGroup getRg_atHomeOrNot()
	{
		if (rg_atHomeOrNot == null)
		{
			rg_atHomeOrNot = (RadioGroup) this.findViewById(R.id.rg_atHomeOrNot);
		}
		return rg_atHomeOrNot;
	}

	// region 时间设置

	private void setDateData()
	{
	}

	// endregion

	private int warrantyDateType = 0;
	/**
	 * Warranty policy types held in warrantyDateType. They choose which date (buy, install or
	 * debug) and which certificate image type apply; NONE hides the panel and blocks commit.
	 */
	private static final int WARRANTY_DATE_TYPE_NONE = 0;
	private static final int WARRANTY_DATE_TYPE_BUY = 1;
	private static final int WARRANTY_DATE_TYPE_INSTALL = 2;
	private static final int WARRANTY_DATE_TYPE_DEBUG = 3;
	/**
	 * Dates kept as yyyy-MM-dd strings; they may be empty or equal DEFAULT_DATE.
	 */
	private String buyDate="";
	private String installDate="";
	private String debugDate="";

	private WarrantyDateLayout warrantyDateLayout = null;

	/**
	 * The date picker stays enabled only when the order has no golden card buy date, since that
	 * card date replaces the buy date.
	 */
	private void initWarrantyDateLayout()
	{
		initWarrantyDateLayout(StringUtil.isNullOrEmpty(serviceBean.getVipCardBuyDate()));
	}
	/**
	 * Maps the policy type to a title index (0, 1 or 2), a certificate image type and the matching
	 * date. Values outside the four constants change nothing.
	 */
	private void initWarrantyDateLayout(boolean enabled)
	{
		switch (warrantyDateType)
		{
			case WARRANTY_DATE_TYPE_NONE:
			{
				hideWarrantyDateLayout(true);
				break;
			}
			case WARRANTY_DATE_TYPE_BUY:
			{
				this.initWarrantyDateLayout(0, RepairPhotoEnum.IMAGE_TYPE_IDENTIFY_BUY.getCode(), buyDate, enabled);

				break;
			}
			case WARRANTY_DATE_TYPE_INSTALL:
			{
				this.initWarrantyDateLayout(1, RepairPhotoEnum.IMAGE_TYPE_IDENTIFY_INSTALL.getCode(), installDate, enabled);

				break;
			}
			case WARRANTY_DATE_TYPE_DEBUG:
			{
				this.initWarrantyDateLayout(2, RepairPhotoEnum.IMAGE_TYPE_IDENTIFY_DEGUG.getCode(), debugDate, enabled);

				break;
			}
		}
	}

	/**
	 * Fills the shared certificate slot from the record of this image type, or clears it. This
	 * matters because one view serves all three date types.
	 */
	private void initCertificatePhoto(int imageType)
	{
		MPhotoInfo mPhotoInfo = findPhotoByImageType(imageType);
		if (mPhotoInfo != null)
		{
			getTpv(RepairPhotoEnum.getEnum(imageType)).setPhotoName(mPhotoInfo.getPhoto());
			getTpv(RepairPhotoEnum.getEnum(imageType)).setViewButtonEnabled(true);
			checkHistoryPhotoPath(imageType, mPhotoInfo.getPhoto());
		}
		else
		{
			getTpv(RepairPhotoEnum.getEnum(imageType)).setPhotoName("");
			getTpv(RepairPhotoEnum.getEnum(imageType)).setViewButtonEnabled(false);
		}
	}
	private WarrantyDateLayout getWarrantyDateLayout()
	{
		if (warrantyDateLayout == null)
		{
			warrantyDateLayout = (WarrantyDateLayout) this.findViewById(R.id.repairDateLayout);
		}
		return warrantyDateLayout;
	}

	/**
	 * Marker date meaning "date cannot be filled". beginCommit writes it when that option is
	 * chosen, and initWarrantyDateLayout hides the date and certificate views when it reads it
	 * back.
	 */
	private static final String DEFAULT_DATE = "1900-01-01";

	/**
	 * History orders show the date read-only, with no certificate group and no photo. Otherwise
	 * DEFAULT_DATE selects "cannot fill" and hides the date, certificate group and photo; any
	 * other non-empty date is shown. The photo slot then needs hasCert as well. Example:
	 * DEFAULT_DATE with hasCert true still hides the photo, because false && true is false.
	 */
	private void initWarrantyDateLayout(int titleType, int imageType, String date, boolean enabled)
	{
		initCertificatePhoto(imageType);

		hideWarrantyDateLayout(false);

		boolean isFillGroupBtnEnabled = true;
		boolean isCanFillChecked = true;

		boolean isShowDateView = true;
		boolean isShowImbSelectDate = true;

		boolean isShowCertificateGroup = true;
		boolean isCanCertificate = true;

		boolean isShowTakePhotoView = true;

		WarrantyDateLayout wdLayout = getWarrantyDateLayout();

		wdLayout.bindData(titleType);
		/**
		 * 历史工单		不能修改		不能上传照片
		 * 日期为默认日期	不显示日期		不能上传照片
		 */
		if (appBean.isIsHistory())
		{
			isFillGroupBtnEnabled = false;

			isShowImbSelectDate = false;

			isShowCertificateGroup = false;
			isShowTakePhotoView = false;

			wdLayout.setDate(date);
		}
		else
		{
			if (!StringUtil.isNullOrEmpty(date))
			{
				if (date.equals(DEFAULT_DATE))
				{
					isCanFillChecked = false;

					isShowDateView = false;

					isShowCertificateGroup = false;
					isShowTakePhotoView = false;
				}
				else
				{
					wdLayout.setDate(date);
				}
			}

			isCanCertificate = appBean.isHasCert();
			isShowTakePhotoView = isShowTakePhotoView && isCanCertificate;
		}

		wdLayout.setFillGroupBtnChecked(isCanFillChecked, !isCanFillChecked);
		wdLayout.setFillGroupBtnEnabled(isFillGroupBtnEnabled);

		wdLayout.showDateView(isShowDateView);
		wdLayout.showImb_selectDate(isShowImbSelectDate);

		wdLayout.showCertificateGroup(isShowCertificateGroup);
		wdLayout.setCertificateGroupBtnChecked(isCanCertificate, !isCanCertificate);
		wdLayout.showTakePhotoView(isShowTakePhotoView);
		// Only the buy-date title (index 0) obeys the enabled flag that comes from the golden card
		// buy date.
		if (titleType == 0)
		{
			wdLayout.setSelectDateEnabled(enabled);
		}
	}

	private void hideWarrantyDateLayout(boolean hide)
	{
		getWarrantyDateLayout().setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	private void hideWarrantyDateLayout()
	{
		// Shows the panel unless the policy type is NONE.
		this.hideWarrantyDateLayout(warrantyDateType == WARRANTY_DATE_TYPE_NONE);
	}

	/**
	 * Linear scan returning the first record of the type, or null; `photo` must already be
	 * non-null.
	 */
	private MPhotoInfo findPhotoByImageType(int imageType)
	{
		for (MPhotoInfo info : photo)
		{
			if (info.getImageType() == imageType)
			{
				return info;
			}
		}
		return null;
	}

	// endregion

	// region 上传照片和条码

	private void takePhotoCallBack(int imageType)
	{
		MPhotoInfo photoBean = findPhotoByImageType(imageType);
		if (photoBean == null)
		{
			photoBean = new MPhotoInfo();
			photoBean.setUserId(getApp().getUserInfo().getUserId());
			photoBean.setDocNo(this.serviceBean.getDocNo());
			photoBean.setMainGuid(serviceBean.getDocGuid());
			photoBean.setMainID(serviceBean.getID());
			photoBean.setConsumerGuid(serviceBean.getConsumerGuid());

			photoBean.setImageType(imageType);

			photo.add(photoBean);
		}
		photoBean.setIsModify(true);
		photoBean.setDirty(true);

		photoBean.setPhoto(getTpv(RepairPhotoEnum.getEnum(imageType)).getPhotoName());
		photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
		photoBean.setTitle(getTpv(RepairPhotoEnum.getEnum(imageType)).getTitle().replace("：", ""));
		AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
		if (appLocation != null)
		{
			photoBean.setLongitude(appLocation.getLongitude());
			photoBean.setLatitude(appLocation.getLatitude());
		}

		Intent resultIntent = new Intent();
		resultIntent.putExtra("Type", 3);
		this.setResult(RESULT_OK, resultIntent);
	}

	/**
	 * Same bookkeeping for the scanner screenshot, stored under InstallPhotoEnum.SCAN_PICTURE with
	 * the file's own name. Offline, serviceBean is also marked modified in the database.
	 */
	private void takeBarcodeCallBack(int imageType, File file)
	{
		MPhotoInfo photoBean = findPhotoByImageType(imageType);
		if (photoBean == null)
		{
			photoBean = new MPhotoInfo();
			photoBean.setUserId(getApp().getUserInfo().getUserId());
			photoBean.setDocNo(this.serviceBean.getDocNo());
			photoBean.setMainGuid(serviceBean.getDocGuid());
			photoBean.setMainID(serviceBean.getID());
			photoBean.setConsumerGuid(serviceBean.getConsumerGuid());

			photoBean.setImageType(imageType);
			this.photo.add(photoBean);
		}
		photoBean.setIsModify(true);
		photoBean.setDirty(true);

		photoBean.setPhoto(file.getName());
		photoBean.setTitle("扫码截图");
		photoBean.setCreatedOn(DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
		AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
		if (appLocation != null)
		{
			photoBean.setLongitude(appLocation.getLongitude());
			photoBean.setLatitude(appLocation.getLatitude());
		}

		if (!XMLUtils.isOnlineMode(this))
		{
			serviceBean.setOperationType("已修改");
			serviceBean.setIsModify(true);
			getApp().getBusinessDb().update(serviceBean);
		}

		Intent resultIntent = new Intent();
		resultIntent.putExtra("Type", 3);
		setResult(RESULT_OK, resultIntent);
	}

	@Override
	protected void onActivityResulted(int requestCode, int resultCode, Intent data)
	{
		// Photo slots are updated before the resultCode check, because onActivityResult_2 reports
		// whether a file now exists whatever the result code. Only then is the record created or
		// updated.
		super.onActivityResulted(requestCode, resultCode, data);

		switch (RepairPhotoEnum.getEnum(requestCode))
		{
			case REQUEST_CODE_OUT_GOING:
			{
				getTpv(RepairPhotoEnum.getEnum(requestCode)).onActivityResult_2(requestCode, resultCode, data);
				break;
			}
			case IMAGE_TYPE_NOT_MEET:
			case IMAGE_TYPE_IDENTIFY_BUY:
			case IMAGE_TYPE_IDENTIFY_INSTALL:
			case IMAGE_TYPE_IDENTIFY_DEGUG:
			case IMAGE_TYPE_PRODUCT_SIDE:
			{
				TakePhotoView photoView = getTpv(RepairPhotoEnum.getEnum(requestCode));
				final boolean isFileExists = photoView.onActivityResult_2(requestCode, resultCode, data);
				if (isFileExists)
				{
					this.takePhotoCallBack(requestCode);
				}
				if(requestCode==RepairPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE.getCode())
				{
					btnCheck.setEnabled(getCheckBtnCanEnable());
				}
				break;
			}
		}

		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// Result from the processing screen. Type -1 is ignored and Type 1 means
				// submitted: the caller gets Type 2 and this screen finishes. Any other type
				// returns Type 3 and refreshes editability. part and photo are refilled in place
				// so existing references to them stay valid.
				case REQUEST_CODE_SAVE:
				{
					int type = data.getIntExtra("Type", -1);
					if (type == -1)
					{}
					else
					{
						Intent resultIntent = new Intent();
						boolean isSubmit = false;
						if (type == 1)
						{
							isSubmit = true;
						}
						part.clear();
						List<MUsedPartInfo> tmpUsedParts = data.getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Part));
						part.addAll(tmpUsedParts);

						photo.clear();
						List<MPhotoInfo> tmpPhoto = data.getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));
						photo.addAll(tmpPhoto);

						serviceBean = (MServiceBean) data.getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
						appBean = (MAppBean) data.getSerializableExtra(getString(R.string.INTENT_KEY_AppBean));

						resultIntent.putExtra("Type", isSubmit ? 2 : 3);
						setResult(RESULT_OK, resultIntent);

						if (isSubmit)
						{
							this.finishAnimate();
						}
						else
						{
							checkUserCurrentInfo(part.size() <= 0);
						}
					}
					break;
				}
				case REQUEST_CODE_SCAN_CODE:
				{
					// A scan result with no data relaunches the scanner. Otherwise the screenshot,
					// if its file exists, is recorded as a photo before the barcode is looked up.
					if (data == null)
					{
						Intent intent = new Intent(RepairConfirmActivity.this, ScanCodeManager.getScanCodeClazz());
						ScanCodeManager.setScanMode(intent, 0);
						this.startActivityAnimate(intent, REQUEST_CODE_SCAN_CODE);
					}
					else
					{
						Bundle bundle = data.getExtras();
						String tmpBarCode = bundle.getString("BarCode");

						String path = bundle.getString("barcode_bitmap");
						if (PhotoUtils.isPhotoExists(path))
						{
							takeBarcodeCallBack(
									InstallPhotoEnum.SCAN_PICTURE.getCode(),
									new File(path));
						}

						searchBarCode(tmpBarCode);
					}
					break;
				}
				case REQUEST_CODE_SEARCH_PRODUCT:
				{
					// A chosen product replaces brand and product. Online, the barcode is also
					// cleared because it belonged to the old product. The history flag is reset so
					// the warranty panel becomes editable under the returned policy type.
					ProductBean productBean = (ProductBean) data.getSerializableExtra("ProductBean");
					warrantyDateType = data.getIntExtra("WarrantyDayType", 0);

					if (XMLUtils.isOnlineMode(this))
					{
						getEd_barCode().setText("");
						barCode = "";
					}
					getTv_brand().setText(productBean.getBrandName());
					getTv_productName().setText(productBean.getName());

					brandID = productBean.getBrandGuid();
					brandName = productBean.getBrandName();
					productID = productBean.getDocGuid();
					productName = productBean.getName();
					appBean.setIsHistory(false);
					initWarrantyDateLayout();
					break;
				}
				case REQUEST_BIND_GOLDEN_CARD:
				{
					// Copies the card result onto serviceBean. The card's buy date also becomes
					// the order buy date, so rebuilding the warranty layout disables the date
					// picker when that date is non-empty.
					if (data != null)
					{
						String cardNo = data.getStringExtra("cardNo");
						int guarantee = data.getIntExtra("guarantee", 0);
						int state = data.getIntExtra("state", -1);
						String msg = data.getStringExtra("message");
						String endDate = data.getStringExtra("endDate");
						String buyDate = data.getStringExtra("buyDate");

						serviceBean.setVipCardNo(cardNo);
						serviceBean.setVipCardState(state);
						serviceBean.setVipCardMessage(msg);
						serviceBean.setVipCardGuarantee(guarantee);
						serviceBean.setVipCardEndDate(endDate);
						serviceBean.setVipCardBuyDate(buyDate);
						serviceBean.setBuyDate(buyDate);

						this.buyDate = buyDate;

						initWarrantyDateLayout();
						checkGoldenCard();
					}
					break;
				}
			}
		}
	}

	/**
	 * Uploads the first dirty product-side record, after refreshing its order and user ids,
	 * together with the typed barcode. If no such dirty record exists, nothing is sent.
	 */
	private void scanPhoto()
	{
		String barcode = getEd_barCode().getText().toString();
		for(MPhotoInfo bean : photo)
		{
			if(bean.isDirty() && bean.getImageType()==RepairPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE.getCode())
			{
				bean.setMainGuid(serviceBean.getDocGuid());
				bean.setConsumerGuid(serviceBean.getConsumerGuid());
				bean.setDocNo(serviceBean.getDocNo());
				bean.setMainID(serviceBean.getID());
				bean.setUserId(getApp().getUserInfo().getUserId());

				uploadScan(barcode,bean,RepairPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE.getCode(),getTpv(RepairPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).getPhotoName());
				break;
			}
		}
	}
	// endregion

	// region 取消服务

	private void cancelServiceOnline()
	{
		// Posts CancelService with fixed cause and reason texts, the typed remark, the stored
		// location if any, and the dirty not-meet photos. On success the dialog removes the dirty
		// photos, using the same index rewind as the service-cut path, and returns Type 1.
		this.showProgressDialog("正在取消服务...");

		RequestUrl request = new RequestUrl(this);
		request.setHttps(false);
		request.setControlName("OrderFinish");
		request.setActionName("CancelService");
		request.setApiVersion("1.0");

		request.put("orderType", OrderTypeEnum.Repair.getValue());
		request.put("docGuid", serviceBean.getDocGuid());
		request.put("employeeID", getApp().getUserInfo().getUserId());
		CancelBean cancelBean = new CancelBean();
		cancelBean.setClosedCause("已上门服务");
		cancelBean.setReason("其它原因");
		cancelBean.setRemark(edOtherRemark.getText().toString());
		AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
		if (appLocation != null)
		{
			cancelBean.setLongitude(appLocation.getLongitude());
			cancelBean.setLatitude(appLocation.getLatitude());
		}
		Gson gson = new Gson();
		String jsonString = gson.toJson(cancelBean);

		MyRequestBody requestBody = new MyRequestBody();
		for(MPhotoInfo bean : photo)
		{
			if(bean.isDirty()&&bean.getImageType()==RepairPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode())
			{
				File path = new File(getApp().getOrderPhotoDir(), bean.getPhoto());
				requestBody.addImageFile("file", path);
			}
		}
		requestBody.add("bean", jsonString);

		MyHttpUtils.getInstance().cancelService(RepairConfirmActivity.this, request, requestBody.getBody(), new ResponseMessageListener()
		{
			@Override
			public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed)
			{
				RepairConfirmActivity.this.hideProgressDialog();
				try
				{
					new MyAlertDialog.Builder(RepairConfirmActivity.this).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							for (int i = 0; i < photo.size(); i++)
							{
								if(photo.get(i).isDirty())
								{
									File path = new File(getApp().getOrderPhotoDir(), photo.get(i).getPhoto());
									path.delete();
									getApp().getBusinessDb().delete(photo.get(i));
									photo.remove(i);
									i--;
								}
							}
							Intent resultIntent = new Intent();
							resultIntent.putExtra("Type", 1);
							setResult(RESULT_OK, resultIntent);
							finishAnimate();
						}
					}).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
				}
				catch (Exception ex)
				{
					onPostFailure(-1, null);
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage)
			{
				RepairConfirmActivity.this.hideProgressDialog();
				ToastUtil.showError(RepairConfirmActivity.this, returnCode, errorMessage, "取消服务出错");
			}
		});

	}

	@BindView(R.id.ed_otherRemark)
	EditText edOtherRemark;
	@BindView(R.id.layout_remark)
	LinearLayout layoutRemark;

	/**
	 * Offline cancel stores the cancel fields and a bespeak row with the current timestamp, the
	 * typed remark and the not-meet photo name, then returns Type 1.
	 */
	private void cancelServiceOffline()
	{
		String writeRemark = edOtherRemark.getText().toString();
		this.saveMainAndBookTableToDb(0, "已取消服务", DateUtils.getCurrentTimestamp(),writeRemark, RepairPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode(),getTpv(RepairPhotoEnum.IMAGE_TYPE_NOT_MEET).getPhotoName());

		new MyAlertDialog.Builder(this).setMessage("成功取消服务").setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent resultIntent = new Intent();
				resultIntent.putExtra("Type", 1);
				setResult(RESULT_OK, resultIntent);
				finishAnimate();
			}
		}).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
	}

	/**
	 * Cancelling needs the not-meet photo on disk first; the confirmed action then goes online or
	 * offline.
	 */
	public void showCancelDialog()
	{
		if (!getTpv(RepairPhotoEnum.IMAGE_TYPE_NOT_MEET).checkFileExists())
		{
			ToastUtil.show(RepairConfirmActivity.this, "请拍安装环境(墙面)");
		}
		else
			new MyAlertDialog.Builder(this).setMessage("是否取消服务?").setPositiveButton("是", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (XMLUtils.isOnlineMode(RepairConfirmActivity.this))
					{
						cancelServiceOnline();
					}
					else
					{
						cancelServiceOffline();
					}
					dialog.dismiss();
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			}).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
	}
	// endregion

	// region 创建/提交工单

	public void searchBarCode()
	{
		// The typed code is trimmed, and an empty result only shows a hint.
		String code = getEd_barCode().getText().toString().trim();
		if (code.length() == 0)
		{
			ToastUtil.show(this, "请输入条码");
		}
		else
		{
			searchBarCode(code);
		}
	}

	public void takeBarCode()
	{
		Intent intent = new Intent(RepairConfirmActivity.this, ScanCodeManager.getScanCodeClazz());
		ScanCodeManager.setScanMode(intent, 0);
		this.startActivityAnimate(intent, REQUEST_CODE_SCAN_CODE);
	}

	/**
	 * 查询型号
	 */
	public void queryProduct()
	{
		if (serviceBean.getIsChooseProductType())
		{
			Intent intent = new Intent(this, ProductBigTypeActivity.class);
			intent.putExtra("brandGuid", this.brandID);
			intent.putExtra("brandName", this.brandName);
			intent.putExtra("serviceTypeGuid", serviceBean.getServiceTypeGuid());
			intent.putExtra("OrderType", OrderTypeEnum.Repair.getValue());
			intent.putExtra("OrderDocGuid", serviceBean.getDocGuid());
			intent.putExtra("createdUnitGuid", serviceBean.getCreatedUnitGuid());
			intent.putExtra("orderCreatedOn", serviceBean.getCreatedOn());
			intent.putExtra("ProductServiceTypeGuid", serviceBean.getProductServiceTypeGuid());

			this.startActivityAnimate(intent, this.REQUEST_CODE_SEARCH_PRODUCT);
		}
		else
		{
			Intent intent = new Intent(this, BrandProductActivity.class);
			intent.putExtra("BrandID", this.brandID);
			intent.putExtra("BrandName", this.brandName);
			intent.putExtra("ProductTypeID", serviceBean.getProductTypeGuid());
			intent.putExtra("ProductTypeName", serviceBean.getProductType());
			intent.putExtra("serviceTypeGuid", serviceBean.getServiceTypeGuid());
			intent.putExtra("OrderType", OrderTypeEnum.Repair.getValue());
			intent.putExtra("OrderDocGuid", serviceBean.getDocGuid());
			intent.putExtra("createdUnitGuid", serviceBean.getCreatedUnitGuid());
			intent.putExtra("orderCreatedOn", serviceBean.getCreatedOn());
			intent.putExtra("ProductServiceTypeGuid", serviceBean.getProductServiceTypeGuid());

			this.startActivityAnimate(intent, this.REQUEST_CODE_SEARCH_PRODUCT);
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		MobclickAgent.onPause(this);

		// Persists dirty photos on every pause. A new record (systemID 0) is saved and then read
		// back by order, image type and user to learn its id, so later pauses update it instead of
		// saving a duplicate.
		for(MPhotoInfo photoBean : photo)
		{
			if(photoBean.isDirty())
			{
				if(photoBean.getSystemID()==0)
				{
					getApp().getBusinessDb().save(photoBean);
					MPhotoInfo newPhoto = MPhotoInfo.single(getApp().getBusinessDb(), photoBean.getMainGuid(), photoBean.getImageType(), getApp().getUserInfo().getUserId());
					photoBean.setSystemID(newPhoto.getSystemID());
				}
				else
				{
					getApp().getBusinessDb().update(photoBean);
				}
			}
		}
	}

	// region 预约

	/**
	 * 提交预约
	 *
	 * @param date        预约的时间
	 * @param result      日期控件选择的结果
	 * @param finalReason 预约的原因
	 */
	private void bookTimeOnline(final String date, final CalendarResult result, final String finalReason)
	{
		// Posts Reserve with the chosen time, the reason label and the stored location. The
		// out-going photo file is attached; reserve checks that it exists before getting here.
		this.showProgressDialog("提交另约请求...");

		RequestUrl request = new RequestUrl(this);
		request.setHttps(false);
		request.setControlName("OrderFinish");
		request.setActionName("Reserve");
		request.setApiVersion("1.0");

		request.put("docGuid", serviceBean.getDocGuid());
		request.put("orderType", OrderTypeEnum.Repair.getValue());
		request.put("employeeID", getApp().getUserInfo().getUserId());
		ReserveBean reserveBean = new ReserveBean();
		reserveBean.setBespeakOn(date);
		reserveBean.setRemark(finalReason);
		AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
		if (appLocation != null)
		{
			reserveBean.setLongitude(appLocation.getLongitude());
			reserveBean.setLatitude(appLocation.getLatitude());
		}
		Gson gson = new Gson();
		String jsonString = gson.toJson(reserveBean);
		MyRequestBody requestBody = new MyRequestBody();
		requestBody.addImageFile("file", getTpv(RepairPhotoEnum.REQUEST_CODE_OUT_GOING).getPhotoFile());
		requestBody.add("bean", jsonString);
		MyHttpUtils.getInstance().saveBookTime(RepairConfirmActivity.this,request,requestBody.getBody(),new ResponseMessageListener()
		{
			@Override
			public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed)
			{
				RepairConfirmActivity.this.hideProgressDialog();
				try
				{
					showBookTimeSuccessDialog(message, date, result, finalReason);
				}
				catch (Exception ex)
				{
					onPostFailure(-1, null);
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage)
			{
				RepairConfirmActivity.this.hideProgressDialog();
				ToastUtil.showError(RepairConfirmActivity.this, returnCode, errorMessage, "提交另约出错");
			}
		});
	}

	/**
	 * On confirm, deletes the out-going photo file and returns Type 0 with the time parts. Month
	 * is getMonth() minus 1: for getMonth() 5 the reserve string holds 05, but the Month extra is
	 * 4.
	 */
	private void showBookTimeSuccessDialog(String message, final String date, final CalendarResult result, final String finalReason)
	{
		new MyAlertDialog.Builder(RepairConfirmActivity.this)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						File path = getTpv(RepairPhotoEnum.REQUEST_CODE_OUT_GOING).getPhotoFile();
						if (path.exists())
							path.delete();

						Intent data = new Intent();
						data.putExtra("Type", 0);
						data.putExtra("Year", result.getYear());
						data.putExtra("Month", result.getMonth() - 1);
						data.putExtra("Dayofmonth", result.getDay());
						data.putExtra("Hour", result.getHour());
						data.putExtra("Minute", result.getMinutes());
						data.putExtra("TalkOn", date);
						data.putExtra("Reason", finalReason);
						RepairConfirmActivity.this.setResult(RESULT_OK, data);
						RepairConfirmActivity.this.finishAnimate();
					}
				})
				.setTitle("提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.create()
				.show();
	}

	private void bookTimeOffline(final String date, final CalendarResult result, final String finalReason)
	{
		// Offline reserve stores a bespeak row of type 0 with the out-going photo's full path
		// rather than its bare name.
		saveMainAndBookTableToDb(1, "已另预约", date, finalReason,0, getTpv(RepairPhotoEnum.REQUEST_CODE_OUT_GOING).getPhotoFile().getPath());

		showBookTimeSuccessDialog("另约成功", date, result, finalReason);
	}

	/**
	 * 离线模式下保存工单
	 *
	 * @param type：0是取消服务，1另约上门
	 * @param finalReason
	 */
	private void saveMainAndBookTableToDb(int type, String operationType, String date, String finalReason,int imageType,String photoName)
	{
		switch (type)
		{
			case 0:
			{
				serviceBean.setDelType(RepairPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode());
				serviceBean.setHomeReason("其它原因");
				serviceBean.setClosedCause("已上门服务");
				serviceBean.setServerDate(DateUtils.getCurrentTimestamp());
				break;
			}
			case 1:
			{
				serviceBean.setBespeakOn(date);
				serviceBean.setBespeakRemark(finalReason);
				break;
			}
		}
		serviceBean.setOperationType(operationType);
		serviceBean.setIsModify(true);
		getApp().getBusinessDb().update(serviceBean);

		MBespeak bean = new MBespeak();
		bean.setMainGuid(serviceBean.getDocGuid());
		bean.setBespeakOn(date);
		bean.setRemark(finalReason);
		bean.setBespeaktype(imageType);
		bean.setPhoto(photoName);
		bean.setCreatedBy(getApp().getUserInfo().getUserName());
		bean.setCreatedOn(DateUtils.getCurrentTimestamp());
		bean.setMainID(serviceBean.getID());
		bean.setConsumerGuid(serviceBean.getConsumerGuid());
		bean.setDocNo(serviceBean.getDocNo());
		AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
		if (appLocation != null)
		{
			bean.setLongitude(appLocation.getLongitude());
			bean.setLatitude(appLocation.getLatitude());
		}
		bean.setIsModify(true);
		getApp().getBusinessDb().save(bean);
	}

	// endregion

	/**
	 * 扫描查询产品信息
	 *
	 * @param tmpBarCode
	 */
	private void searchBarCode(final String tmpBarCode)
	{
		// An empty or null code does nothing. Offline, the code is only copied into the field.
		if (tmpBarCode != null && tmpBarCode.length() != 0)
		{
			if (XMLUtils.isOnlineMode(this))
			{
				this.showProgressDialog("查询产品信息...");

				RequestUrl request = new RequestUrl(this);
				request.setHttps(false);
				request.setControlName("OrderFinish");
				request.setActionName("GetProductByBarCode");
				request.setApiVersion("1.0");
				ProductBarCodeBean barCodeBean = new ProductBarCodeBean();
				barCodeBean.setBrandGuid(brandID);
				barCodeBean.setDocGuid(serviceBean.getDocGuid());
				barCodeBean.setOrderType(OrderTypeEnum.Repair.getValue());
				barCodeBean.setBarCode(tmpBarCode);
				barCodeBean.setPK(serviceBean.getID());
				barCodeBean.setServiceTypeGuid(serviceBean.getServiceTypeGuid());
				// The product guid is sent only when the order has an evaluate URL, preferring the
				// locally chosen productID over the order's own guid.
				if (!StringUtil.isNullOrEmpty(this.serviceBean.getEvaluateUrl()))
				{
					barCodeBean.setProductGuid(StringUtil.isNullOrEmpty(productID) ? serviceBean.getProductGuid() : productID);
				}

				MyHttpUtils.getInstance().searchBarCode(this, request, barCodeBean, new ResponseModelListener()
				{
					@Override
					public boolean doInBackground(Object model)
					{
						// Returns true only when the result carries a brand name and the local
						// fields have been updated. A cast or other exception leaves it false. UI
						// changes are posted through runOnUiThread.
						boolean z =false ;
						try
						{
							final AsBarCodeResultBean barCodeResultBean = (AsBarCodeResultBean) model;

							RepairConfirmActivity.this.runOnUiThread(new Runnable()
							{
								private AsBarCodeResultBean bean = barCodeResultBean;
								@Override
								public void run()
								{
									getEd_barCode().setText(bean.getBarCode());
									barCode = barCodeResultBean.getBarCode();
									btnCheck.setEnabled(getCheckBtnCanEnable());
								}
							});

							if (!StringUtil.isNullOrEmpty(barCodeResultBean.getBrandName()))
							{
								RepairConfirmActivity.this.runOnUiThread(new Runnable()
								{
									private AsBarCodeResultBean bean = barCodeResultBean;
									@Override
									public void run()
									{
										getTv_brand().setText(bean.getBrandName());
										getTv_productName().setText(bean.getProductName());
									}
								});

								//更新数据
								updateDataAfterSearchBarCode(barCodeResultBean);

								RepairConfirmActivity.this.runOnUiThread(new Runnable()
								{
									private AsBarCodeResultBean bean = barCodeResultBean;
									@Override
									public void run()
									{

										checkGoldenCard();
									}
								});
								z = true;
							}
						}
						catch(Exception ex)
						{

						}
						return z;
					}

					@Override
					public void onPostResponse(Object model, String message, boolean isBackgroundSucceed)
					{
						RepairConfirmActivity.this.hideProgressDialog();
						try
						{
							// The warranty panel is rebuilt only after a successful background
							// update, because only then have warrantyDateType and the dates
							// changed.
							if (isBackgroundSucceed)
							{
								//更新数据
								initWarrantyDateLayout();

								if (message != null && message.length() > 0)
								{
									RepairConfirmActivity.this.showAlert(message);
								}
								else
								{
									ToastUtil.show(RepairConfirmActivity.this, "查询产品信息成功");
								}
							}
							else if (message != null && message.length() > 0)
							{
								RepairConfirmActivity.this.showAlert(message);
							}
							else
							{
								ToastUtil.show(RepairConfirmActivity.this, "查询产品信息成功");
							}
						}
						catch (Exception ex)
						{
							RepairConfirmActivity.this.showMsg("查询产品信息出错");
						}
					}

					@Override
					public void onPostFailure(int returnCode, String errorMessage)
					{
						// EXCEPTION_NETWORK still keeps the scanned barcode in the field. Every
						// failure clears the product and warranty dates, so a stale product cannot
						// be committed.
						if(returnCode==MyHttpUtils.EXCEPTION_NETWORK)
						{
							getEd_barCode().setText(tmpBarCode);
							barCode = tmpBarCode;
							btnCheck.setEnabled(getCheckBtnCanEnable());
						}
						RepairConfirmActivity.this.hideProgressDialog();
						ToastUtil.showError(RepairConfirmActivity.this, returnCode, errorMessage + ",条码是：" + tmpBarCode, "查询产品信息出错条码是：" + tmpBarCode);
						getTv_productName().setText("");
						productID = "";
						productName = "";
						warrantyDateType = 0;
						buyDate = "";
						installDate = "";
						debugDate = "";
						appBean.setIsHistory(false);

						// warrantyDateType was just set to 0 (NONE), so this rebuild hides the
						// warranty panel until a product is found again.
						initWarrantyDateLayout();
					}
				});
			}
			else
			{
				getEd_barCode().setText(tmpBarCode);
			}
		}
	}

	/**
	 * Copies the lookup result into the local fields and serviceBean. overdue gives SysIsPeriod 2,
	 * otherwise 1, and a service life unit of 3 gives SysIsRepeat 1. A non-empty golden card buy
	 * date replaces the plain buy date. Example: overdue true, unit 3 gives period 2, repeat 1.
	 */
	private void updateDataAfterSearchBarCode(AsBarCodeResultBean barCodeResultBean)
	{
		brandID = barCodeResultBean.getBrandGuid();
		brandName = barCodeResultBean.getBrandName();
		productID = barCodeResultBean.getProductGuid();
		productName = barCodeResultBean.getProductName();
		warrantyDateType = barCodeResultBean.getWarrantyDayType();

		//更新数据
		serviceBean.setSysIsPeriod(barCodeResultBean.isOverdue() ? 2 : 1);
		serviceBean.setYanBaoStatus(barCodeResultBean.isIsYanBao() ? 1 : 0);
		serviceBean.setServiceLlifeUnit(barCodeResultBean.getServiceLlifeUnit());
		serviceBean.setProductionDate(barCodeResultBean.getProductionDate());
		serviceBean.setLastRepairDocNo(barCodeResultBean.getLastBarMadeNum());
		serviceBean.setLastServerDate(barCodeResultBean.getM_Date());
		serviceBean.setVipCardNo(barCodeResultBean.getVipCardNo());
		serviceBean.setVipCardGuarantee(barCodeResultBean.getVipCardGuarantee());
		serviceBean.setVipCardMessage(barCodeResultBean.getVipCardMessage());
		serviceBean.setVipCardState(barCodeResultBean.getVipCardState());
		serviceBean.setVipCardMessage(barCodeResultBean.getVipCardMessage());
		if (!StringUtil.isNullOrEmpty(barCodeResultBean.getVipCardBuyDate()))
		{
			serviceBean.setVipCardBuyDate(barCodeResultBean.getVipCardBuyDate());
			serviceBean.setBuyDate(barCodeResultBean.getVipCardBuyDate());
		}
		else
		{
			serviceBean.setVipCardBuyDate(null);
			serviceBean.setBuyDate(barCodeResultBean.getBuyDate());
		}

		serviceBean.setOnlinePay(barCodeResultBean.isOnlinePay());
		serviceBean.setPartRequire(barCodeResultBean.isPartRequire());
		serviceBean.setPaySuccess(barCodeResultBean.isPaySuccess());

		if (barCodeResultBean.getServiceLlifeUnit() == 3)
		{
			serviceBean.setSysIsRepeat(1);
		}
		else
		{
			serviceBean.setSysIsRepeat(0);
		}

		if(!StringUtil.isNullOrEmpty(serviceBean.getVipCardBuyDate()))
			buyDate = StringUtil.formatDate(barCodeResultBean.getVipCardBuyDate(),"yyyy-MM-dd");
		else
			buyDate = StringUtil.formatDate(barCodeResultBean.getBuyDate(),"yyyy-MM-dd");
		installDate = StringUtil.formatDate(barCodeResultBean.getInstallDate(),"yyyy-MM-dd");
		debugDate = StringUtil.formatDate(barCodeResultBean.getDegbugDate(),"yyyy-MM-dd");

		appBean.setIsHistory(false);
	}

	/**
	 * For orders where serviceBean's group flag is set, an empty barcode asks first. The positive
	 * button only closes the dialog, leaving the user on the screen; the negative button goes on
	 * to commit without a barcode.
	 */
	private void beginRepair()
	{
		if (serviceBean.isVanwardGroupOrder())
		{
			if (StringUtil.isNullOrEmpty(getEd_barCode().getText().toString()))
			{
				new MyAlertDialog.Builder(RepairConfirmActivity.this)
						.setMessage("工单没有录入条码，是否重新录入？")
						.setPositiveButton("重新录入", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
						.setNegativeButton("不录条码", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();

								beginCommit();
							}
						})
						.setTitle("提示")
						.create()
						.show();
			}
			else
			{
				beginCommit();
			}
		}
		else
		{
			beginCommit();
		}
	}

	private void beginCommit()
	{
		// Records the service item from the on-site radio. When on site, a missing not-meet photo
		// blocks commit only if the subclass's needCheckNotMeet asks for it.
		if (rb_toHome.isChecked())
		{
			serviceBean.setServiceItem("上门");

			if (!this.getTpv(RepairPhotoEnum.IMAGE_TYPE_NOT_MEET).checkFileExists() && needCheckNotMeet()
				)
			{
				ToastUtil.show(this, "请拍安装环境(墙面)");
				return;
			}
		}
		else
		{
			serviceBean.setServiceItem("送修");
		}

		// Validation runs in order: product chosen, warranty policy set, subclass photo check,
		// then the date rules. Each failure stops here with a hint or, for passCheckDiffPhoto,
		// silently.
		if (StringUtil.isNullOrEmpty(productID))
		{
			ToastUtil.show(this, "请扫条码或选择产品型号");
		}
		else if (warrantyDateType == WARRANTY_DATE_TYPE_NONE)
		{
			ToastUtil.show(this, "该产品品牌没有设置保修政策类型");
		}
		else
		{
			if(passCheckDiffPhoto())
			{
				String date = "";
				// History orders keep the shown date as is. Otherwise "can fill" needs a picked
				// date and, when a certificate is claimed, the certificate photo of the current
				// type. "Cannot fill" stores DEFAULT_DATE with no certificate.
				if (appBean.isIsHistory())
				{
					date = getWarrantyDateLayout().getDate();
				}
				else
				{
					if (getWarrantyDateLayout().isCanFillDateChecked())
					{
						if (StringUtil.isNullOrEmpty(getWarrantyDateLayout().getDate()))
						{
							ToastUtil.show(this, "请选择" + getWarrantyDateLayout().getTitle() + "日期");

							return;
						}
						date = getWarrantyDateLayout().getDate();
						if (getWarrantyDateLayout().isCanCertificateChecked())
						{
							int imageType = 0;
							switch (warrantyDateType)
							{
								case WARRANTY_DATE_TYPE_BUY:
									imageType = RepairPhotoEnum.IMAGE_TYPE_IDENTIFY_BUY.getCode();
									break;
								case WARRANTY_DATE_TYPE_INSTALL:
									imageType = RepairPhotoEnum.IMAGE_TYPE_IDENTIFY_INSTALL.getCode();
									break;
								case WARRANTY_DATE_TYPE_DEBUG:
									imageType = RepairPhotoEnum.IMAGE_TYPE_IDENTIFY_DEGUG.getCode();
									break;
								default:
									break;
							}
							if (imageType > 0 && !getTpv(RepairPhotoEnum.getEnum(imageType)).checkFileExists())
							{
								ToastUtil.show(
										this,
										"请拍" + this.getWarrantyDateLayout().getTitle_takePhoto());
								return;
							}
							appBean.setHasCert(true);
						}
						else
						{
							appBean.setHasCert(false);
						}
					}
					else
					{
						date = DEFAULT_DATE;
						appBean.setHasCert(false);
					}
				}
				// Writes the date into the field its policy type owns: buy and install dates on
				// serviceBean, the debug date on appBean.
				switch (warrantyDateType)
				{
					case WARRANTY_DATE_TYPE_BUY:
						serviceBean.setBuyDate(date);
						break;
					case WARRANTY_DATE_TYPE_INSTALL:
						serviceBean.setI_ServerDate(date);
						break;
					case WARRANTY_DATE_TYPE_DEBUG:
						appBean.setDebugDate(date);
						break;
					default:
						break;
				}

				serviceBean.setBrandGuid(brandID);
				serviceBean.setBrandName(brandName);
				serviceBean.setProductGuid(productID);
				serviceBean.setProduct(productName);
				serviceBean.setBarCode(getEd_barCode().getText().toString());
				appBean.setWarrantyDayType(warrantyDateType);

				appBean.setMainGuid(serviceBean.getDocGuid());
				appBean.setConsumerGuid(serviceBean.getConsumerGuid());

				// Every photo record is stamped with the current order and user ids before it is
				// serialised or saved.
				for (MPhotoInfo bean : photo)
				{
					bean.setMainGuid(serviceBean.getDocGuid());
					bean.setConsumerGuid(serviceBean.getConsumerGuid());
					bean.setDocNo(serviceBean.getDocNo());
					bean.setMainID(serviceBean.getID());
					bean.setUserId(getApp().getUserInfo().getUserId());
				}

				// If any photo compression task is still running, commit does nothing at all, with
				// no message.
				if (PhotoUtils.isCompressTaskAllFinished(this))
				{
					if (XMLUtils.isOnlineMode(this))
					{
						progressDialog2.setMessage("保存中...");
						progressDialog2.setProgress(0);
						progressDialog2.show();

						// Posts ConfirmRepairOrder with serviceBean, appBean and the whole photo
						// list as JSON fields, showing upload progress in progressDialog2.
						RequestUrl request = new RequestUrl(this);
						request.setHttps(false);
						request.setControlName("OrderFinish");
						request.setActionName("ConfirmRepairOrder");
						request.setApiVersion("1.0");

						request.put("orderType", OrderTypeEnum.Repair.getValue());
						request.put("docGuid", serviceBean.getDocGuid());

						Gson gson = new Gson();
						String jsonServiceBean = gson.toJson(serviceBean);
						String jsonAppBean = gson.toJson(appBean);
						String jsonPhoto = gson.toJson(photo);

						MyRequestBody requestBody = new MyRequestBody();
						requestBody.add("ServiceBean", jsonServiceBean);
						requestBody.add("AppBean", jsonAppBean);
						requestBody.add("PhotoBean", jsonPhoto);

						MyHttpUtils.getInstance().comfirmRepairOrderOnline(this, request, requestBody.getBody(), new ResponseModelListener()
						{
							@Override
							public void onPostResponse(Object model, String message, boolean isBackgroundSucceed)
							{
								progressDialog2.dismiss();
								try
								{
									// On success, server warranty data is applied first. The
									// caller gets Type 3, and getNextClass opens with the server's
									// fault lists and ProtectBean prices. Any exception here falls
									// into the failure path with -1.
									RepairConfirmBean confirmBean = (RepairConfirmBean) model;

									updateDataAfterCommit(confirmBean);

									ProtectBean protectBean = confirmBean.getProtect();

									Intent resultIntent = new Intent();
									resultIntent.putExtra("Type", 3);
									setResult(RESULT_OK, resultIntent);

									Bundle bundle = new Bundle();
									bundle.putBoolean(getString(R.string.INTENT_KEY_isNetwordOk), true);
									bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
									bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
									bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
									bundle.putSerializable(getString(R.string.INTENT_KEY_Part), part);
									bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);

									bundle.putParcelableArrayList("ConkOutType", confirmBean.getConkOutType());
									bundle.putParcelableArrayList("ConkOutCause", confirmBean.getConkOutCause());
									bundle.putParcelableArrayList("Appraise", appraiseOptions);

									bundle.putFloat("CallPrice", protectBean.getCallPrice());
									bundle.putFloat("SsjmPrice", protectBean.getSsjmPrice());
									bundle.putFloat("CheckPrice", protectBean.getCheckPrice());
									bundle.putFloat("SmallPrice", protectBean.getSmallPrice());
									bundle.putFloat("MiddlePrice", protectBean.getMiddlePrice());
									bundle.putFloat("BigPrice", protectBean.getBigPrice());
									bundle.putBoolean("IsDisplayPartApply", RepairConfirmActivity.this.getIntent().getBooleanExtra("IsDisplayPartApply", true));

									Intent intent = new Intent(RepairConfirmActivity.this, getNextClass());
									intent.putExtras(bundle);
									RepairConfirmActivity.this.startActivityAnimate(intent, REQUEST_CODE_SAVE);
								}
								catch (Exception ex)
								{

									onPostFailure(-1, null);
								}
							}

							// Converts bytes to a whole percentage. Example: 512 written of 2048
							// total gives 25.0, then 25. A total of 0 or less is skipped, which
							// avoids dividing by zero.
							@Override
							public void onProgress(long written, long total)
							{
								super.onProgress(written, total);
								if (total > 0)
								{
									double percentage = (written / (double) total) * 100.0;
									int value = (int) percentage;
									progressDialog2.setProgress(value);
								}
							}

							@Override
							public void onPostFailure(int returnCode, String errorMessage)
							{
								progressDialog2.dismiss();
								try
								{
									// EXCEPTION_NETWORK still moves on to the processing screen,
									// but marked as not network-ok. It carries the prices and
									// fault lists this screen already holds instead of server
									// values.
									if (returnCode == MyHttpUtils.EXCEPTION_NETWORK)
									{
										Intent resultIntent = new Intent();
										resultIntent.putExtra("Type", 3);
										setResult(RESULT_OK, resultIntent);

										Bundle bundle = new Bundle();
										bundle.putBoolean(getString(R.string.INTENT_KEY_isNetwordOk), false);
										bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
										bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
										bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
										bundle.putSerializable(getString(R.string.INTENT_KEY_Part), part);
										bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);

										bundle.putParcelableArrayList("ConkOutType", conkOutType);
										bundle.putParcelableArrayList("ConkOutCause", conkOutCause);
										bundle.putParcelableArrayList("Appraise", appraiseOptions);

										bundle.putFloat("CallPrice", callPrice);
										bundle.putFloat("SsjmPrice", ssjmPrice);
										bundle.putFloat("CheckPrice", checkPrice);
										bundle.putFloat("SmallPrice", smallPrice);
										bundle.putFloat("MiddlePrice", middlePrice);
										bundle.putFloat("BigPrice", bigPrice);

										Intent intent = new Intent(RepairConfirmActivity.this, RepairProcessingActivity.class);
										intent.putExtras(bundle);
										RepairConfirmActivity.this.startActivityAnimate(intent, REQUEST_CODE_SAVE);
									}
									else
										ToastUtil.showError(RepairConfirmActivity.this, returnCode, errorMessage, "保存出错");
								}
								catch (Exception ex)
								{
									ex.printStackTrace();
									ToastUtil.showError(RepairConfirmActivity.this, returnCode, errorMessage, "保存出错");
								}
							}
						});
					}
					else
					{
						// Offline commit marks serviceBean modified and sets the confirm time only
						// when it is empty. It saves or updates appBean, saving first when no row
						// exists for this order and user and then reading the id back.
						serviceBean.setOperationType("已修改");
						serviceBean.setIsModify(true);
						String confirmOn = StringUtil.formatDate(serviceBean.getConfirmOn(),"yyyy-MM-dd");
						if(confirmOn.equals(""))
							serviceBean.setConfirmOn(DateUtils.getCurrentTimestamp());
						getApp().getBusinessDb().update(serviceBean);

						MAppBean aBean = MAppBean.single(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
						if (aBean == null)
						{
							appBean.setIsModify(true);
							getApp().getBusinessDb().save(appBean);
							aBean = MAppBean.single(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
							appBean.setSystemID(aBean.getSystemID());
						}
						else
						{
							appBean.setIsModify(true);
							getApp().getBusinessDb().update(appBean);
						}

						// Saves or updates only dirty photos, reading the new id back after each
						// save, the same way onPause does.
						for (MPhotoInfo bean : photo)
						{
							if (bean.isDirty())
							{
								if(bean.getSystemID()==0)
								{
									bean.setIsModify(true);
									getApp().getBusinessDb().save(bean);
									bean.setSystemID(MPhotoInfo.single(getApp().getBusinessDb(), serviceBean.getDocGuid(), bean.getImageType(), getApp().getUserInfo().getUserId()).getSystemID());
								}
								else
								{
									bean.setIsModify(true);
									getApp().getBusinessDb().update(bean);
								}
							}
						}

						Intent i_date = new Intent();
						i_date.putExtra("Type", 3);
						setResult(RESULT_OK, i_date);

						// Offline commit always opens RepairProcessingActivity without the price
						// or fault extras, under REQUEST_CODE_SAVE.
						Intent intent = new Intent(this, RepairProcessingActivity.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
						bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
						bundle.putSerializable(getString(R.string.INTENT_KEY_AppBean), appBean);
						bundle.putSerializable(getString(R.string.INTENT_KEY_Part), part);
						bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);

						intent.putExtras(bundle);

						RepairConfirmActivity.this.startActivityAnimate(intent, REQUEST_CODE_SAVE);
					}
				}
			}
		}
	}

	private boolean buyDateBeforeCreateDate()
	{
		long buyDateTimeStamp = getDateTimeStamp(warrantyDateLayout.getDate());
		long createdOnTimeStamp = getDateTimeStamp(serviceBean.getCreatedOn());

		long timeSpan = createdOnTimeStamp - buyDateTimeStamp;

		return timeSpan >= 0;
	}

	private long getDateTimeStamp(String netDate)
	{
		String dateString = StringUtil.formatDate(netDate, "yyyy-MM-dd");
		return StringUtil.getTimeStampByStringDate(dateString);
	}

	/**
	 * Subclass photo rule; false stops beginCommit without a message from this class.
	 */
	protected abstract boolean passCheckDiffPhoto();

	/**
	 * Subclass switch for whether an on-site commit needs the not-meet photo.
	 */
	protected abstract boolean needCheckNotMeet();
	/**
	 * Applies the server's warranty verdict. Each part whose guid matches gets period 2 when
	 * overdue, else 1; an overdue part gets repeat 0, otherwise it copies the server's repeat
	 * flag. Example: not overdue with SysIsRepeat 1 gives period 1, repeat 1. Then the
	 * service-level fields are copied onto serviceBean.
	 */
	private void updateDataAfterCommit(RepairConfirmBean confirmBean)
	{
		ProtectBean protectBean = confirmBean.getProtect();

		/* 更新配件保修信息 */
		for (PartWarrantyBean bean : protectBean.getPart())
		{
			for (MUsedPartInfo partBean : part)
			{
				if (bean.getDocGuid().equals(partBean.getPartGuid()))
				{
					partBean.setSysPeriod(bean.getOverdue() ? 2 : 1);
					partBean.setIsPeriod(bean.getOverdue() ? 2 : 1);

					if (bean.getOverdue())
					{
						partBean.setSysIsRepeat(0);
						partBean.setIsRepeat(0);
					}
					else if (bean.getSysIsRepeat() == 1)
					{
						partBean.setSysIsRepeat(1);
						partBean.setIsRepeat(1);
					}
					else
					{
						partBean.setSysIsRepeat(0);
						partBean.setIsRepeat(0);
					}
				}
			}
		}

		/* 更新服务保修信息 */
		serviceBean.setSysIsPeriod(protectBean.getSysIsPeriod());
		serviceBean.setYanBaoStatus(protectBean.getYanBaoStatus());
		serviceBean.setServiceLlifeUnit(protectBean.getServiceLlifeUnit());
		serviceBean.setSysIsRepeat(protectBean.getSysIsRepeat());
		serviceBean.setServiceTypeGuid(protectBean.getServiceTypeGuid());
		serviceBean.setServeCost2(protectBean.getServeCost2());
		serviceBean.setInsurancePrice(protectBean.getInsurancePrice());

	}

	// endregion

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_queryProduct:
			{
				queryProduct();
				break;
			}
			case R.id.btn_searchBarCode:
			{
				searchBarCode();
				break;
			}
			case R.id.imb_takeBarCode:
			{
				takeBarCode();
				break;
			}
		}
	}

	/**
	 * Reserve needs the out-going photo on disk and finished compression tasks. The picked time is
	 * formatted with seconds 0: hour 9 and minute 5 end in 09:05:00. The picker's label is passed
	 * on as the reason.
	 */
	public void reserve()
	{
		if (!getTpv(RepairPhotoEnum.REQUEST_CODE_OUT_GOING).checkFileExists())
		{
			showMsg("请拍用户门牌，再进行另约！");
			return;
		}

		if (PhotoUtils.isCompressTaskAllFinished(this))
		{
			DateTimePickerDialog.Builder dtpBuilder = new DateTimePickerDialog.Builder(this);
			dtpBuilder.setTitle("选择另约时间").addDate().addTime().addCallBack(new DateTimePickerDialog.SelectedCallBack()
					{
						@Override
						public void onResult(int requestCode, CalendarResult result, String label, String code)
						{
							if (result == null)
							{
								ToastUtil.show(RepairConfirmActivity.this, "获取日期和时间异常");
							}
							else
							{
								String date = String.format("%d-%02d-%02d %02d:%02d:%02d", result.getYear(), result.getMonth(), result.getDay(), result.getHour(), result.getMinutes(), 0);
								MyLog.i(RepairConfirmActivity.this, "SelectedCallBack onResult date:" + date);

								if (XMLUtils.isOnlineMode(RepairConfirmActivity.this))
								{
									bookTimeOnline(date, result, label);
								}
								else
								{
									bookTimeOffline(date, result, label);
								}
							}
						}
					}
			).setDefaultMinDate().showLabel().create().show();
		}
	}
	@BindView(R.id.btn_check)
	Button btnCheck;
	/**
	 * Barcode field and search button are looked up on first use by their getters rather than
	 * through ButterKnife.
	 */
	EditText ed_barCode;

	ImageButton btn_searchBarCode;

	private EditText getEd_barCode()
	{
		if (ed_barCode == null)
		{
			ed_barCode = (EditText) this.findViewById(R.id.ed_barCode);
		}

		return ed_barCode;
	}

	private ImageButton getBtn_searchBarCode()
	{
		if (btn_searchBarCode == null)
		{
			btn_searchBarCode = (ImageButton) this.findViewById(R.id.btn_searchBarCode);
		}

		return btn_searchBarCode;
	}

	private TextView tv_brand = null;

	private TextView getTv_brand()
	{
		if (tv_brand == null)
		{
			tv_brand = (TextView) this.findViewById(R.id.tv_brand);
		}

		return tv_brand;
	}

	private TextView tv_productName = null;

	private TextView getTv_productName()
	{
		if (tv_productName == null)
		{
			tv_productName = (TextView) this.findViewById(R.id.tv_productName);
		}

		return tv_productName;
	}



	/**
	 * Screen opened after a successful online commit; offline and network-failure commits go to
	 * RepairProcessingActivity instead.
	 */
	protected abstract Class<?> getNextClass();

	/**
	 * Subclass hook called with true on the not-meet branch and false on the meet branch.
	 */
	protected abstract void showMeetPhoto(boolean show);
}
