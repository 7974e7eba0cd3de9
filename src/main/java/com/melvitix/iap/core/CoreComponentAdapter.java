/*
 * Turns a list of floor beans into RecyclerView rows by asking a fixed list of delegates which one
 * claims each position; the claiming delegate's index in that list is the row's view type, and
 * create, bind, attach, detach and recycle calls go back to the delegate at that index. One footer
 * row always follows the floors, and setLoadState redraws only that row. The floor list is shared
 * by reference, so the caller changes it and then notifies.
 */
package com.melvitix.iap.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melvitix.iap.component.AdvertisementComponent;
import com.melvitix.iap.component.ArticlesComponent;
import com.melvitix.iap.component.DividePartComponent;
import com.melvitix.iap.component.EmployeeLoanComponent;
import com.melvitix.iap.component.EmptyComponent;
import com.melvitix.iap.component.FooterComponent;
import com.melvitix.iap.component.HomeSeparatorDelegate;
import com.melvitix.iap.component.HotProductComponent;
import com.melvitix.iap.component.ImageComponent;
import com.melvitix.iap.component.LeftIconComponent;
import com.melvitix.iap.component.LineChartComponent;
import com.melvitix.iap.component.ListMenuComponent;
import com.melvitix.iap.component.LoanComponent;
import com.melvitix.iap.component.LoanMenuComponent;
import com.melvitix.iap.component.LoanTopComponent;
import com.melvitix.iap.component.LogoutComponent;
import com.melvitix.iap.component.MenuIconComponent;
import com.melvitix.iap.component.MoreIconComponent;
import com.melvitix.iap.component.NewsItemDelegate;
import com.melvitix.iap.component.NowordsMenuDelegate;
import com.melvitix.iap.component.NullComponent;
import com.melvitix.iap.component.RichTextDelegate;
import com.melvitix.iap.component.RightIconDelegate;
import com.melvitix.iap.component.SettingStyleDelegate;
import com.melvitix.iap.component.UserInfoDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The floor list: each item is drawn by the first component that claims it, or as an empty row
 * when none does, and a footer row (loading / more / hidden) closes the list.
 */
public class CoreComponentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<Object> items;
    private final FooterComponent footer = new FooterComponent();
    private final EmptyComponent empty = new EmptyComponent();
    /**
     * Order matters twice: a floor goes to the earliest delegate that claims it, and each
     * delegate's index is its view type, so reordering or inserting changes both.
     */
    private final List<AdapterDelegate> delegates;

    /**
     * @param context the page's activity, which some components use as the page
     * @param items   the floors, kept by reference (null for none yet)
     */
    public CoreComponentAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
        // footer and empty are the same instances held in the fields, so getItemViewType finds
        // their indices with indexOf.
        delegates = Arrays.asList(new AdvertisementComponent(), new ArticlesComponent(), new DividePartComponent(),
                new EmployeeLoanComponent(), new HomeSeparatorDelegate(), new HotProductComponent(), new ImageComponent(),
                new LeftIconComponent(), new LineChartComponent(), new ListMenuComponent(), new LoanComponent(),
                new LoanMenuComponent(), new LoanTopComponent(), new LogoutComponent(), new MenuIconComponent(),
                new MoreIconComponent(), new NewsItemDelegate(), new NowordsMenuDelegate(), new RichTextDelegate(),
                new RightIconDelegate(), new SettingStyleDelegate(), new UserInfoDelegate(), new NullComponent(),
                footer, empty);
    }

    /** Shows these floors; the list is kept by reference, so items appended to it show after a notify. */
    public void setData(ArrayList<Object> items) {
        // Calls no notify itself, so the caller must notify before the new floors show.
        this.items = items;
    }

    /** The footer's state: 0 loading, 1 more to load, 2 and 3 hidden. */
    public void setLoadState(int state) {
        footer.setLoadState(state);
        // The footer is always the last row; with 5 floors it sits at position 5 of 6.
        notifyItemChanged(getItemCount() - 1);
    }

    private int floorCount() {
        // A null list counts as no floors, leaving just the footer row.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is never below 1.
        return floorCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the loop so delegates never see the footer's position; it also means the
        // loop runs only when items is non-null and position lies inside it.
        if (position == floorCount()) {
            return delegates.indexOf(footer);
        }
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        // No delegate claimed the floor, so it is drawn as an empty row.
        return delegates.indexOf(empty);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an index from getItemViewType, so this is the delegate that claimed the
        // position.
        return delegates.get(viewType).onCreateViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the type the holder was created with, so the delegate that built the holder also
        // binds it; it gets the whole list and the position, which for the footer is one past the
        // last floor.
        delegates.get(holder.getItemViewType()).onBindViewHolder(context, items, position, holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegates.get(holder.getItemViewType()).onViewAttachedToWindow(context, holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegates.get(holder.getItemViewType()).onViewDetachedFromWindow(context, holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegates.get(holder.getItemViewType()).onViewRecycled(context, holder);
    }
}
