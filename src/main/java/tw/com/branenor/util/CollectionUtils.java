/*
 * Static helpers. concat joins one required value and a varargs tail into a new mutable list,
 * which lets the SortComparator constructors require at least one item.
 */
package tw.com.branenor.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collection helpers.
 */
public final class CollectionUtils {

	private CollectionUtils() {
	}

	/**
	 * @return the first value followed by the rest, as a list
	 */
	@SafeVarargs
	public static <T> List<T> concat(T first, T... rest) {
		List<T> result = new ArrayList<>(rest.length + 1);
		result.add(first);
		Collections.addAll(result, rest);
		return result;
	}
}
