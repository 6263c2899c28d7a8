/*
 * Static holder for a selected note and a note list, shared across the app.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.NoteDomain;

import java.util.ArrayList;
import java.util.List;

public class NotesData
{
	private static NoteDomain noteDomain = null;
	/**
	 * Null until set, but after clearData it is an empty list, so readers must handle both.
	 */
	private static List<NoteDomain> noteList = null;

	public NotesData()
	{
	}

	public static NoteDomain getNoteDomain()
	{
		return noteDomain;
	}

	public static void setNoteDomain(NoteDomain noteDomain)
	{
		NotesData.noteDomain = noteDomain;
	}

	public static List<NoteDomain> getNoteList()
	{
		return noteList;
	}

	public static void setNoteList(List<NoteDomain> noteList)
	{
		NotesData.noteList = noteList;
	}

	/**
	 * Clears the selected note and swaps the list for a new empty one.
	 */
	public static void clearData()
	{
		noteList = new ArrayList<NoteDomain>();
		noteDomain = null;
	}

}
