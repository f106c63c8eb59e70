/*
 * Wraps a list of ProjectProduct rows, each with a document number, a name, a quantity and an
 * installed quantity.
 */
package com.jalmezo.service.model;

import java.util.List;

/**
 * 工程机完工返回的产品列表
 */
public class ProjectProductOuter {

    private List<ProjectProduct> rows;

    public List<ProjectProduct> getRows() {
        return rows;
    }

    /**
     * Static nested, so rows can exist without an outer instance.
     */
    public static class ProjectProduct {

        private String DocNo;
        private String Name;
        private int Qtys;
        private int InstallQtys;

        public String getDocNo() {
            return DocNo;
        }

        public String getName() {
            return Name;
        }

        public int getQtys() {
            return Qtys;
        }

        public int getInstallQtys() {
            return InstallQtys;
        }
    }
}
