/*
 * A horizontal GridLayoutManager with rows spans lays out cells top to bottom, column after
 * column, while the data reads row by row. dataPosition converts between the two, so PagingAdapter
 * binds cells and reports taps with data positions. setup must run before setAdapter, which pads
 * the data source using rows x columns. setPageIndicator reads the adapter's count, so it comes
 * after setAdapter. A scroll listener turns the sideways offset into the indicator's current page.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A grid of rows x columns cells per page, the pages side by side, scrolled sideways. Cells fill
 * each page row by row; the last page is filled up with the data source's blank items, and the
 * lines between cells are drawn with the given drawable.
 */
public class PageGridView extends RecyclerView {

    private int rows = 1;
    private int columns = 1;
    private OnItemClickListener itemClickListener;
    private PageIndicator pageIndicator;

    public interface OnItemClickListener {
        void onItemClick(PageGridView parent, int position);
    }

    /** The cells' data: the items and a blank item that fills up the last page. */
    public interface PagingDataSource {
        List getItems();

        Object newItem();
    }

    /** Makes and binds one cell per data position, and hears the taps on them. */
    public abstract static class PagingAdapter extends RecyclerView.Adapter<ViewHolder> implements OnItemClickListener {
        /**
         * Set by PageGridView.setAdapter; binding before that call would use a null grid.
         */
        private PageGridView grid;

        public abstract ViewHolder onCreateItem(ViewGroup parent, int position);

        public abstract void onBindItem(ViewHolder holder, int position);

        public abstract int getCount();

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Receives the view type, which is 0 for every cell unless a subclass overrides
            // getItemViewType.
            return onCreateItem(parent, viewType);
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int adapterPosition) {
            // Converts the layout slot to the data index before binding, so the holder's contents
            // and the position reported on a tap both follow data order.
            final int position = grid.dataPosition(adapterPosition);
            onBindItem(holder, position);
            // A new listener on each bind captures this binding's position, so a reused holder
            // reports its new item.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (grid.itemClickListener != null) {
                        grid.itemClickListener.onItemClick(grid, position);
                    }
                }
            });
        }

        @Override
        public final int getItemCount() {
            return getCount();
        }
    }

    public PageGridView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (pageIndicator != null && getWidth() > 0) {
                    // Adding half a width before dividing makes a page current once more than half
                    // of it is in view: width 1000 and offset 1600 give (1600 + 500) / 1000 = 2.
                    pageIndicator.setCurrentPage((computeHorizontalScrollOffset() + getWidth() / 2) / getWidth());
                }
            }
        });
    }

    public void setup(int rows, int columns, final Drawable divider) {
        this.rows = rows;
        this.columns = columns;
        // Horizontal with rows as the span count, so each column holds rows cells and the columns
        // follow each other sideways.
        setLayoutManager(new GridLayoutManager(getContext(), rows, HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, State state) {
                // The line thickness is the drawable's intrinsic width, at least 1 px when the
                // drawable reports none (-1).
                int line = Math.max(1, divider.getIntrinsicWidth());
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View cell = parent.getChildAt(i);
                    // Each cell draws its own right and bottom edges inside its bounds, so
                    // neighbouring cells give one line per shared edge and the outer left and top
                    // edges stay bare.
                    divider.setBounds(cell.getRight() - line, cell.getTop(), cell.getRight(), cell.getBottom());
                    divider.draw(canvas);
                    divider.setBounds(cell.getLeft(), cell.getBottom() - line, cell.getRight(), cell.getBottom());
                    divider.draw(canvas);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(PagingAdapter adapter) {
        adapter.grid = this;
        if (adapter instanceof PagingDataSource) {
            PagingDataSource source = (PagingDataSource) adapter;
            // Adds blank items until the count is a multiple of rows x columns: 2 x 4 with 10
            // items adds 6 to reach 16. getItems must return the adapter's own mutable list; an
            // empty list stays empty, and other adapters are not padded.
            while (source.getItems().size() % (rows * columns) != 0) {
                source.getItems().add(source.newItem());
            }
        }
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setPageIndicator(PageIndicator indicator) {
        pageIndicator = indicator;
        Adapter adapter = getAdapter();
        // Rounds up: 10 items on 8-cell pages give (10 + 7) / 8 = 2 pages. Without an adapter the
        // indicator gets no dots.
        indicator.setPageCount(adapter == null ? 0 : (adapter.getItemCount() + rows * columns - 1) / (rows * columns));
    }

    /** The layout fills each page column by column; the data fills it row by row. */
    private int dataPosition(int adapterPosition) {
        int perPage = rows * columns;
        int within = adapterPosition % perPage;
        // Example with 2 rows and 3 columns: slot 7 is within 1 of page base 6, so it maps to 6 +
        // (1 % 2) x 3 + 1 / 2 = 9, which is row 1, column 0 of the second page.
        return adapterPosition - within + (within % rows) * columns + within / rows;
    }
}
