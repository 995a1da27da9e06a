/*
 * Shows each Keywords item as one text row labelled with its name; building, recycling and tagging
 * the rows is left to NameRowAdapter.
 */
package com.galvito.mf.keywords.adapter;

import android.content.Context;

import com.galvito.mf.keywords.entity.Keywords;

import java.util.ArrayList;

/**
 * One text row per keyword.
 */
public class KeywordsAdapter extends NameRowAdapter<Keywords> {

	public KeywordsAdapter(Context context, ArrayList<Keywords> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(Keywords keywords) {
		return keywords.getName();
	}
}
