package common.android.ui.myxlistview.libraries;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose rows are grouped in sections, each section shown as one header row followed by
 * its items. Flat list positions count the headers; positions inside a section do not.
 */
public interface IPinnedSectionedAdapter {

    /**
     * Total number of rows, headers included.
     */
    int count();

    int getSectionCount();

    int getCountForSection(int section);

    Object getItem(int section, int position);

    long getItemId(int section, int position);

    View getItemView(int section, int position, View convertView, ViewGroup parent);

    View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    int getItemViewType(int section, int position);

    int getItemViewTypeCount();

    int getSectionHeaderViewType(int section);

    int getSectionHeaderViewTypeCount();

    /**
     * The section that a flat list position belongs to.
     */
    int getSectionForPosition(int position);

    /**
     * The item index inside its section for a flat list position; -1 for the header row.
     */
    int getPositionInSectionForPosition(int position);

    boolean isSectionHeader(int position);
}
