// Stand-in for the short-video SDK's list adapter (not served by any registry).
package com.draralio.sdk.common.ui.recycle;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.common.ui.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class YLRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    private IViewHolderCreator<T> creator;
    private OnItemClickListener<T> clickListener;
    private List<T> dataList = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <E> YLRecycleAdapter<E> itemCreator(IViewHolderCreator<E> creator) {
        YLRecycleAdapter<E> self = (YLRecycleAdapter<E>) this;
        self.creator = creator;
        return self;
    }

    @SuppressWarnings("unchecked")
    public <E> YLRecycleAdapter<E> clickListener(OnItemClickListener<E> listener) {
        YLRecycleAdapter<E> self = (YLRecycleAdapter<E>) this;
        self.clickListener = listener;
        return self;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void notifyDataSetChange() {
        notifyDataSetChanged();
    }

    public void notifyItemRangeInsert(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return creator.createViewHolder(parent.getContext(), parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder<T> holder, int position) {
        final T data = dataList.get(position);
        holder.onBindViewHolder(data, dataList);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick(v, holder.getAdapterPosition(), data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
