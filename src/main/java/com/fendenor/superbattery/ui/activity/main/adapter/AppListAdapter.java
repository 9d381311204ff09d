/*
 * Shows a list of package names as a grid of 48 dp icons, looking each icon up in the
 * PackageManager at bind time. The caller owns the list and changes it through addItem and clear.
 * addItem inserts without notifying, so the caller reports the insertion to the RecyclerView.
 * markCleaned records positions, not packages, so a dimmed mark belongs to an index.
 */
package com.fendenor.superbattery.ui.activity.main.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The grid of scanned apps: each app's icon, dimmed once it is cleaned.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.IconHolder> {
    /** The icon's alpha once cleaned; the view's own alpha belongs to the item animator. */
    private static final int CLEANED_ALPHA = 80;

    private final Context mContext;
    private final List<String> mData;
    /**
     * Indices into mData; clear() empties them together with the list.
     */
    private final Set<Integer> mCleaned = new HashSet<>();

    public AppListAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public void addItem(String packageName, int position) {
        mData.add(position, packageName);
    }

    public void markCleaned(int position) {
        mCleaned.add(position);
        notifyItemChanged(position);
    }

    /**
     * Empties the list; called on the main thread.
     */
    public void clear() {
        mData.clear();
        mCleaned.clear();
        notifyDataSetChanged();
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 48 dp converted to pixels, for example 96 px at density 2.
        int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(mContext);
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new IconHolder(icon);
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        ImageView icon = (ImageView) holder.itemView;
        try {
            icon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(mData.get(position)));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
        }
        // Alpha is set on every bind because holders are reused: 255 draws a recycled icon fully
        // opaque again.
        icon.setImageAlpha(mCleaned.contains(position) ? CLEANED_ALPHA : 255);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        IconHolder(ImageView icon) {
            super(icon);
        }
    }
}
