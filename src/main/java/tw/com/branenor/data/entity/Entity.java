/*
 * Mapped superclass for JPA entities. Subclasses supply the id, and the listener registered here
 * sets modifiedBy before every insert and update, so a value set by hand is overwritten on save.
 */
package tw.com.branenor.data.entity;

import java.io.Serializable;

import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;

/**
 * Base of the JPA entities that a DAO stores, with the audit user that
 * EntityPersistenceCallbackListener sets.
 */
@MappedSuperclass
@EntityListeners(EntityPersistenceCallbackListener.class)
public abstract class Entity<ID extends Serializable> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modifiedBy;

	public abstract ID getId();

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
}
