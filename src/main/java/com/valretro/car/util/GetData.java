package com.valretro.car.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具
 */
public class GetData {

	/**
	 * The day after date, both as yyyy-MM-dd. Text that is not such a date is returned as given.
	 */
	public String getTomoData(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(formatter.parse(date));
			c.add(Calendar.DAY_OF_MONTH, 1);
			return formatter.format(c.getTime());
		} catch (ParseException e) {
			return date;
		}
	}

}
