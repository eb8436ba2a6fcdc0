package com.fennoto;

/**
 * Plain row data. name is the text ItemAdapter shows.
 */
public final class ListItem {

	public String name;
	public String code;
}
