package tw.com.branenor.test.data.page;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.assertj.core.api.AbstractIterableAssert;
import org.assertj.core.api.AssertDelegateTarget;
import org.assertj.core.api.Assertions;
import org.assertj.core.api.ObjectAssert;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;

import tw.com.branenor.commons.message.Message;
import tw.com.branenor.data.SortComparator;
import tw.com.branenor.data.page.GridResponse;
import tw.com.branenor.util.CollectionUtils;

/**
 * AssertJ assertions on a GridResponse. Implementing AssertDelegateTarget lets
 * Assertions.assertThat take this object and return it unchanged, so the fluent methods chain from
 * there.
 */
public class GridResponseAssert<T extends Serializable> implements AssertDelegateTarget {

  private final GridResponse<T> actual;

  public GridResponseAssert(Supplier<GridResponse<T>> actualSupplier) {
    // The supplier is read once here, and every later assertion checks that one response. A null
    // supplier throws NullPointerException naming actualSupplier.
    this.actual = Objects.requireNonNull(actualSupplier, "actualSupplier").get();
  }

  /**
   * GridResponse.getMessages() 為空
   * 
   * @see GridResponse#isMessagesEmpty()
   */
  public GridResponseAssert<T> isMessagesEmpty() {
    Assertions.assertThat(actual.isMessagesEmpty()).isTrue();
    return this;
  }

  /**
   * GridResponse.getMessages() 不為空
   * 
   * @see GridResponse#isMessagesEmpty()
   */
  public GridResponseAssert<T> isMessagesNotEmpty() {
    Assertions.assertThat(actual.isMessagesEmpty()).isFalse();
    return this;
  }

  /**
   * GridResponse.getPageAt()
   * 
   * @see GridResponse#getPageAt()
   */
  public GridResponseAssert<T> atPage(int page) {
    Assertions.assertThat(actual.getPageAt()).isEqualTo(page);
    return this;
  }

  /**
   * GridResponse.getTotalElements()
   * 
   * @see GridResponse#getTotalElements()
   */
  public GridResponseAssert<T> hasTotalElements(long size) {
    Assertions.assertThat(actual.getTotalElements()).isEqualTo(size);
    return this;
  }

  /**
   * 
   * GridResponse.getTotalPages()
   * 
   * @see GridResponse#getTotalPages()
   */
  public GridResponseAssert<T> hasTotalPage(long size) {
    Assertions.assertThat(actual.getTotalPages()).isEqualTo(size);
    return this;
  }

  /**
   * GridResponse.getStatus()
   * 
   * @see GridResponse#getStatus()
   */
  public GridResponseAssert<T> statusIs(HttpStatus status) {
    Assertions.assertThat(actual.getStatus()).isEqualTo(status);
    return this;
  }

  /**
   * GridResponse.getStatus()
   * 
   * @see GridResponse#getStatus()
   */
  public GridResponseAssert<T> statusIsNot(HttpStatus status) {
    Assertions.assertThat(actual.getStatus()).isNotEqualTo(status);
    return this;
  }

  /**
   * GridResponse.getStatus()
   * 
   * @see GridResponse#getStatus()
   */
  public GridResponseAssert<T> statusIn(HttpStatus status, HttpStatus... rest) {
    // At least one status is required, so the allowed set cannot be passed empty.
    Assertions.assertThat(actual.getStatus()).isIn(CollectionUtils.concat(status, rest));
    return this;
  }

  /**
   * GridResponse.getStatus()
   * 
   * @see GridResponse#getStatus()
   */
  public GridResponseAssert<T> statusNotIn(HttpStatus status, HttpStatus... rest) {
    Assertions.assertThat(actual.getStatus()).isNotIn(CollectionUtils.concat(status, rest));
    return this;
  }

  /**
   * GridResponse.getData()
   * 
   * @see GridResponse#getData()
   */
  public AbstractIterableAssert<?, Iterable<? extends T>, T, ObjectAssert<T>> data() {
    // The raw cast only bridges AssertJ's generic return type to this signature. Elements are not
    // converted.
    return Assertions.assertThat((Iterable) actual.getData());
  }

  /**
   * GridResponse.getMessages()
   * 
   * @see GridResponse#getMessages()
   */
  public AbstractIterableAssert<?, Iterable<? extends Message>, Message, ObjectAssert<Message>> messages() {
    return (AbstractIterableAssert) Assertions.assertThat(actual.getMessages());
  }

  /**
   * Assert GridResponse.getData() is sorting by given Sort Orders
   * 
   * @see GridResponse#getData()
   */
  public GridResponseAssert<T> isDataSortingBy(Sort.Order order, Sort.Order... rest) {
    return isDataSortingBy(new SortComparator(order, rest));
  }

  /**
   * Assert GridResponse.getData() is sorting by given Sort Orders
   * 
   * @see GridResponse#getData()
   */
  public GridResponseAssert<T> isDataSortingBy(List<Sort.Order> order) {
    return isDataSortingBy(new SortComparator(order));
  }

  /**
   * Assert GridResponse.getData() is sorting by given Sort Properties
   * 
   * @see GridResponse#getData()
   */
  public GridResponseAssert<T> isDataSortingBy(String property, String... rest) {
    return isDataSortingBy(new SortComparator(property, rest));
  }

  /**
   * Assert GridResponse.getData() is sorting by given direction and Sort Properties
   * 
   * @see GridResponse#getData()
   */
  public GridResponseAssert<T> isDataSortingBy(Sort.Direction direction, String property, String... rest) {
    return isDataSortingBy(new SortComparator(direction, property, rest));
  }

  /**
   * Assert GridResponse.getData() is sorting by given direction and Sort Properties
   * 
   * @see GridResponse#getData()
   */
  public GridResponseAssert<T> isDataSortingBy(Sort.Direction direction, List<String> properties) {
    return isDataSortingBy(new SortComparator(direction, properties));
  }

  /**
   * Assert GridResponse.getData() is sorting by given Spring data sort
   * 
   * @see GridResponse#getData()
   */
  public GridResponseAssert<T> isDataSortingBy(Sort sort) {
    return isDataSortingBy(new SortComparator(sort));
  }

  /**
   * Assert GridResponse.getData() is sorting by given comparator
   * 
   * @see GridResponse#getData()
   */
  public GridResponseAssert<T> isDataSortingBy(Comparator<T> comparator) {
    // The data is sorted into a copy and compared with its original order element by element using
    // equals. For example, data [3, 1, 2] under ascending order gives the copy [1, 2, 3], and the
    // first check, 3 against 1, fails. The sort is stable, so elements the comparator treats as
    // equal never fail, and empty data always passes.
    Object[] sorted = actual.getData().stream().sorted(comparator).toArray();
    Iterator<T> it = actual.getData().iterator();
    for (Object expected : sorted) {
      Assertions.assertThat(it.next()).isEqualTo(expected);
    }
    return this;
  }

  @ConstructorProperties("actual")
  public GridResponseAssert(GridResponse<T> actual) {
    this.actual = actual;
  }
}
