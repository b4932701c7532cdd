/*
 * Callback that receives the adapter position of a tapped item.
 */
package com.mivorio.dev741887.app962872;

public interface ItemClickListener {
    void onItemClick(int position);
}
