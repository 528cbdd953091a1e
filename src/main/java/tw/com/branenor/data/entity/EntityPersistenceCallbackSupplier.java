/*
 * Holds the supplier of the current user in a static field, so a listener made by JPA can reach
 * it.
 */
package tw.com.branenor.data.entity;

import java.util.function.Supplier;

/**
 * The bean that gives the current user to EntityPersistenceCallbackListener. The listener is
 * created by JPA or with new, so it reaches the latest created supplier without injection.
 */
public class EntityPersistenceCallbackSupplier {

	private static volatile EntityPersistenceCallbackSupplier current;

	private Supplier<String> userSupplier;

	public EntityPersistenceCallbackSupplier(Supplier<String> userSupplier) {
		this.userSupplier = userSupplier;
		// Constructing a supplier makes it the one the listener uses, replacing any earlier one.
		current = this;
	}

	/**
	 * @return the user that the current supplier gives
	 */
	static String currentUser() {
		// The user is asked for on every call, so it can differ from one save to the next.
		return current.userSupplier.get();
	}
}
