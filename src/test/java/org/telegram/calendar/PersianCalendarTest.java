/*
 * Checks how PersianCalendar turns a Gregorian instant into a Solar Hijri year, month, day and
 * weekday name. Each case builds a Gregorian date and compares the converted fields. The cases
 * cover the first day after common and leap years, the step between 31-day and 30-day months, and
 * January dates that still fall in the previous Solar year.
 */
package org.telegram.calendar;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

// Expected dates: Farvardin 1 fell on 2022-03-21, 2023-03-21, 2024-03-20 and 2025-03-21, so 1401 and
// 1402 are common years (Esfand 29 days) and 1403 a leap year (Esfand 30); months 1-6 have 31 days, 7-11 30.
public class PersianCalendarTest {

	private static PersianCalendar at(int y, int m, int d) {
		// GregorianCalendar months start at zero, hence m - 1. Noon keeps the instant away from
		// midnight, so a few hours of time-zone offset can't move it to a neighbouring day.
		return new PersianCalendar(new GregorianCalendar(y, m - 1, d, 12, 0).getTime());
	}

	/**
	 * Joins the fields unpadded: Farvardin 1, 1402 gives "1402/1/1", not "1402/01/01".
	 */
	private static String solar(int y, int m, int d) {
		PersianCalendar p = at(y, m, d);
		return p.getYear() + "/" + p.getMonth() + "/" + p.getDay();
	}

	@Test
	public void newYearAfterCommonAndLeapYears() {
		assertEquals("1401/12/29", solar(2023, 3, 20));
		assertEquals("1402/1/1", solar(2023, 3, 21));
		assertEquals("1402/12/29", solar(2024, 3, 19));
		assertEquals("1403/1/1", solar(2024, 3, 20));
		assertEquals("1403/12/30", solar(2025, 3, 20));
		assertEquals("1404/1/1", solar(2025, 3, 21));
	}

	@Test
	public void monthBoundariesAndDatesBeforeNewYear() {
		assertEquals("1402/6/31", solar(2023, 9, 22));
		assertEquals("1402/7/1", solar(2023, 9, 23));
		// Months 7 to 9 have 30 days, so from Mehr 1 on 2023-09-23 Dey 1 falls on 2023-12-22,
		// which makes 2024-01-01 Dey 11.
		assertEquals("1402/10/11", solar(2024, 1, 1));
		assertEquals("1402/12/11", solar(2024, 3, 1));
		assertEquals("1403/10/1", solar(2024, 12, 21));
		assertEquals("1403/10/12", solar(2025, 1, 1));
	}

	@Test
	public void weekDayNamesStartOnSaturday() {
		assertEquals("شنبه", at(2024, 3, 23).getWeekDayName());
		assertEquals("جمعه", at(2025, 3, 21).getWeekDayName());
	}
}
