/*
 * Holds one node of an organisation tree: its id, parent id, display label and three extra string
 * values. Each field carries a runtime-retained marker annotation from this package, so code can
 * find each role by reflection without relying on field names.
 */
package com.selrilia.angelschool.angel.treeview;

public class OrgBean {
    @TreeNodeId
    private int _id;

    @TreeNodePid
    private int parentId;

    @TreeNodeLabel
    private String name;

    @TreeMyIds
    private String myIds;

    @TreeSetBgColor
    private String setBgColor;

    @TreeSetUnitFee
    private String unit_fee;


    /**
     * Stores all six values exactly as given. Nothing is checked, so null strings stay null and
     * ids of any value are accepted.
     */
    public OrgBean(int _id, int parentId, String name, String myIds, String setBgColor, String unit_fee) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
        this.myIds = myIds;
        this.setBgColor = setBgColor;
        this.unit_fee = unit_fee;
    }


    public int get_id() {
        return _id;
    }

    public String getSetBgColor() {
        return setBgColor;
    }

    public String getUnit_fee() {
        return unit_fee;
    }

    public void setUnit_fee(String unit_fee) {
        this.unit_fee = unit_fee;
    }

    public void setSetBgColor(String setBgColor) {
        this.setBgColor = setBgColor;
    }

    public String getMyIds() {
        return myIds;
    }

    public void setMyIds(String myIds) {
        this.myIds = myIds;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getParentId() {
        return parentId;
    }


    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
