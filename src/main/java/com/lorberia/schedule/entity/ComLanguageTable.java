/*
 * Names the table ComLanguageTable and gives its id, insert-date and style columns as string
 * constants.
 */
package com.lorberia.schedule.entity;

public class ComLanguageTable {
	public static final String ComLanguageTable = "ComLanguageTable";
	public static final String id = "id";
	public static final String insert_date = "insert_date";
	public static final String com_style = "com_style";  
}
