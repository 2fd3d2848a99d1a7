/*
 * Adapts the brand list to a Cursor so IndexAdapter can read each brand's index letter with
 * moveToPosition and getString(0). The row position is tracked by AbstractCursor; this class only
 * maps a position to a list entry.
 */
package com.valretro.car.act.myCarInfo;

import android.database.AbstractCursor;

import com.valretro.car.bean.CarBrandBean;
import com.valretro.car.util.CommonUtils;

import java.util.List;

/**
 * Read-only cursor over the brand list with one column, the brand's index letter: the first
 * character of BRANDTITLE, or "" when the title is empty.
 */
public class CarBrandIndexCursor extends AbstractCursor {

	/**
	 * Single column; getString ignores the column index it is given.
	 */
	private static final String[] COLUMNS = { "sort_key" };
	private List<CarBrandBean> list;

	public CarBrandIndexCursor(List<CarBrandBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	public String getString(int column) {
		// Reads the row at the cursor's current position, so callers must move to a valid row
		// first; the start position -1 is not a list index.
		String title = list.get(getPosition()).getBRANDTITLE();
		// A title of "奥迪" gives "奥"; substring(0, 1) takes one UTF-16 char.
		return CommonUtils.isEmpty(title) ? "" : title.substring(0, 1);
	}

	@Override
	public short getShort(int column) {
		// The only column is text, so every numeric getter throws.
		throw new UnsupportedOperationException("letter column");
	}

	@Override
	public int getInt(int column) {
		throw new UnsupportedOperationException("letter column");
	}

	@Override
	public long getLong(int column) {
		throw new UnsupportedOperationException("letter column");
	}

	@Override
	public float getFloat(int column) {
		throw new UnsupportedOperationException("letter column");
	}

	@Override
	public double getDouble(int column) {
		throw new UnsupportedOperationException("letter column");
	}

	@Override
	public boolean isNull(int column) {
		// Never null: an empty or missing title comes back as "" instead.
		return false;
	}
}
