/*
 * Exercises GridResponseAssert on hand-built responses. It covers the paging, status and message
 * checks, shows that each failing check throws an AssertionError, and tests the ordering check on
 * bean rows and on Map rows.
 */
package tw.com.branenor.test.data.page;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;

import tw.com.branenor.commons.message.Message;
import tw.com.branenor.data.page.GridResponse;

public class GridResponseAssertTest {

	/**
	 * Builds a Map row keyed by name and rank, like a row read back from JSON.
	 */
	private static HashMap<String, Object> row(String name, int rank) {
		HashMap<String, Object> row = new HashMap<>();
		row.put("name", name);
		row.put("rank", rank);
		return row;
	}

	@Test
	public void checksPagingStatusAndMessages() {
		GridResponse<Message> grid = new GridResponse<>(HttpStatus.OK, Arrays.asList(new Message("saved")),
				Arrays.asList(new Message("a"), new Message("b")), 2, 12L, 3);
		// Built here from a supplier and below from the response itself; the checks chain one
		// after another on the same assert.
		new GridResponseAssert<>(() -> grid).atPage(2).hasTotalElements(12).hasTotalPage(3)
				.statusIs(HttpStatus.OK).statusIsNot(HttpStatus.CREATED)
				.statusIn(HttpStatus.OK).statusIn(HttpStatus.CREATED, HttpStatus.OK)
				.statusNotIn(HttpStatus.CREATED, HttpStatus.ACCEPTED).isMessagesNotEmpty();
		// messages() returns a list assert, so ordinary AssertJ checks can run on the message
		// texts.
		new GridResponseAssert<>(() -> grid).messages().extracting(Message::getText).containsExactly("saved");
		// The status is OK, which is neither CREATED nor ACCEPTED, so statusIn fails.
		assertThatThrownBy(() -> new GridResponseAssert<>(grid).statusIn(HttpStatus.CREATED, HttpStatus.ACCEPTED))
				.isInstanceOf(AssertionError.class);
		// OK is among the excluded statuses, so statusNotIn fails.
		assertThatThrownBy(() -> new GridResponseAssert<>(grid).statusNotIn(HttpStatus.CREATED, HttpStatus.OK))
				.isInstanceOf(AssertionError.class);
		assertThatThrownBy(() -> new GridResponseAssert<>(grid).isMessagesEmpty()).isInstanceOf(AssertionError.class);
		// An empty message list passes isMessagesEmpty, and null data is accepted.
		new GridResponseAssert<>(new GridResponse<Message>(HttpStatus.OK, Collections.emptyList(), null, 0, 0L, 0))
				.isMessagesEmpty();
	}

	@Test
	public void checksDataOrder() {
		GridResponse<Message> beans = new GridResponse<>(HttpStatus.OK, null,
				Arrays.asList(new Message("a"), new Message("b"), new Message("c")), 0, 3L, 1);
		// The texts a, b and c are ascending, whether the order is given as a property name or as
		// a Sort.
		new GridResponseAssert<>(beans).isDataSortingBy("text").isDataSortingBy(Sort.by("text"));
		assertThatThrownBy(() -> new GridResponseAssert<>(beans).isDataSortingBy(Sort.Direction.DESC, "text"))
				.isInstanceOf(AssertionError.class);

		// Rows equal on the first order fall to the next one.
		GridResponse<HashMap<String, Object>> maps = new GridResponse<>(HttpStatus.OK, null,
				Arrays.asList(row("b", 2), row("b", 1), row("a", 3)), 0, 3L, 1);
		// The names b, b, a are descending, and the two b rows have ranks 2 then 1, also
		// descending, so all three ways of giving the orders pass.
		new GridResponseAssert<>(maps).isDataSortingBy(Sort.Order.desc("name"), Sort.Order.desc("rank"))
				.isDataSortingBy(Arrays.asList(Sort.Order.desc("name"), Sort.Order.desc("rank")))
				.isDataSortingBy(Sort.Direction.DESC, Arrays.asList("name", "rank"));
		// Ascending rank fails on the two b rows, where 2 comes before 1.
		assertThatThrownBy(() -> new GridResponseAssert<>(maps).isDataSortingBy(Sort.Order.desc("name"), Sort.Order.asc("rank")))
				.isInstanceOf(AssertionError.class);
	}
}
