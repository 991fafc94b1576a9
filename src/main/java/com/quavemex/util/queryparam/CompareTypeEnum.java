/*
 * Comparison operators for query filters, each with a fixed integer code. toString returns the
 * code rather than the constant name, so Contains prints 8.
 */
package com.quavemex.util.queryparam;

public enum CompareTypeEnum {
    /**
     * Codes are grouped by range: 1–9 compare values, 101 and 111–112 check the current user or
     * null, 200s cover today, before or after now and this or past periods, and 300s cover next
     * periods.
     */
    LessThan(1),
    LessThanOrEqual(2),
    Equal(3),
    GreaterThanOrEqual(4),
    GreaterThan(5),
    EndWith(6),
    StartWith(7),
    Contains(8),
    NotEqual(9),
    CurrentUser(101),
    IsNull(111),
    IsNotNull(112),
    Today(201),
    LastXDays(203),
    BeforeNow(205),
    AfterNow(206),
    ThisWeek(211),
    LastWeek(212),
    LastXWeeks(213),
    ThisMonth(221),
    LastMonth(222),
    LastXMonths(223),
    ThisYear(231),
    LastYear(232),
    LastXYears(233),
    NextDay(301),
    NextXDays(302),
    NextWeek(311),
    NextXWeeks(312),
    NextMonth(321),
    NextXMonths(322),
    NextYear(331),
    NextXYears(332);
	private int value = 0;

	CompareTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(this.getValue());
	}
}
