package com.fennoto;

/**
 * Plain row data. label is the text ItemAdapter shows.
 */
public final class ListItem {

	public String label;
	public String code;
}
