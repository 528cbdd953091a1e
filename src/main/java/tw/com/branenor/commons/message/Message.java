/*
 * Serializable holder for one text, used in a GridResponse's messages and as a request or response
 * body.
 */
package tw.com.branenor.commons.message;

import java.io.Serializable;

/**
 * A message carried in a response.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;

	public Message() {
	}

	public Message(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
