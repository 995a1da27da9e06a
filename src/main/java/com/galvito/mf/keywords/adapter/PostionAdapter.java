/*
 * Shows each PropertyDb group as one text row labelled with its name; building, recycling and
 * tagging the rows is left to NameRowAdapter.
 */
package com.galvito.mf.keywords.adapter;

import android.content.Context;

import com.galvito.mf.keywords.entity.PropertyDb;

import java.util.ArrayList;

/**
 * One text row per property group.
 */
public class PostionAdapter extends NameRowAdapter<PropertyDb> {

	public PostionAdapter(Context context, ArrayList<PropertyDb> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(PropertyDb propertyDb) {
		return propertyDb.getName();
	}
}
