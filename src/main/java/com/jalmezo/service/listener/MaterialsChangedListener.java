/*
 * Single callback that receives the index of the material whose data changed.
 */
package com.jalmezo.service.listener;

/**
 * 用于材料数据更改时刷新
 */
public interface MaterialsChangedListener {
    void onMaterialsChanged(int materialIndex);
}
