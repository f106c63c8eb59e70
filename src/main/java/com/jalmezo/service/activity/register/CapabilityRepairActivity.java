/*
 * Repair counterpart of CapabilityInstallActivity: it keeps the parent's layout and flow but lists
 * repair accreditation records, each with its product type name and a comma-joined list of brand
 * names. getAdapter is overridden to supply its own list and InstallAdapter, so the parent's list
 * and adapter are never created, and loadData is overridden to fill this list instead. Tapping a
 * row opens ServerBrandActivity for editing, and the add menu opens ProductTypeActivity with
 * IsInstall false; both use request code 1, so the parent's onActivityResulted reloads on
 * RESULT_OK. Next leads to TrainRecordActivity.
 */
package com.jalmezo.service.activity.register;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.AccreditTypeItemInfo;
import com.jalmezo.service.model.db.Brand;
import com.jalmezo.service.model.db.RepairAccreditType;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CapabilityRepairActivity extends CapabilityInstallActivity {
    private List<AccreditTypeItemInfo> listAccreditTypeItemInfo;
    private InstallAdapter adapter;

    @Override
    protected ItemDeviderDecoration getItemDeviderDecoration() {
        return new ItemDeviderDecoration();
    }

    @Override
    protected MyRecyclerViewAdapter getAdapter() {
        if (listAccreditTypeItemInfo == null) {
            listAccreditTypeItemInfo = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new InstallAdapter();
        }
        return adapter;
    }

    @Override
    protected void onBtnNextClicked() {
        Intent intent = new Intent(this, TrainRecordActivity.class);
        startActivityAnimate(intent);
    }

    @Override
    protected void onMenuFirstClicked() {
        Intent intent = new Intent(this, ProductTypeActivity.class);
        // Same request code as the parent, so its result handling still triggers loadData.
        intent.putExtra("IsInstall", false);
        startActivityAnimate(intent, 1);
    }

    @Override
    protected void loadData() {
        // Clears and notifies before rebuilding, so a reload never shows duplicate rows.
        listAccreditTypeItemInfo.clear();
        adapter.notifyDataSetChanged();
        List<RepairAccreditType> listAccreditType = RepairAccreditType.allRepairAccreditType(getApp().getBusinessDb());
        AccreditTypeItemInfo itemInfo = null;
        StringBuilder builder = null;
        // Each record is flattened into an AccreditTypeItemInfo so the adapter binds precomputed
        // text.
        for (RepairAccreditType item : listAccreditType) {
            itemInfo = new AccreditTypeItemInfo();
            itemInfo.setId(item.getId());
            itemInfo.setProductTypeGuid(item.getProductTypeGuid());
            itemInfo.setProductTypeName(item.getProductTypeName());
            List<Brand> listBrand = item.getBrands().getList();
            builder = new StringBuilder();
            for (Brand brand : listBrand) {
                builder.append(brand.getBrandName());
                builder.append(",");
            }
            // Removes the trailing comma, for example brands A and B give "A,B," then "A,B"; with
            // no brands the builder is empty and nothing is removed.
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }

            itemInfo.setBrand(builder.toString());
            listAccreditTypeItemInfo.add(itemInfo);
        }
        adapter.notifyDataSetChanged();
    }

    private class InstallAdapter extends MyRecyclerViewAdapter implements View.OnClickListener {
        @Override
        public int getListSize() {

            int listLenght = listAccreditTypeItemInfo.size();
            getLblInfo().setVisibility(listLenght > 0 ? View.GONE : View.VISIBLE);
            return listLenght;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup viewGroup) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_accredittype, viewGroup, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                AccreditTypeItemInfo item = listAccreditTypeItemInfo.get(position);
                // The position is stored as the row's tag on every bind, so a recycled view always
                // carries its current row for onClick.
                holder.itemView.setTag(position);
                holder.txtProductTypeName.setText(item.getProductTypeName());
                holder.txtBrandName.setText(item.getBrand());
            }
        }

        @Override
        public void onClick(View view) {
            // Reads back the position set in onBindItemViewHolder; the switch handles only the
            // itemParent id, which is the id of the row's root view.
            int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.itemParent:
                    AccreditTypeItemInfo item = listAccreditTypeItemInfo.get(position);
                    Intent intent = new Intent(CapabilityRepairActivity.this, ServerBrandActivity.class);
                    intent.putExtra("ID", item.getId());
                    intent.putExtra("ProductTypeID", item.getProductTypeGuid());
                    intent.putExtra("ProductTypeName", item.getProductTypeName());
                    // IsEdit true together with the record ID tells ServerBrandActivity to edit
                    // this existing record.
                    intent.putExtra("IsEdit", true);
                    // Request code 1 makes the parent reload the list when the editor returns
                    // RESULT_OK.
                    startActivityAnimate(intent, 1);
                    break;
            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView txtProductTypeName;
            public TextView txtBrandName;

            public ItemViewHolder(View view) {
                super(view);
                // One adapter-level listener serves every row, since the clicked row is identified
                // by its tag, not by this holder.
                itemView.setOnClickListener(InstallAdapter.this);
                txtProductTypeName = (TextView) view.findViewById(R.id.txtProductTypeName);
                txtBrandName = (TextView) view.findViewById(R.id.txtBrandName);
            }
        }
    }

}
