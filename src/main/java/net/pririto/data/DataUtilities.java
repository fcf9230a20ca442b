/*
 * Static helpers that build SQL text. They quote strings by doubling single quotes, join lists
 * into comma-separated IN-clause contents (an empty list gives an empty string), and map booleans
 * to 0 or 1.
 */
package net.pririto.data;

import java.util.ArrayList;

public class DataUtilities {

	public static String SqlSafeString(String value) {
		return value.replaceAll("'", "''");
	}

	public static String StringArrayListToSqlInString(ArrayList<String> value) {

		String retval = "";

		for (String str : value) {

			if (retval == "")
				retval = "'" + SqlSafeString(str) + "'";
			else
				retval += ", '" + SqlSafeString(str) + "'";
		}

		return retval;
	}

	public static String IntegerArrayListToSqlInString(ArrayList<Integer> value) {

		String retval = "";

		for (Integer i : value) {

			if (retval == "")
				retval = i.toString();
			else
				retval += ", " + i.toString();
		}

		return retval;
	}

	/**
	 * Any positive value is true; zero and negatives are false, while BooleanToInteger only writes
	 * 0 or 1.
	 */
	public static boolean IntegerToBoolean(int value) {
		return value > 0;
	}

	public static int BooleanToInteger(boolean value) {
		return value == false ? 0 : 1;
	}

}
