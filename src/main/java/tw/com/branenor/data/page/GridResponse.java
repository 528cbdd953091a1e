/*
 * Immutable page of rows together with the response status and messages. A controller's return
 * value is written as JSON, and the tests read it back into this type through the annotated
 * constructor. The fields have no setters, so that constructor is the only way in.
 */
package tw.com.branenor.data.page;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.List;

import org.springframework.http.HttpStatus;

import com.fasterxml.jackson.annotation.JsonIgnore;

import tw.com.branenor.commons.message.Message;

/**
 * One page of rows, as a controller returns it, with the response status and its messages.
 */
public class GridResponse<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HttpStatus status;
	private final List<Message> messages;
	private final List<T> data;
	private final int pageAt;
	private final long totalElements;
	private final int totalPages;

	/**
	 * Names the constructor parameters so a JSON mapper can match fields to arguments when it
	 * rebuilds the object.
	 */
	@ConstructorProperties({ "status", "messages", "data", "pageAt", "totalElements", "totalPages" })
	public GridResponse(HttpStatus status, List<Message> messages, List<T> data, int pageAt, long totalElements, int totalPages) {
		this.status = status;
		this.messages = messages;
		this.data = data;
		this.pageAt = pageAt;
		this.totalElements = totalElements;
		this.totalPages = totalPages;
	}

	public HttpStatus getStatus() {
		return status;
	}

	public List<Message> getMessages() {
		return messages;
	}

	/**
	 * @return true when there are no messages
	 */
	@JsonIgnore
	public boolean isMessagesEmpty() {
		// A null list counts as empty too; the annotation keeps this derived flag out of the JSON.
		return messages == null || messages.isEmpty();
	}

	public List<T> getData() {
		return data;
	}

	public int getPageAt() {
		return pageAt;
	}

	public long getTotalElements() {
		return totalElements;
	}

	public int getTotalPages() {
		return totalPages;
	}
}
