package com.valretro.car.act.myCarInfo;

import android.content.Context;
import android.widget.SectionIndexer;

import com.valretro.car.bean.CarBrandBean;

import java.util.List;

/**
 * Section index of the brand list: section i is the letter alphabet.charAt(i), and each brand's
 * letter is read from the cursor built over the same list. The list must be ordered as the
 * alphabet is.
 */
public class IndexAdapter implements SectionIndexer {

	private CarBrandIndexCursor cursor;
	private String alphabet;

	public IndexAdapter(Context context, List<CarBrandBean> list, CarBrandIndexCursor cursor,
			String alphabet) {
		this.cursor = cursor;
		this.alphabet = alphabet;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[alphabet.length()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = String.valueOf(alphabet.charAt(i));
		}
		return sections;
	}

	/**
	 * First brand whose letter is the section's letter or a later one in the alphabet; the brand
	 * count when there is none.
	 */
	@Override
	public int getPositionForSection(int section) {
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			int rowSection = sectionOf(i);
			if (rowSection >= section) {
				return i;
			}
		}
		return count;
	}

	/**
	 * Section of the brand's letter, 0 when the letter is not in the alphabet.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return Math.max(0, sectionOf(position));
	}

	/**
	 * Index in the alphabet of the letter at position, -1 when it has none there.
	 */
	private int sectionOf(int position) {
		cursor.moveToPosition(position);
		String letter = cursor.getString(0);
		return letter.length() == 0 ? -1 : alphabet.indexOf(letter.charAt(0));
	}
}
