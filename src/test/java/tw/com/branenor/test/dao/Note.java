/*
 * Small test entity with a generated Long id and a title, saved through NoteDao so the audit
 * listener on Entity can be checked.
 */
package tw.com.branenor.test.dao;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import tw.com.branenor.data.entity.Entity;

@javax.persistence.Entity
public class Note extends Entity<Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long id;

	private String title;

	@Override
	public Long getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
