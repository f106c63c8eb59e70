package com.jalmezo.service.index.inter;

/**
 * Interface After ConversationItem is clicked
 */
public interface OnConversationItemClickedListener {
    /**
     * Receives the index of the clicked conversation item.
     */
    void onItemClicked(int position);

    /**
     * Uses the same index convention; the boolean result goes back to whoever raised the long
     * click.
     */
    boolean onItemLongClicked(int position);
}
