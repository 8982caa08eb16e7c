package com.selrilia.angleschooltreeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形目录的一个节点：章是根，小节是叶。字段取自数据 bean 上带 Tree* 注解的字段。
 */
public class Node {
    private int id;
    private int pId;
    private String name;
    private String myIds;       // 章id/小节id/第几章/第几节
    private String setBgColor;  // "true" 表示当前小节
    private String unit_fee;    // 免费/收费标签，空串不显示
    private int level;
    private boolean expand;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();

    Node(int id, int pId, String name, String myIds, String setBgColor, String unit_fee) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.myIds = myIds;
        this.setBgColor = setBgColor;
        this.unit_fee = unit_fee;
    }

    /**
     * 没有子节点的是叶子（小节）
     */
    public boolean isLeaf() {
        return children.isEmpty();
    }

    public String getMyIds() {
        return myIds;
    }

    public String getUnit_fee() {
        return unit_fee;
    }

    int getId() {
        return id;
    }

    int getpId() {
        return pId;
    }

    String getName() {
        return name;
    }

    String getSetBgColor() {
        return setBgColor;
    }

    int getLevel() {
        return level;
    }

    boolean isExpand() {
        return expand;
    }

    void setExpand(boolean expand) {
        this.expand = expand;
    }

    Node getParent() {
        return parent;
    }

    List<Node> getChildren() {
        return children;
    }

    void addChild(Node child) {
        child.parent = this;
        child.level = level + 1;
        children.add(child);
    }
}
