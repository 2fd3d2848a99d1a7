/*
 * Groups a list of child department rows under one department label, as a plain Serializable
 * holder.
 */
package com.valretro.car.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentParentBean implements Serializable {


    private static final long serialVersionUID = -1652277314862788736L;
    private String dept;
    private List<DepartmentChildBean> row;

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public List<DepartmentChildBean> getRow() {
        return row;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through getRow.
     */
    public void setRow(List<DepartmentChildBean> row) {
        this.row = row;
    }
}
