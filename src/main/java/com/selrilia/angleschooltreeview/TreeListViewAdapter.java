package com.selrilia.angleschooltreeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.selrilia.angelschool.angel.treeview.TreeMyIds;
import com.selrilia.angelschool.angel.treeview.TreeNodeId;
import com.selrilia.angelschool.angel.treeview.TreeNodeLabel;
import com.selrilia.angelschool.angel.treeview.TreeNodePid;
import com.selrilia.angelschool.angel.treeview.TreeSetBgColor;
import com.selrilia.angelschool.angel.treeview.TreeSetUnitFee;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的树形 ListView 适配器。数据 bean 用 Tree* 注解标出 id、父 id、名称等字段，
 * 父 id 找不到对应节点的是根。点击有子节点的行展开或收起，每次点击都通知监听。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected Context mContext;
    /** 全部节点，按树的顺序 */
    private List<Node> mAllNodes = new ArrayList<Node>();
    /** 当前显示的节点 */
    private List<Node> mVisibleNodes = new ArrayList<Node>();
    private OnTreeNodeClickListener mListener;

    /**
     * @param defaultExpandLevel 层级小于它的节点默认展开（0 则全部收起）
     */
    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        mContext = context;
        List<Node> nodes = new ArrayList<Node>();
        for (T data : datas) {
            nodes.add(toNode(data));
        }
        List<Node> roots = new ArrayList<Node>();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            Node parent = null;
            // 父节点取排在它前面、离它最近的那个 id 相同的节点
            for (int j = i - 1; j >= 0 && parent == null; j--) {
                if (nodes.get(j).getId() == node.getpId()) {
                    parent = nodes.get(j);
                }
            }
            if (parent == null) {
                roots.add(node);
            } else {
                parent.addChild(node);
            }
        }
        for (Node root : roots) {
            addInOrder(root, defaultExpandLevel);
        }
        filterVisible();

        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mVisibleNodes.get(position);
                if (!node.isLeaf()) {
                    node.setExpand(!node.isExpand());
                    filterVisible();
                    notifyDataSetChanged();
                }
                if (mListener != null) {
                    mListener.onClick(node, position);
                }
            }
        });
    }

    /**
     * 设置点击监听，并展开第 position 个根节点（当前所在的章）
     */
    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener, int position) {
        mListener = listener;
        int index = 0;
        for (Node node : mAllNodes) {
            if (node.getParent() == null) {
                if (index == position) {
                    node.setExpand(true);
                    filterVisible();
                    notifyDataSetChanged();
                    break;
                }
                index++;
            }
        }
    }

    private Node toNode(T data) throws IllegalAccessException {
        int id = 0;
        int pId = 0;
        String name = null, myIds = null, setBgColor = null, unit_fee = null;
        for (Field field : data.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getAnnotation(TreeNodeId.class) != null) {
                id = field.getInt(data);
            } else if (field.getAnnotation(TreeNodePid.class) != null) {
                pId = field.getInt(data);
            } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                name = (String) field.get(data);
            } else if (field.getAnnotation(TreeMyIds.class) != null) {
                myIds = (String) field.get(data);
            } else if (field.getAnnotation(TreeSetBgColor.class) != null) {
                setBgColor = (String) field.get(data);
            } else if (field.getAnnotation(TreeSetUnitFee.class) != null) {
                unit_fee = (String) field.get(data);
            }
        }
        return new Node(id, pId, name, myIds, setBgColor, unit_fee);
    }

    private void addInOrder(Node node, int defaultExpandLevel) {
        node.setExpand(node.getLevel() < defaultExpandLevel);
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addInOrder(child, defaultExpandLevel);
        }
    }

    /** 根总显示；其余节点在所有上级都展开时显示 */
    private void filterVisible() {
        mVisibleNodes.clear();
        for (Node node : mAllNodes) {
            boolean visible = true;
            for (Node p = node.getParent(); p != null && visible; p = p.getParent()) {
                visible = p.isExpand();
            }
            if (visible) {
                mVisibleNodes.add(node);
            }
        }
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mVisibleNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
