/*
 * Runs the shared GenericCrudDaoTest checks on NoteDao against an embedded H2 database and adds
 * one check that the listener stamps saved rows. The nested configuration wires the data source,
 * the entity manager factory, the transaction manager and the supplier bean that the listener
 * reads the user from.
 */
package tw.com.branenor.test.dao;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.entity.EntityPersistenceCallbackSupplier;
import tw.com.branenor.test.GenericCrudDaoTest;

@RunWith(SpringRunner.class)
@ContextConfiguration
public class NoteDaoTest extends GenericCrudDaoTest<Note, Long> {

	/**
	 * By default, repositories are scanned from this class's package, which is where NoteDao
	 * lives.
	 */
	@Configuration
	@EnableJpaRepositories
	static class JpaConfig {
		@Bean
		DataSource dataSource() {
			return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).build();
		}

		@Bean
		LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
			LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
			factory.setDataSource(dataSource);
			factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
			// Scanning this package registers Note as an entity.
			factory.setPackagesToScan(Note.class.getPackage().getName());
			Properties properties = new Properties();
			// The schema is built from the entities at startup and dropped on close, so each
			// context starts with empty tables.
			properties.setProperty("hibernate.hbm2ddl.auto", "create-drop");
			factory.setJpaProperties(properties);
			return factory;
		}

		@Bean
		JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
			return new JpaTransactionManager(entityManagerFactory);
		}

		@Bean
		EntityPersistenceCallbackSupplier entityPersistenceCallbackSupplier() {
			// Creating this bean sets the static current supplier, so every save in this context
			// is stamped with this user.
			return new EntityPersistenceCallbackSupplier(() -> "system");
		}
	}

	@Autowired
	private NoteDao noteDao;

	@Override
	protected CrudDao<Note, Long> getDao() {
		return noteDao;
	}

	@Override
	protected Note prepareInsertData() {
		Note note = new Note();
		note.setTitle("first");
		return note;
	}

	/**
	 * Nothing extra is prepared before the shared checks.
	 */
	@Override
	protected void setUp() {
	}

	@Test
	public void savedEntityHasCreateUser() {
		Note saved = noteDao.save(prepareInsertData());
		// Reads the row back through findOne and expects the modifiedBy the listener set at insert
		// to equal the create user the base class expects.
		assertThat(noteDao.findOne(saved.getId()).getModifiedBy()).isEqualTo(getCreateUser().get());
	}
}
