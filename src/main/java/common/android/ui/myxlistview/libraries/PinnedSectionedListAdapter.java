package common.android.ui.myxlistview.libraries;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * wrapping BaseAdapter using this classes instead of BaseAdapter gives more comfort
 *
 */
public abstract class PinnedSectionedListAdapter extends BaseAdapter implements
        IPinnedSectionedAdapter {

    /**
     * -1 means the count is not computed yet; both notify methods reset it.
     */
    private int mCount = -1;

    /**
     * Both caches are keyed by flat list position and cleared on every data change.
     */
    private SparseArray<Integer> mSectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> mSectionPositionCache = new SparseArray<Integer>();

    @Override
    public void notifyDataSetChanged() {
        // Reset caches before notifying, so observers that re-query get fresh positions.
        mCount = -1;
        mSectionCache.clear();
        mSectionPositionCache.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mCount = -1;
        mSectionCache.clear();
        mSectionPositionCache.clear();
        super.notifyDataSetInvalidated();
    }

    /**
     * Each section takes one header row plus its items. Sections of 2 and 3 items give 2+1+3+1 = 7
     * rows.
     */
    @Override
    public final int getCount() {
        int result = 0;
        if (mCount >= 0) {
            return mCount;
        }
        final int sections = getSectionCount();
        if (sections <= 0) {
            result = 0;
        } else {
            result = 0;
            for (int i = 0; i < sections; i++) {
                result += getCountForSection(i);
                result++; // add one more for section header
            }
            // Cached only when sections exist, so an empty adapter is recounted on every call.
            mCount = result;
        }
        return result;
    }

    @Override
    public final int count() {
        return getCount();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position
     *            Position of the item whose data we want within the adapter's
     *            data set.
     * @return The data at the specified position.
     */
    @Override
    public final Object getItem(final int position) {
        return getItem(getSectionForPosition(position),
                getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(final int position) {
        return getItemId(getSectionForPosition(position),
                getPositionInSectionForPosition(position));
    }

    /**
     * Empty hook called after each row view is built; override to adjust the view.
     */
    public void getCurrView(final int section, final int position,
            final int pos, final View view, final boolean isHeader) {
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters using R.styleable#AdapterView_Layout
     * attributes defined with the AdapterView or ListView (depending on AdapterView implementation).
     *
     * @param position
     *            The position of the item within the adapter's data set of the
     *            item whose view we want.
     * @param convertView
     *            The old view to reuse, if possible. Note: You should check
     *            that this view is non-null and of an appropriate type before
     *            using. If it is not possible to convert this view to display
     *            the correct data, this method can create a new view.
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {

        View view;
        if (isSectionHeader(position)) {
            view = getSectionHeaderView(getSectionForPosition(position),
                    convertView, parent);
            // A header row passes -1 as its in-section position.
            getCurrView(getSectionForPosition(position), -1, position, view,
                    true);
        } else {
            view = getItemView(getSectionForPosition(position),
                    getPositionInSectionForPosition(position), convertView,
                    parent);
            getCurrView(getSectionForPosition(position),
                    getPositionInSectionForPosition(position), position, view,
                    false);
        }

        return view;
    }

    @Override
    public final int getItemViewType(final int position) {
        // Header types follow the item types, so a header never shares a type with an item.
        return isSectionHeader(position) ? getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position))
                : getItemViewType(getSectionForPosition(position),
                getPositionInSectionForPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        // The total must cover every value getItemViewType returns, headers included.
        return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
    }

    @Override
    public final int getSectionForPosition(final int position) {
        final Integer cached = mSectionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int section = 0;
        int offset = 0;
        final int sections = getSectionCount();
        for (; section < sections; section++) {
            int count = getCountForSection(section);
            // ensure, that this expression can calculate exacly section header
            int currentPos = offset + count + 1;
            if (position >= offset && position < currentPos) {
                mSectionCache.put(position, section);
                return section;
            }
            offset = currentPos;
        }
        // A position past the last section falls back to 0 and is not cached.
        return 0; // somehow returns non-existant position due to error
    }

    @Override
    public int getPositionInSectionForPosition(final int position) {
        final Integer cached = mSectionPositionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int section = 0;
        int offset = 0;
        final int sections = getSectionCount();
        for (; section < sections; section++) {
            final int count = getCountForSection(section);
            // ensure, that this expression can calculate exacly section header
            final int currentPos = offset + count + 1;
            if (position >= offset && position < currentPos) {
                // The header maps to -1 and items start at 0. With sections of 2 and 3, position 3
                // is header -1 and position 4 is item 0.
                final int result = position - offset - 1;
                mSectionPositionCache.put(position, result);
                return result;
            }
            offset = currentPos;
        }
        // An out-of-range position yields 0 uncached, which matches the first item rather than a
        // header.
        return 0; // somehow returns non-existant position due to error
    }

    @Override
    public final boolean isSectionHeader(final int position) {
        // Not cached; walks the sections on every call.
        int section = 0;
        int offset = 0;
        final int sections = getSectionCount();
        for (; section < sections; section++) {
            if (position == offset) {
                return true;
            } else if (position < offset) {
                // Positions only grow across sections, so passing the target means it sits inside
                // an earlier section's items.
                return false;
            }
            offset += getCountForSection(section) + 1;
        }
        return false;
    }

}
