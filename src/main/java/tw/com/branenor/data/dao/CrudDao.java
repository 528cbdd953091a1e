/*
 * Repository base for a project's DAOs; findOne turns findById's Optional into null when the id is
 * missing.
 */
package tw.com.branenor.data.dao;

import java.io.Serializable;

import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.NoRepositoryBean;

import tw.com.branenor.data.entity.Entity;

/**
 * The Spring Data repository that a project's DAO extends.
 */
@NoRepositoryBean
public interface CrudDao<T extends Entity<ID>, ID extends Serializable> extends CrudRepository<T, ID> {

	/**
	 * @return the entity with the given id, or null
	 */
	default T findOne(ID id) {
		return findById(id).orElse(null);
	}
}
