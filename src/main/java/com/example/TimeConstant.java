package com.example;

/**
 * Hours, minutes and seconds fit a byte (at most 127); milliseconds per second need a short
 * because 1000 does not.
 */
public final class TimeConstant {

	/**
	 * Cada día tiene cuántas horas.
	 */
	private static final byte PER_DAY_NUMBER_OF_HOURS = 24;

	public static byte getPerDayNumberOfHours() {
		return PER_DAY_NUMBER_OF_HOURS;
	}

	/**
	 * Cada hora tiene cuántos minutos.
	 */
	private static final byte PER_HOUR_NUMBER_OF_MINUTES = 60;

	public static byte getPerHourNumberOfMinutes() {
		return PER_HOUR_NUMBER_OF_MINUTES;
	}

	/**
	 * Cada minuto tiene cuántos segundos.
	 */
	private static final byte PER_MINUTE_NUMBER_OF_SECONDS = 60;

	public static byte getPerMinuteNumberOfSeconds() {
		return PER_MINUTE_NUMBER_OF_SECONDS;
	}

	/**
	 * Cada segundo tiene cuántos milliseconds.
	 */
	private static final short PER_SECOND_NUMBER_OF_MILLISECONDS = 1000;

	public static short getPerSecondNumberOfMilliseconds() {
		return PER_SECOND_NUMBER_OF_MILLISECONDS;
	}
}
