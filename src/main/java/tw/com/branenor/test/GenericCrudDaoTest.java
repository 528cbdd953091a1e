/*
 * Base for DAO tests that run one insert, read, update and delete round trip through a subclass's
 * CrudDao. Before each test, the private userSupplier field of the supplier bean is swapped by
 * reflection to the create-user supplier, and a listener is created when none is injected.
 * testCrud then calls setUp, saves the prepared entity and reloads it. It then switches the field
 * to the modify-user supplier, calls preUpdate, saves again and deletes.
 */
package tw.com.branenor.test;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.entity.Entity;
import tw.com.branenor.data.entity.EntityPersistenceCallbackListener;
import tw.com.branenor.data.entity.EntityPersistenceCallbackSupplier;

public abstract class GenericCrudDaoTest<T extends Entity<ID>, ID extends Serializable> {

	protected final Logger log = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private EntityPersistenceCallbackSupplier entityPersistenceSupplier;
	
	private Field userSupplier;
	
	@Autowired(required = false)
	private EntityPersistenceCallbackListener entityPersistenceCallbackListener;
	
	/**
	 * 
	 * @return Dao
	 */
	protected abstract CrudDao<T, ID> getDao();
	
	/**
	 * 
	 * @return 需要被塞進Repository的Pojo
	 */
	protected abstract T prepareInsertData();

	/**
	 * 預設建立時使用者設為 GenericCrudDaoTest-init-user
	 */
	protected Supplier<String> getCreateUser() {
		return () -> "GenericCrudDaoTest-init-user";
	} 
	
	/**
	 * 預設更新時使用者設為 GenericCrudDaoTest-update-user
	 */
	protected Supplier<String> getModifyUser() {
		return () -> "GenericCrudDaoTest-update-user";
	}
	
	@Before
	public void init() throws Exception {
		// JUnit makes a new instance for each test method, so the cached Field is null here and
		// the create user is set again at the start of every test.
		if(userSupplier == null) {
			userSupplier = entityPersistenceSupplier.getClass().getDeclaredField("userSupplier");
			userSupplier.setAccessible(true);
			userSupplier.set(entityPersistenceSupplier, getCreateUser());
		}
		if(entityPersistenceCallbackListener == null) {
			entityPersistenceCallbackListener = new EntityPersistenceCallbackListener();
		}
	}
	
	/**
	 * 在testCrud() Test開始前執行，可以在此初始化beans
	 */
	protected abstract void setUp();

	/**
	 * Delegate CRUD behaviors to target Dao Class, include:<br>
	 * 1. insert (prepareInsertData()) <br>
	 * 2. findOne <br>
	 * 3. update <br>
	 * 4. delete <br>
	 * 
	 */
	@Test
	public void testCrud() throws Exception {
		setUp();
		T entity = prepareInsertData();
		// If prepareInsertData returns null, the test passes without touching the DAO.
		if(entity != null) {
			entity = getDao().save(entity);
			ID id = entity.getId();
			log.debug("id: {}", id);
			Assert.assertNotNull(id);
			entity = getDao().findOne(id);
			Assert.assertNotNull(entity);
			Assert.assertEquals(id, entity.getId());
			
			// The switch must come before preUpdate so that the checked modifiedBy is the modify
			// user. The bean keeps this supplier after the test ends.
			userSupplier.set(entityPersistenceSupplier, getModifyUser());
			entityPersistenceCallbackListener.preUpdate(entity);
			
			getDao().save(entity);
			Assert.assertNotNull(entity);
			Assert.assertEquals(getModifyUser().get(), entity.getModifiedBy());
			
			try {
				getDao().delete(entity);
				entity = getDao().findOne(id);
				// A failed assertNull throws an AssertionError, not an Exception, so it escapes
				// the catch unwrapped. Only exceptions thrown by delete or findOne get the
				// testCrud message.
				Assert.assertNull(entity);
			} catch (Exception e) {
				throw new RuntimeException("testCrud delete failed.", e);
			}
		}
	}
}
