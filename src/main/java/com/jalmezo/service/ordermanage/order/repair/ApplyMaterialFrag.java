/*
 * Lists, edits and submits the spare-part requests for one service order, together with a
 * nameplate photo and a whole-machine photo. The list is fetched with the Part/GetPartsApply
 * request. It is refilled from the response of that fetch and of each save, and it can grow from a
 * catalog picker or from blank manual rows. Rows can be edited, photographed and deleted. The
 * fragment fields listData and materialApply are the shared state, read by the adapter, the photo
 * callbacks and the background validation. A save first runs CheckMaterialInfoTask and only posts
 * the Part/SavePartsApply multipart request when every check passes and all photo compressions are
 * done.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.orderfinish.MaterialsActivity;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.fragment.BaseFragment;
import com.jalmezo.service.listener.OnPhotoCompressListener;
import com.jalmezo.service.model.MaterialApply;
import com.jalmezo.service.model.orderfinish.DemandPartBean;
import com.jalmezo.service.model.orderfinish.MAppBean;
import com.jalmezo.service.model.orderfinish.MServiceBean;
import com.jalmezo.service.model.orderfinish.MUsedPartInfo;
import com.jalmezo.service.utils.IDUtils;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.dialog.MultiItemDialog;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.listview.BaseRecyclerView;
import com.jalmezo.service.widget.view.listview.EmptyRecyclerView;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;
import com.jalmezo.service.widget.view.other.SwipeLayout;
import com.jalmezo.service.widget.view.progress.ProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyMaterialFrag extends BaseFragment implements View.OnClickListener {

    private static final int REQUEST_CODE_TAKE_PHOTO_NAMEPLATE = 2;//铭牌拍照请求码
    private static final int REQUEST_CODE_TAKE_PHOTO_FULL_MACHINE = 3;//整机拍照请求码
    /**
     * The three fixed request codes are single digits. Row photo requests use codes of two or more
     * digits, so they fall through to the default branch of onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_MATERIAL = 1;// 选择配件
    /**
     * Rows with this status exist only on the device. Like audit status 0, it keeps a row's name
     * and quantity editable and lets the row be deleted.
     */
    private static final int MATERIAL_AUDIT_STATUS_UNSAVED = -1;

    private MServiceBean sBean;
    private OrderTypeEnum orderType;
    private TextView btn_nextStep = null;
    private TextView btn_takePhoto = null;
    private TextView btn_takeFullPhoto = null;
    private MenuItem menuItem = null;
    /**
     * Used as a set of adapter positions whose photo is still being compressed (key and value are
     * the same). While a position is present, binding shows a spinner in place of the view button
     * for that row.
     */
    private HashMap<Integer, Integer> compressTask = new HashMap<>();

    private EmptyRecyclerView listView = null;
    private MyAdapter adapter = null;
    private List<DemandPartBean> listData = null;
    private ProgressButton pb_nameplate = null;
    private ProgressButton pb_full = null;

    private MaterialApply materialApply = null;
    /**
     * Optional listener. bindData calls it only when the loaded list holds at least one part.
     */
    private OnApplyMaterialStatusChanged onApplyMaterialSatusChanged;
    private CheckMaterialInfoTask checkMaterialInfoTask = null;

    /**
     * Records whether the progress dialog is up for a delete or a save. The back-key prompt in
     * showDialog uses it to name the running operation.
     */
    private int modify_state = 0;
    private final int MODIFY_STATE_DELETE = 1;
    private final int MODIFY_STATE_SAVE = 2;

    /**
     * Must be called before the view is created, because the first loadData, started from
     * onViewCreated, reads sBean and orderType.
     */
    public void setParams(MServiceBean serviceBean, OrderTypeEnum orderType) {
        this.sBean = serviceBean;
        this.orderType = orderType;
    }

    public void setOnApplyMaterialSatusChanged(OnApplyMaterialStatusChanged onApplyMaterialSatusChanged) {
        this.onApplyMaterialSatusChanged = onApplyMaterialSatusChanged;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view is built in code and returned directly as the fragment's root view; no
        // layout is inflated for the page itself.
        setHasOptionsMenu(true);
        initlistView();
        return getListView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getProgressButton().setImageType(2);
        getFullMachineProgressButton().setImageType(3);
        // The empty-view click listener set in initlistView calls loadData, so simulating that
        // click here starts the first fetch.
        getListView().emptyViewPerformClick();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu.FIRST is the id onOptionsItemSelected switches on, so this "添加" item is the only
        // one the fragment handles itself.
        menuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "添加").setTitle("添加").setVisible(true);
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // flag records whether the add item was consumed. Any other item falls through to the
        // superclass.
        boolean flag = false;
        switch (item.getItemId()) {
            case Menu.FIRST:
                flag = true;
                // Adding is refused while a load is in progress, so rows are not inserted into a
                // list that bindData is about to clear and refill.
                if (getListView().isInProgress()) {
                    ToastUtil.show(getContext(), "数据加载中，请稍后再试");
                } else {
                    // When manual input is allowed, a bottom sheet offers the catalog or a blank
                    // row. buttonType 0 and 1 follow the order of the addItem calls. Otherwise the
                    // catalog picker opens directly.
                    if (sBean.isInputPartApply()) {
                        new MultiItemDialog((RepairProcessingActivity) getActivity()) {
                            @Override
                            public void onItemClicked(int funID, int buttonType) {
                                if (funID == 1) {
                                    switch (buttonType) {
                                        case 0:
                                            //选择配件
                                            skipToAddMaterials();
                                            break;
                                        case 1:
                                            //手工添加
                                            addNewItem();
                                            break;
                                    }
                                }
                            }
                        }
                                .addItem("选择配件")
                                .addItem("手工输入")
                                .setCancelButton(true)
                                .showFromBottom();
                    } else {
                        skipToAddMaterials();
                    }

                }
                break;
        }
        if (!flag) {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hides the add action while the fragment is hidden and shows it again when visible. The
        // item may still be null if the menu has not been created yet.
        if (menuItem != null) {
            menuItem.setVisible(!hidden);
        }
    }

    /**
     * Appends one blank local row with quantity 1 and price 0, so it starts editable and shows the
     * unsaved label. Validation will still demand a name and a photo before saving.
     */
    private void addNewItem() {
        //手动添加一条配件记录
        DemandPartBean bean = new DemandPartBean();
        bean.setAuditStatus(MATERIAL_AUDIT_STATUS_UNSAVED);
        bean.setMainGuid("00000000-0000-0000-0000-000000000000");
        // The random item-detail id identifies the row locally. saveData also uses it as the
        // multipart key for the row's photo.
        bean.setItemDetailsId(IDUtils.getRandomUUID());
        bean.setDemandPartGuid("00000000-0000-0000-0000-000000000000");
        bean.setDemandQTY(1);
        bean.setPrice(0.0F);
        bean.setClassify("");
        bean.setPartName("");
        bean.setUnit("");
        bean.setDemandPartNum("");
        listData.add(bean);
        // Called before the insert notification so the footer and empty view switch state for the
        // new size. For example, 0 → 1 rows hides the empty view and shows the footer.
        checkListData(listData.size());
        int lastPosition = listData.size() - 1;
        getAdapter().notifyItemInserted(lastPosition);
        listView.scrollToPosition(lastPosition);
    }

    /**
     * Turns the parts returned by MaterialsActivity into unsaved DemandPartBean rows, copying
     * name, number, type, price, unit and quantity from each MUsedPartInfo.
     */
    private void addNewItems(Intent data) {
        //添加已选配件记录
        if (data == null) {
            ToastUtil.show(getContext(), "添加出错");
        } else {
            List<MUsedPartInfo> list = data.getParcelableArrayListExtra("UsedParts");
            // A missing "UsedParts" extra counts as zero parts. The footer and empty-view check
            // below still runs.
            for (int i = 0, listLenght = list != null ? list.size() : 0; i < listLenght; i++) {
                MUsedPartInfo info = list.get(i);
                DemandPartBean bean = new DemandPartBean();
                bean.setMainGuid("00000000-0000-0000-0000-000000000000");
                bean.setItemDetailsId(IDUtils.getRandomUUID());
                bean.setDemandPartGuid(info.getPartGuid());
                bean.setPartName(info.getPartName());
                bean.setDemandPartNum(info.getPartNum());
                bean.setClassify(info.getPartTypeName());
                bean.setPrice(info.getPrice());
                bean.setUnit(info.getUnit());
                bean.setDemandQTY(info.getQTY());
                bean.setAuditStatus(MATERIAL_AUDIT_STATUS_UNSAVED);
                listData.add(bean);
            }
            // The whole list is redrawn rather than notified per insert, then scrolled to the last
            // adapter position.
            checkListData(listData.size());
            getAdapter().notifyDataSetChanged();
            getListView().scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Starts the catalog picker with an empty preselection plus the order's product, dates, region
     * codes, service type and document GUID. The result comes back under
     * REQUEST_CODE_ADD_MATERIAL.
     */
    private void skipToAddMaterials() {
        List<MUsedPartInfo> list = new ArrayList<>();
        // The debug date comes from the MAppBean the host activity was started with, not from
        // sBean.
        MAppBean appBean = (MAppBean) getActivity().getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_AppBean));
        Intent intent = new Intent(getActivity(), MaterialsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("UsedParts", (ArrayList<? extends Parcelable>) list);
        bundle.putString("ProductGuid", sBean.getProductGuid());
        bundle.putString("BuyDate", sBean.getBuyDate());
        bundle.putString("InstallDate", sBean.getI_ServerDate());
        bundle.putString("DebugDate", appBean.getDebugDate());
        bundle.putInt("OrderType", orderType.getValue());
        bundle.putString("BarCode", sBean.getBarCode());
        bundle.putString("ProvinceCode", sBean.getProvinceCode());
        bundle.putString("CityCode", sBean.getCityCode());
        bundle.putString("AreaCode", sBean.getAreaCode());
        bundle.putString("TownCode", sBean.getTownCode());
        bundle.putString("ServiceTypeGuid", sBean.getServiceTypeGuid());
        bundle.putString("docGuid", sBean.getDocGuid());
        intent.putExtras(bundle);
        startActivityAnimate(intent, REQUEST_CODE_ADD_MATERIAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i(getActivity(), "requestCode:" + requestCode);
        // Cancelled camera or picker results are ignored entirely, so no row or photo name
        // changes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_MATERIAL:
                    addNewItems(data);
                    break;
                case REQUEST_CODE_TAKE_PHOTO_NAMEPLATE:
                    //更新数据
                    materialApply.setPhoto(getProgressButton().getPhotoName());
                    getProgressButton().onActivityResult_2(requestCode, resultCode, data);
                    break;
                case REQUEST_CODE_TAKE_PHOTO_FULL_MACHINE:
                    //更新数据
                    materialApply.setProductPhoto(getFullMachineProgressButton().getPhotoName());
                    getFullMachineProgressButton().onActivityResult_2(requestCode, resultCode, data);
                    break;
                default:
                    // Any other code is treated as a row photo, using the "1" + position scheme
                    // from ItemViewHolder.onClick.
                    takePhotoResult(requestCode);
                    break;
            }
        }
    }

    /**
     * Maps a row photo result back to its row and starts compressing the new image. The row shows
     * a spinner until compression finishes. Only the file name is stored on the bean; it is
     * resolved against the order photo directory later.
     */
    private void takePhotoResult(int requestCode) {
        String currentRequestCode = String.valueOf(requestCode);
        //配件拍照的请求码为 "1" + 列表位置
        if (currentRequestCode.length() >= 2) {
            // Drops the leading "1" that ItemViewHolder added. For example, code 112 → "12" →
            // position 12, and code 10 → position 0.
            int position = Integer.valueOf(currentRequestCode.substring(1));
            MyLog.i(getActivity(), "position:" + position);
            MyAdapter.ItemViewHolder holder = (MyAdapter.ItemViewHolder) getListView().findViewHolderForPosition(position);
            // If the row's holder is not currently laid out, its photo file cannot be read, and
            // the result is dropped without touching the bean.
            if (holder == null) {
                return;
            }
            File file = holder.progressButton.getPhotoFile();
            MyLog.i(getActivity(), "file.getPath():" + file.getPath());
            if (file.exists()) {
                // Marks the row as compressing and rebinds it to show the spinner. The callback
                // clears the mark and rebinds again when compression ends.
                compressTask.put(position, position);
                getAdapter().notifyItemChanged(position);
                PhotoUtils.useCompressTask(file.getPath(), null, null, new OnPhotoCompressListener() {
                    @Override
                    public void onCompressFinished() {
                        compressTask.remove(position);
                        getAdapter().notifyItemChanged(position);
                    }
                });
                //重要，更新数据
                DemandPartBean bean = listData.get(position);
                bean.setPhoto(file.getName());
                bean.setAuditStatus(MATERIAL_AUDIT_STATUS_UNSAVED);
                holder.tv_status.setText(getAdapter().getStatus(MATERIAL_AUDIT_STATUS_UNSAVED));
            }
        }
    }

    /**
     * Builds the list with a linear layout, dividers, the adapter with its footer, a tap-to-reload
     * empty view, and a scroll hook.
     */
    private void initlistView() {
        //初始化listView
        listView = new EmptyRecyclerView(getContext());
        listView.setLinearLayoutManager();
        listView.addItemDecoration(new ItemDeviderDecoration(getContext(), 0f, 0f, true, false));
        listView.setAdapter(getAdapter());
        listView.setOnEmptyViewClickedListener(new EmptyRecyclerView.onEmptyViewClickedListener() {
            @Override
            public void onClick() {
                loadData();
            }
        });
        listView.setOnListScrollListener(new BaseRecyclerView.OnListScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            // Any scroll-state change closes the row whose swipe menu is open, so at most one row
            // shows its delete action while scrolling.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //只要发生滚动，就关闭当前正在展开的swipeLayout
                getAdapter().closeCurrentSwipeLayout();
            }
        });
    }

    private EmptyRecyclerView getListView() {
        return listView;
    }

    /**
     * Lazily creates listData and the adapter with its footer. initlistView calls this first, so
     * both exist before any other method reads them.
     */
    private MyAdapter getAdapter() {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new MyAdapter();
            adapter.setFooterView(getFooterView());
        }
        return adapter;
    }

    /**
     * The footer holds the nameplate and whole-machine photo buttons and the next-step button, all
     * routed to this fragment's onClick. It starts hidden; checkListData shows it only when the
     * list has rows.
     */
    private View getFooterView() {
        // Inflated with the list as parent so its layout params fit, but not attached; the adapter
        // adds it as the footer.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.yx_item_footerview_apply_material, getListView(), false);
        footerView.setVisibility(View.GONE);
        btn_nextStep = (TextView) footerView.findViewById(R.id.btn_nextStep);
        btn_nextStep.setOnClickListener(this);
        btn_takePhoto = (TextView) footerView.findViewById(R.id.btn_takePhoto);
        btn_takePhoto.setOnClickListener(this);
        btn_takeFullPhoto = (TextView) footerView.findViewById(R.id.btn_takeFullPhoto);
        btn_takeFullPhoto.setOnClickListener(this);
        return footerView;
    }

    /**
     * Lazily finds the nameplate ProgressButton in the footer. Its view action shows the photo
     * named in materialApply, so it needs materialApply to be loaded first.
     */
    private ProgressButton getProgressButton() {
        if (pb_nameplate == null) {
            pb_nameplate = (ProgressButton) getAdapter().getFooterView().findViewById(R.id.progressButton);
            pb_nameplate.setImageType(2);
            pb_nameplate.setOnShowPhotoListener(new ProgressButton.onShowPhotoListener() {
                @Override
                public void onShowPhoto(ViewGroup parent, View child, int imageType) {
                    showPhoto(materialApply.getPhoto());
                }
            });
        }
        return pb_nameplate;
    }

    private ProgressButton getFullMachineProgressButton() {
        if (pb_full == null) {
            pb_full = (ProgressButton) getAdapter().getFooterView().findViewById(R.id.progressFullBtn);
            pb_full.setImageType(3);
            pb_full.setOnShowPhotoListener(new ProgressButton.onShowPhotoListener() {
                @Override
                public void onShowPhoto(ViewGroup parent, View child, int imageType) {
                    showPhoto(materialApply.getProductPhoto());
                }
            });
        }
        return pb_full;
    }

    //联网获取申领配件信息
    private void loadData() {
        // Fetches the parts already requested for this document by this employee and order type.
        // Success goes through bindData and failure through requestFailure.
        RequestUrl request = new RequestUrl(getActivity());
        request.setHttps(false);
        request.setControlName("Part");
        request.setActionName("GetPartsApply");
        request.setApiVersion("1.0");
        request.put("employeeID", getApp().getUserInfo().getUserId());
        request.put("orderType", orderType.getValue());
        request.put("docGuid", sBean.getDocGuid());
        MyHttpUtils.getInstance()
                .getMaterialsWhichWereApplied(getActivity(), request, new ResponseModelListener() {
                    @Override
                    public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                        bindData(model);
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        requestFailure(returnCode, errorMessage);
                    }
                });
    }

    /**
     * Replaces the list and both footer photo states with the server's MaterialApply. It is used
     * after both the initial fetch and a successful save.
     */
    private void bindData(Object model) {
        boolean hasPart = false;
        getListView().showProgressBar(false);
        try {
            // The list is cleared and notified before refilling, so the adapter never sees stale
            // positions during the per-item inserts below.
            listData.clear();
            getAdapter().notifyDataSetChanged();

            // If the model is not a MaterialApply, or anything below throws, the catch hands -1
            // and null to requestFailure, which picks the message from that code.
            materialApply = (MaterialApply) model;
            checkPhoto(materialApply.getPhoto(), getProgressButton().getViewButton());
            checkPhoto(materialApply.getProductPhoto(), getFullMachineProgressButton().getViewButton());
            List<DemandPartBean> list = materialApply.getDemandParts();
            int listLenght = list != null ? list.size() : 0;
            // Run with the final count before the inserts, so the footer and empty view match the
            // refilled list.
            checkListData(listLenght);
            for (int i = 0; i < listLenght; i++) {
                listData.add(list.get(i));
                getAdapter().notifyItemInserted(i);
            }
            hasPart = listLenght == 0 ? false : true;
            // The listener hears only about non-empty results, with the newest request creation
            // time the server reports.
            if (onApplyMaterialSatusChanged != null) {
                if (hasPart) {
                    onApplyMaterialSatusChanged.changedMaterial(((MaterialApply) model).getMaxPartApplyCreatedOn(), hasPart);
                }
            }
        } catch (Exception e) {
            requestFailure(-1, null);
        }
    }

    /**
     * Closes any progress dialog, then reacts by code. A missing file only shows a toast and
     * leaves the list alone. Other failures, including failed saves, clear the list and show the
     * message in the empty view.
     */
    private void requestFailure(int returnCode, String errorMessage) {
        dismissDialog();
        switch (returnCode) {
            case MyHttpUtils.EXCEPTION_FILE_NOT_FIND:
                ToastUtil.show(getActivity(), errorMessage);
                break;
            case MyHttpUtils.EXCEPTION_CATCH:
                doForException("获取配件出错");
                break;
            default:
                doForException(errorMessage);
                break;
        }
    }


    /**
     * Resets the page to the empty state showing errorMessage. Tapping the empty view then calls
     * loadData again.
     */
    private void doForException(String errorMessage) {
        listData.clear();
        getAdapter().notifyDataSetChanged();
        getAdapter().getFooterView().setVisibility(View.GONE);
        getListView().showProgressBar(false);
        getListView().showEmptyView(true);
        getListView().setEmptyViewText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        // Each footer photo button makes a new file name under the order photo directory and
        // remembers it on its progress button before launching the camera. onActivityResult reads
        // that name back.
        switch (v.getId()) {
            case R.id.btn_takeFullPhoto:
                File file = getPhotoFile();
                getFullMachineProgressButton().setPhotoName(file.getName());
                PhotoUtils.takePhoto(this, file, REQUEST_CODE_TAKE_PHOTO_FULL_MACHINE);
                break;
            case R.id.btn_takePhoto:
                File file2 = getPhotoFile();
                getProgressButton().setPhotoName(file2.getName());
                PhotoUtils.takePhoto(this, file2, REQUEST_CODE_TAKE_PHOTO_NAMEPLATE);
                break;
            case R.id.btn_nextStep:
                startTaskToCheck();
                break;
        }
    }

    private void checkPhoto(String photoPath, View btn_show) {
        if (btn_show != null) {
            if (StringUtil.isNullOrEmpty(photoPath)) {
                btn_show.setEnabled(false);
            } else {
                if (photoPath.startsWith("http://")) {
                    btn_show.setEnabled(true);
                } else {
                    if (new File(getApp().getOrderPhotoDir(), photoPath).exists()) {
                        btn_show.setEnabled(true);
                    } else {
                        btn_show.setEnabled(false);
                    }
                }
            }
        }
    }

    private void showPhoto(String photoPath) {
        String path;
        if (photoPath.startsWith("http://")) {
            path = photoPath;
        } else {
            File filePath = new File(getApp().getOrderPhotoDir(), photoPath);
            path = filePath.getPath();
        }
        MyLog.i(getActivity(), "path:" + path);
        PhotoUtils.viewImage((BaseActivity) getActivity(), path);
    }

    /**
     * Pairs a name from PhotoUtils.getPhotoName with the order photo directory. This is the same
     * directory that checkPhoto, showPhoto and saveData resolve names against.
     */
    private File getPhotoFile() {
        String photoName = PhotoUtils.getPhotoName();
        return new File(getApp().getOrderPhotoDir(), photoName);
    }

    /**
     * Posts the whole list as JSON under "bean", plus every local photo as a file part. It relies
     * on CheckMaterialInfoTask having confirmed every photo name is non-empty.
     */
    private void saveData() {
        RequestUrl request = new RequestUrl(getActivity());
        request.setHttps(false);
        request.setControlName("Part");
        request.setActionName("SavePartsApply");
        request.setApiVersion("1.0");
        request.put("employeeID", getApp().getUserInfo().getUserId());
        request.put("orderType", orderType.getValue());
        request.put("docGuid", sBean.getDocGuid());
        MyRequestBody requestBody = new MyRequestBody();
        for (DemandPartBean bean : listData) {
            if (!bean.getPhoto().startsWith("http://")) {
                requestBody.addImageFile(bean.getItemDetailsId(), new File(getApp().getOrderPhotoDir(), bean.getPhoto()));
            }
        }
        // The nameplate photo is keyed by the document GUID and the whole-machine photo by the key
        // "zjtp".
        if (!materialApply.getPhoto().startsWith("http://")) {
            requestBody.addImageFile(sBean.getDocGuid(), new File(getApp().getOrderPhotoDir(), materialApply.getPhoto()));
        }
        if (!materialApply.getProductPhoto().startsWith("http://"))
            requestBody.addImageFile("zjtp", new File(getApp().getOrderPhotoDir(), materialApply.getProductPhoto()));
        Gson gson = new Gson();
        String jsonString = gson.toJson(listData);
        requestBody.add("bean", jsonString);
        MyHttpUtils.getInstance()
                .saveApplyForMaterials(getActivity(), request, requestBody.getBody(), new ResponseModelListener() {
                    @Override
                    public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                        // A successful save rebinds from the returned model. Rows then carry their
                        // server statuses instead of the unsaved label.
                        dismissDialog();
                        ToastUtil.show(getContext(), "保存成功");
                        bindData(model);
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        requestFailure(returnCode, errorMessage);
                    }
                });
    }

    /**
     * A new task is created each time, since an AsyncTask instance can run only once.
     */
    private void startTaskToCheck() {
        try {
            checkMaterialInfoTask = new CheckMaterialInfoTask();
            checkMaterialInfoTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getModifyState() {
        return modify_state;
    }

    public void setModifyState(int modify_state) {
        this.modify_state = modify_state;
    }

    private ProgressDialog progressDialog = null;

    /**
     * Lazily builds one non-cancelable progress dialog and reuses it, updating only the message.
     * The back key is intercepted to ask whether to leave the page while the delete or save is
     * still running.
     */
    private void showDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean flag = false;
                    // Only the back key is consumed. Confirming closes both dialogs and finishes
                    // the host activity without waiting for the request.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        flag = true;
                        String text = "操作";
                        if (getModifyState() == MODIFY_STATE_DELETE) {
                            text = "删除";
                        } else if (getModifyState() == MODIFY_STATE_SAVE) {
                            text = "保存";
                        }
                        new MyAlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("正在" + text + "数据，是否关闭该页面？")
                                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dismissDialog();
                                        getActivity().finish();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .create()
                                .show();
                    }
                    return flag;
                }
            });
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog was ever created or it is already closed, so every success and
     * failure path calls it without checks.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Cancels a running validation so its onPostExecute does not touch the destroyed view, and
     * closes the dialog so it is not left attached to a finishing window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checkMaterialInfoTask != null) {
            checkMaterialInfoTask.cancel(true);
        }
        dismissDialog();
    }

    /**
     * Validates the rows and the two footer photos off the main thread before a save. It returns
     * one code for the first failure found, and position records the row that failed.
     */
    private class CheckMaterialInfoTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Results from 1 to 6 name the check that failed; 0 means every check passed and -1 means
         * an exception was caught.
         */
        private final int SAVE_EXCPETION = -1;
        private final int SAVE_SUCCEED = 0;
        private final int ITEM_MATERIAL_NAME = 1;
        private final int ITEM_MATERIAL_PRICE = 2;
        private final int ITEM_MATERIAL_COUNT = 3;
        private final int ITEM_MATERIAL_PHOTO = 4;
        private final int ITEM_MATERIAL_PHOTO_NAMEPLATE = 5;
        private final int ITEM_MATERIAL_PHOTO_FULL_MACHINE = 6;
        /**
         * Written in doInBackground and read in onPostExecute, to scroll to the row that failed.
         */
        private int position = 0;

        /**
         * Runs on the main thread before validation: the dialog is put in save mode and shown.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setModifyState(MODIFY_STATE_SAVE);
            showDialog("正在保存..");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case ITEM_MATERIAL_NAME:
                    dismissDialog();
                    getListView().scrollToPosition(position);
                    ToastUtil.show(getContext(), "请输入配件名称");
                    break;
                case ITEM_MATERIAL_PRICE:
                    dismissDialog();
                    getListView().scrollToPosition(position);
                    ToastUtil.show(getContext(), "单价必须大于0");
                    break;
                case ITEM_MATERIAL_COUNT:
                    dismissDialog();
                    getListView().scrollToPosition(position);
                    ToastUtil.show(getContext(), "申领数量必须大于0");
                    break;
                case ITEM_MATERIAL_PHOTO_NAMEPLATE:
                    dismissDialog();
                    // Photo failures scroll to getItemCount(), past the rows, where the footer
                    // photo buttons are.
                    getListView().scrollToPosition(getAdapter().getItemCount());
                    ToastUtil.show(getContext(), "请拍产品铭牌图片");
                    break;
                case ITEM_MATERIAL_PHOTO_FULL_MACHINE:
                    dismissDialog();
                    getListView().scrollToPosition(getAdapter().getItemCount());
                    ToastUtil.show(getContext(), "请拍整机图片");
                    break;
                case ITEM_MATERIAL_PHOTO:
                    dismissDialog();
                    getListView().scrollToPosition(position);
                    ToastUtil.show(getContext(), "未拍照或图片不存在");
                    break;
                case SAVE_SUCCEED:
                    // Even after all checks pass, saving waits until PhotoUtils reports every
                    // compression finished. Otherwise the dialog is simply closed and the user
                    // must press next step again.
                    if (PhotoUtils.isCompressTaskAllFinished(getContext())) {
                        saveData();
                    } else {
                        dismissDialog();
                    }
                    break;
                case SAVE_EXCPETION:
                    dismissDialog();
                    ToastUtil.show(getContext(), "保存出错");
                    break;
            }
        }

        @Override
        protected Integer doInBackground(String... params) {//校验数据
            try {
                int listLenght = listData.size();
                // The demand parts are attached to materialApply only after every row passes.
                for (int i = 0; i < listLenght; i++) {
                    position = i;
                    DemandPartBean bean = listData.get(i);
                    if (StringUtil.isNullOrEmpty(bean.getPartName())) {
                        return ITEM_MATERIAL_NAME;
                    }
                    if (bean.getDemandQTY() <= 0) {
                        return ITEM_MATERIAL_COUNT;
                    }
                    if (StringUtil.isNullOrEmpty(bean.getPhoto())) {
                        return ITEM_MATERIAL_PHOTO;
                    }
                    if (!(bean.getPhoto().startsWith("http://") || (new File(getApp().getOrderPhotoDir(), bean.getPhoto())).exists())) {
                        return ITEM_MATERIAL_PHOTO;
                    }
                }
                //装载字段
                materialApply.setDemandParts(listData);
                if (StringUtil.isNullOrEmpty(materialApply.getPhoto())) {
                    return ITEM_MATERIAL_PHOTO_NAMEPLATE;
                }
                if (!(materialApply.getPhoto().startsWith("http://") || (new File(getApp().getOrderPhotoDir(), materialApply.getPhoto()).exists()))) {
                    return ITEM_MATERIAL_PHOTO_NAMEPLATE;
                }
                if (StringUtil.isNullOrEmpty(materialApply.getProductPhoto())) {
                    return ITEM_MATERIAL_PHOTO_FULL_MACHINE;
                }
                if (!(materialApply.getProductPhoto().startsWith("http://") || (new File(getApp().getOrderPhotoDir(), materialApply.getProductPhoto()).exists()))) {
                    return ITEM_MATERIAL_PHOTO_FULL_MACHINE;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return SAVE_EXCPETION;
            }
            return SAVE_SUCCEED;
        }
    }

    /**
     * Shows the footer for a non-empty list, and otherwise hides it and shows the tap-to-load
     * prompt. With zero rows during a load it does nothing, so the progress bar stays visible.
     */
    private void checkListData(int listLenght) {
        if (listLenght > 0) {
            //显示
            getListView().showEmptyView(false);
            getAdapter().getFooterView().setVisibility(View.VISIBLE);
        } else {
            // Skipped while loading so the empty prompt does not cover the progress bar.
            if (!getListView().isInProgress()) {
                getAdapter().getFooterView().setVisibility(View.GONE);
                getListView().showEmptyView(true);
                getListView().setEmptyViewText("暂时没有配件信息，点击屏幕获取，或手动添加");
            }
        }
    }

    /**
     * Binds DemandPartBean rows from listData into swipeable item views. It tracks the one
     * SwipeLayout left open so that opening or scrolling closes it.
     */
    private class MyAdapter extends MyRecyclerViewAdapter {

        /**
         * The currently expanded SwipeLayout
         */
        private SwipeLayout currentSwipeLayout = null;

        @Override
        public int getListSize() {
            return listData.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_apply, parent, false));
        }

        /**
         * Rebinds one row: closes any open swipe menu, fills name and quantity, picks the status
         * label and edit rights, and shows either the compression spinner or the photo view
         * button.
         */
        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                try {
                    // Views are recycled, so a row reused from an open swipe would otherwise
                    // appear already opened.
                    if (holder.itemView instanceof SwipeLayout) {
                        SwipeLayout swipeLayout = (SwipeLayout) holder.itemView;
                        swipeLayout.close();
                    }
                    DemandPartBean bean = listData.get(position);
                    holder.ed_name.setText(bean.getPartName());
                    holder.ed_count.setText(String.valueOf(bean.getDemandQTY()));
                    if (bean.getAuditStatus() == MATERIAL_AUDIT_STATUS_UNSAVED) {
                        holder.tv_status.setText(getStatus(bean.getAuditStatus()));
                    } else {
                        holder.tv_status.setText(bean.getAuditStatusDesc());
                    }
                    // Only unsaved rows (-1) and audit status 0 can be edited. Rows in any other
                    // audit state are read-only.
                    boolean isModifyEnabled = bean.getAuditStatus() == MATERIAL_AUDIT_STATUS_UNSAVED || bean.getAuditStatus() == 0 ? true : false;
                    holder.ed_name.setEnabled(isModifyEnabled);
                    holder.ed_count.setEnabled(isModifyEnabled);
                    // Keyed by adapter position, matching the keys that takePhotoResult adds and
                    // removes.
                    if (compressTask.containsKey(position)) {
                        holder.progressButton.getRoundProgressBar().setVisibility(View.VISIBLE);
                        holder.progressButton.setViewButtonEnabled(false);
                        holder.progressButton.getViewButton().setText("");
                    } else {
                        holder.progressButton.getRoundProgressBar().setVisibility(View.INVISIBLE);
                        holder.progressButton.getViewButton().setText("查看");
                        checkPhoto(bean.getPhoto(), holder.progressButton.getViewButton());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only the unsaved status has a local label; any other value gets "未知". Saved rows are
         * labelled with the server's description in onBindItemViewHolder instead.
         */
        private String getStatus(int status) {
            String s;
            switch (status) {
                case MATERIAL_AUDIT_STATUS_UNSAVED:
                    s = "未保存";
                    break;
                default:
                    s = "未知";
                    break;
            }
            return s;
        }

        public SwipeLayout getCurrentSwipeLayout() {
            return currentSwipeLayout;
        }

        public void setCurrentSwipeLayout(SwipeLayout currentSwipeLayout) {
            this.currentSwipeLayout = currentSwipeLayout;
        }

        /**
         * Clears the remembered layout only when its bottom view is open; a closed layout stays
         * remembered.
         */
        public void closeCurrentSwipeLayout() {
            if (getCurrentSwipeLayout() != null && getCurrentSwipeLayout().isBottomViewOpen()) {
                getCurrentSwipeLayout().close();
                setCurrentSwipeLayout(null);
            }
        }

        /**
         * Each row holder listens to its own text fields, buttons, swipe release and view-photo
         * action. All handlers look up their bean by getAdapterPosition at event time, so they
         * follow the row when positions shift.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder implements
                TextWatcher,
                View.OnClickListener,
                SwipeLayout.SwipeListener, ProgressButton.onShowPhotoListener {

            public TextView tv_status = null;
            public TextView tv_delete = null;
            public TextView btn_takePhoto = null;
            public EditText ed_name = null;
            public EditText ed_price = null;
            public EditText ed_count = null;
            public ProgressButton progressButton = null;

            public ItemViewHolder(View itemView) {
                super(itemView);
                if (itemView instanceof SwipeLayout) {
                    SwipeLayout swipeLayout = (SwipeLayout) itemView;
                    swipeLayout.setSwipeListener(this);
                }
                // The holder itself watches both fields, so onTextChanged must work out which
                // field fired.
                ed_name = (EditText) itemView.findViewById(R.id.ed_name);
                ed_name.addTextChangedListener(this);
                ed_count = (EditText) itemView.findViewById(R.id.ed_count);
                ed_count.addTextChangedListener(this);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
                tv_delete.setOnClickListener(this);
                btn_takePhoto = (TextView) itemView.findViewById(R.id.btn_takePhoto);
                btn_takePhoto.setOnClickListener(this);
                progressButton = (ProgressButton) itemView.findViewById(R.id.progressButton);
                progressButton.setOnShowPhotoListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * Writes edits back to the bean for the field that has focus. Programmatic setText
             * during binding normally happens without focus, so it does not mark rows as changed.
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    boolean isChanged = false;
                    DemandPartBean bean = listData.get(getAdapterPosition());
                    if (ed_name.isFocused()) {
                        String text = ed_name.getText().toString();
                        if (!bean.getPartName().equals(text)) {
                            bean.setPartName(text);
                            isChanged = true;
                        }
                    } else if (ed_count.isFocused()) {
                        String text = ed_count.getText().toString();
                        // An empty quantity is stored as 0, which validation later rejects. Text
                        // that Integer.valueOf cannot parse, such as a value above 2147483647,
                        // throws into the catch and the bean keeps its old quantity.
                        int intValue = 0;
                        if (text.length() > 0) {
                            intValue = Integer.valueOf(text);
                        }
                        if (bean.getDemandQTY() != intValue) {
                            bean.setDemandQTY(intValue);
                            isChanged = true;
                        }
                    }
                    // Any real change makes the row unsaved so the next save sends it. The label
                    // is updated here directly because no rebind happens.
                    if (isChanged) {
                        bean.setAuditStatus(MATERIAL_AUDIT_STATUS_UNSAVED);
                        tv_status.setText(MyAdapter.this.getStatus(MATERIAL_AUDIT_STATUS_UNSAVED));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            /**
             * Asks the server to delete an already saved row. The row is removed from the list
             * only after success, and the progress dialog is closed on either outcome.
             */
            private void deleteFromNet(DemandPartBean bean) {
                RequestUrl request = new RequestUrl(getActivity());
                request.setHttps(false);
                request.setControlName("Part");
                request.setActionName("DeletePartsApply");
                request.setApiVersion("1.0");
                request.put("employeeID", getApp().getUserInfo().getUserId());
                request.put("orderType", orderType.getValue());
                request.put("docGuid", sBean.getDocGuid());
                //请求接口，删除
                MyHttpUtils.getInstance()
                        .deleteMaterialsWhichApplied(getActivity(), request, bean, new ResponseModelListener() {
                            // A failure inside deleteItem, such as a stale position, gives a
                            // delete-error toast but still closes the dialog.
                            @Override
                            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                                try {
                                    deleteItem();
                                } catch (Exception e) {
                                    ToastUtil.show(getContext(), "删除出错");
                                }
                                dismissDialog();
                            }

                            @Override
                            public void onPostFailure(int returnCode, String errorMessage) {
                                dismissDialog();
                                ToastUtil.showError(getActivity(), returnCode, errorMessage, "删除出错");
                            }
                        });
            }

            /**
             * Removes the row at the holder's current position and updates the footer and empty
             * view. For example, deleting the only row shows the empty prompt again.
             */
            private void deleteItem() {
                int position = getAdapterPosition();
                listData.remove(position);
                getAdapter().notifyItemRemoved(position);
                ToastUtil.show(getContext(), "删除成功");
                checkListData(listData.size());
            }

            /**
             * Photo and delete clicks are ignored when the holder no longer has an adapter
             * position, since the bean lookup would fail.
             */
            @Override
            public void onClick(View v) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                DemandPartBean bean = listData.get(getAdapterPosition());
                switch (v.getId()) {
                    // The new file is kept on the holder's progress button so takePhotoResult can
                    // read it back. The request code is "1" followed by the position: position 12
                    // → 112.
                    case R.id.btn_takePhoto:
                        //重拍
                        File file = getPhotoFile();
                        progressButton.setPhotoFile(file);
                        MyLog.i(getActivity(), "getAdapterPosition:" + Integer.valueOf(1 + "" + getAdapterPosition()));
                        PhotoUtils.takePhoto(ApplyMaterialFrag.this, file, Integer.valueOf(1 + "" + getAdapterPosition()));
                        break;
                    // Unsaved rows with no name are removed at once. Named unsaved rows and status
                    // 0 rows are confirmed first, and every other status is refused.
                    case R.id.tv_delete:
                        //删除
                        if (bean.getAuditStatus() == MATERIAL_AUDIT_STATUS_UNSAVED) {
                            //没保存到后台
                            if (StringUtil.isNullOrEmpty(bean.getPartName())) {
                                //名称为空
                                deleteItem();
                            } else {
                                showDeleteDialog(bean);
                            }
                        } else if (bean.getAuditStatus() == 0) {
                            showDeleteDialog(bean);
                        } else {
                            ToastUtil.show(getContext(), "当前配件的审核状态不允许删除操作");
                        }
                        break;
                }
            }

            /**
             * Confirms a deletion, showing the name currently typed in the row. Unsaved rows are
             * then removed locally; saved rows go through deleteFromNet with the dialog in delete
             * mode.
             */
            private void showDeleteDialog(DemandPartBean bean) {
                new MyAlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("你正在删除以下配件：\n" + ed_name.getText().toString())
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (bean.getAuditStatus() == MATERIAL_AUDIT_STATUS_UNSAVED) {
                                    deleteItem();
                                } else {
                                    setModifyState(MODIFY_STATE_DELETE);
                                    showDialog("正在删除..");
                                    deleteFromNet(bean);
                                }
                            }
                        })
                        .setMessageGravity(Gravity.LEFT)
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
            }

            /**
             * Keeps at most one row open: the previously opened layout is closed before this one
             * is remembered.
             */
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                //到达可触发位置手指松手时触发
                //展开当前项，同时关闭正在展开的项
                closeCurrentSwipeLayout();
                setCurrentSwipeLayout(layout);
            }

            /**
             * Shows the photo of this row's bean, looked up at the time of the tap.
             */
            @Override
            public void onShowPhoto(ViewGroup parent, View child, int imageType) {
                DemandPartBean bean = listData.get(getAdapterPosition());
                showPhoto(bean.getPhoto());
            }
        }
    }

    /**
     * Called with the newest request creation time and true whenever a load or save returns at
     * least one part.
     */
    public interface OnApplyMaterialStatusChanged {

        void changedMaterial(String createdOn, boolean hasPart);
    }
}
