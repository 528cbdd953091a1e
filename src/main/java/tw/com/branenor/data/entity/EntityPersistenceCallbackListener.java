/*
 * Runs before JPA persists or updates an Entity and sets its modifiedBy to the user from the
 * supplier that was created most recently.
 */
package tw.com.branenor.data.entity;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * JPA entity listener that sets the audit user of an Entity on persist and on update.
 */
public class EntityPersistenceCallbackListener {

	/**
	 * Sets modifiedBy to the user that the EntityPersistenceCallbackSupplier gives.
	 */
	@PrePersist
	@PreUpdate
	public void preUpdate(Entity<?> entity) {
		entity.setModifiedBy(EntityPersistenceCallbackSupplier.currentUser());
	}
}
