package ZalneTec;

/** Small helpers for strings. */
public class TextUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
