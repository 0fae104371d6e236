package com.prirazo.diwali_maker;

/**
 * The strip images of each step: the step's backgrounds first (index 0 is shown on entry), then
 * the links to the Morning, Navratri and Dussehra maker apps as the last three entries.
 */
public class Constants {

	/**
	 * Keep the three app links last and in this order; MenuTest opens the last three positions as
	 * Morning, Navratri and Dussehra, so new backgrounds go before them.
	 */
	public static final int[] FIRST_STEP_IMAGES = { R.drawable.bg_first_1,
			R.drawable.bg_first_2, R.drawable.app_morning,
			R.drawable.app_navratri, R.drawable.app_dussehra };

	public static final int[] SECOND_STEP_IMAGES = { R.drawable.bg_second_1,
			R.drawable.bg_second_2, R.drawable.app_morning,
			R.drawable.app_navratri, R.drawable.app_dussehra };

	public static final int[] THIRD_STEP_IMAGES = { R.drawable.bg_third_1,
			R.drawable.bg_third_2, R.drawable.app_morning,
			R.drawable.app_navratri, R.drawable.app_dussehra };

}
