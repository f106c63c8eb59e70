/*
 * Shows the install accreditation records stored in the business database as a list, lets the user
 * delete a row, add records through ProductTypeActivity and go on to CapabilityRepairActivity.
 * onCreate binds the views, then initListView builds the RecyclerView, whose adapter and backing
 * list are both created lazily in getAdapter; loadData must come after that because it uses both.
 * A RESULT_OK return for request code 1 reloads the list. Subclasses reuse the screen by
 * overriding the protected hooks, and one that replaces getAdapter must also replace loadData,
 * since this class's list and adapter then stay null.
 */
package com.jalmezo.service.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.db.InstallAccreditType;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyLinearLayoutManager;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CapabilityInstallActivity extends MyTitleActivity implements View.OnClickListener {
    private TextView lblInfo;
    private Button btnNext = null;
    private RecyclerView listView = null;
    /**
     * Backing list for MyAdapter, created in getAdapter rather than here, so it is null until
     * initListView has run.
     */
    private List<InstallAccreditType> listInstallAccreditType;
    private MyAdapter myAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capability_install);
        lblInfo = (TextView) findViewById(R.id.lblInfo);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        // Order matters: loadData dereferences listInstallAccreditType and myAdapter, which exist
        // only after initListView has called getAdapter.
        initListView();
        loadData();
    }

    private void initListView() {
        listView = (RecyclerView) findViewById(R.id.listview);
        listView.setLayoutManager(getLayoutManager());
        if (isEnableItemDecoration()) {
            listView.addItemDecoration(getItemDeviderDecoration());
        }
        listView.setAdapter(getAdapter());
    }

    protected RecyclerView getListView() {
        return this.listView;
    }

    protected ItemDeviderDecoration getItemDeviderDecoration() {
        return new ItemDeviderDecoration(this, 16, 0);
    }

    protected boolean isEnableItemDecoration() {
        return true;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        MyLinearLayoutManager llmgr = new MyLinearLayoutManager(this);
        llmgr.setOrientation(MyLinearLayoutManager.VERTICAL);
        return llmgr;
    }

    /**
     * Creates the list before the adapter so the adapter's first getListSize call has a list to
     * count; repeated calls return the same adapter.
     */
    protected MyRecyclerViewAdapter getAdapter() {
        if (listInstallAccreditType == null) {
            listInstallAccreditType = new ArrayList<>();
        }
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
        }
        return myAdapter;
    }

    protected TextView getLblInfo() {
        return lblInfo;
    }

    protected Button getBtnNext() {
        return btnNext;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected routes to onMenuFirstClicked.
        MenuItem item = menu.add(Menu.NONE, 1, 0, "添加").setTitle("添加");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case 1:
                onMenuFirstClicked();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Request code 1 is the one onActivityResulted checks, so a RESULT_OK return from
     * ProductTypeActivity refreshes this list.
     */
    protected void onMenuFirstClicked() {
        Intent intent = new Intent(this, ProductTypeActivity.class);
        intent.putExtra("IsInstall", true);
        startActivityAnimate(intent, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check is needed because a subclass that overrides getAdapter never creates this
        // list.
        if (listInstallAccreditType != null) {
            listInstallAccreditType.clear();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnNext:
                onBtnNextClicked();
                break;
        }
    }

    protected void onBtnNextClicked() {
        Intent intent = new Intent(this, CapabilityRepairActivity.class);
        startActivityAnimate(intent);
    }

    @Override
    public void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads; cancelled or other results leave the list as
        // it is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadData();
        }
    }

    protected void loadData() {
        // Clearing first keeps repeated reloads from duplicating rows.
        listInstallAccreditType.clear();
        listInstallAccreditType.addAll(InstallAccreditType.allInstallAccreditType(getApp().getBusinessDb()));
        myAdapter.notifyDataSetChanged();
    }

    private class MyAdapter extends MyRecyclerViewAdapter {
        @Override
        public int getListSize() {

            // Each size query also toggles the empty-state label, for example 0 rows makes lblInfo
            // VISIBLE and 3 rows makes it GONE.
            int listLenght = listInstallAccreditType.size();
            getLblInfo().setVisibility(listLenght > 0 ? View.GONE : View.VISIBLE);
            return listLenght;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup viewGroup) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_installaccredittype, viewGroup, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Holders of any other type are left unbound.
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                InstallAccreditType item = listInstallAccreditType.get(position);
                holder.txtTitle.setText(item.getProductTypeName());

            }
        }

        /**
         * Handles clicks on its own delete button only, not on the whole row.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView txtTitle;
            public Button btnDelete;

            public ItemViewHolder(View view) {
                super(view);
                btnDelete = (Button) view.findViewById(R.id.btnDelete);
                btnDelete.setOnClickListener(this);
                txtTitle = (TextView) view.findViewById(R.id.tv_title);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition returns NO_POSITION when the row is already being removed or
                // not yet laid out, and indexing the list with it would throw.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                InstallAccreditType item = listInstallAccreditType.get(position);
                // The database row is deleted before the in-memory entry, and notifyItemRemoved
                // then animates the removal and shifts the positions of later rows.
                getApp().getBusinessDb().delete(item);
                listInstallAccreditType.remove(position);
                notifyItemRemoved(position);
            }
        }
    }
}
