/*
 * Receives the chosen ListItem together with the position the popup was created with.
 */
package com.fennoto;

public interface ItemSelectListener {
	void onSelect(int position, ListItem item);
}
