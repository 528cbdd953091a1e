/*
 * Compares two rows by going through the Sort's orders in turn. Each order reads its property from
 * both rows and compares the two values. The first nonzero result decides, with the sign flipped
 * for a descending order. Every constructor ends up building a Sort, which is the comparator's
 * only state.
 */
package tw.com.branenor.data;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.data.domain.Sort;

import tw.com.branenor.util.CollectionUtils;

/**
 * Orders rows as a Spring Data Sort says: by each order in turn, on its property's value, in its
 * direction. A row is a bean, or a Map such as a row read back from JSON.
 */
public class SortComparator<T> implements Comparator<T> {

	private final Sort sort;

	public SortComparator(Sort.Order order, Sort.Order... rest) {
		this(CollectionUtils.concat(order, rest));
	}

	public SortComparator(List<Sort.Order> orders) {
		this(Sort.by(orders));
	}

	/**
	 * Ascending on each property.
	 */
	public SortComparator(String property, String... rest) {
		this(Sort.Direction.ASC, property, rest);
	}

	public SortComparator(Sort.Direction direction, String property, String... rest) {
		this(direction, CollectionUtils.concat(property, rest));
	}

	public SortComparator(Sort.Direction direction, List<String> properties) {
		this(Sort.by(direction, properties.toArray(new String[0])));
	}

	public SortComparator(Sort sort) {
		this.sort = sort;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(T o1, T o2) {
		for (Sort.Order order : sort) {
			// The values must be Comparable with each other: the first row's value is cast and
			// compared with the second's.
			int result = ((Comparable) valueOf(o1, order.getProperty())).compareTo(valueOf(o2, order.getProperty()));
			if (result != 0) {
				// A descending order flips the sign, so ranks 2 and 1 give 1 ascending and -1
				// here.
				return order.isAscending() ? result : -result;
			}
		}
		// Rows equal on every order, or an empty Sort, compare as 0.
		return 0;
	}

	private Object valueOf(T row, String property) {
		// A Map row is read by key, so a row read back from JSON needs no bean class; any other
		// row is read as a bean property.
		if (row instanceof Map) {
			return ((Map<?, ?>) row).get(property);
		}
		return new BeanWrapperImpl(row).getPropertyValue(property);
	}
}
