package qualevex.mllink.common;

public class YDMAStringUtil {

	/**
	 * The text's int value; 0 for null, empty or not a number.
	 */
	public static int convertToInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
