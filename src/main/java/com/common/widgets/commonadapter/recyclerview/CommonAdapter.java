/*
 * Base RecyclerView adapter for lists with one item layout; subclasses fill each row in `convert`.
 * The adapter holds the list it is given, not a copy. `setList` swaps it and refreshes, while
 * edits made to the list elsewhere show only after a notify call.
 */
package com.common.widgets.commonadapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.widgets.commonadapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 单一布局的通用 RecyclerView 适配器
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected int mLayoutId;
    protected List<T> mDatas;

    /**
     * The context argument is not stored.
     */
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mLayoutId = layoutId;
        mDatas = datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * 换成传入的列表（直接引用，不拷贝）并刷新
     */
    public void setList(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 用 parent 的 context（带 Activity 主题）而不是构造时传入的 context
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding reads `mDatas` directly. A null list is safe only because `getItemCount` then
        // reports 0 and no bind happens.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
