/*
 * Stand-in for rvadapter-endless's EndlessRecyclerViewAdapter (not served): wraps a RecyclerView
 * adapter and adds a loading row at the end; when that row is shown it asks its listener for the
 * next page once, until onDataReady says whether more pages may follow. The row is the library's
 * item_loading layout, whose id the committed R of this package keeps.
 */
package com.rockerhieu.rvadapter.endless;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LOADING = Integer.MIN_VALUE;

    public interface RequestToLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final Context mContext;
    private final RecyclerView.Adapter mWrapped;
    private final RequestToLoadMoreListener mListener;
    private boolean mKeepLoading = true;
    private boolean mRequested = false;

    public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped, RequestToLoadMoreListener listener) {
        mContext = context;
        mWrapped = wrapped;
        mListener = listener;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The requested page has arrived; hasMore says whether to keep the loading row.
     */
    public void onDataReady(boolean hasMore) {
        mKeepLoading = hasMore;
        mRequested = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mWrapped.getItemCount() + (mKeepLoading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mWrapped.getItemCount() ? TYPE_LOADING : mWrapped.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mWrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOADING) {
            if (!mRequested) {
                mRequested = true;
                mListener.onLoadMoreRequested();
            }
        } else {
            mWrapped.onBindViewHolder(holder, position);
        }
    }
}
