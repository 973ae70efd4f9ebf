/*
 * Asks for the next page of a list laid out by a LinearLayoutManager once its last row scrolls
 * into view. It keeps a pending-load flag and the item count seen when that load finished, so each
 * page is asked for only once.
 */
package com.symeren.traveltodo.custom;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
{
    private LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager)
    {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal)
        {
            // the page asked for has come
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: with 20 items and row 19 visible, 19 + 1 >= 20, so currentPage goes from 1 to 2
        // and onLoadMore(2) runs once until more items arrive.
        if (!loading && totalItemCount > 0 && layoutManager.findLastVisibleItemPosition() + 1 >= totalItemCount)
        {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);
}
