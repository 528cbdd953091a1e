/*
 * Spring Data builds this Note DAO at runtime from the interface.
 */
package tw.com.branenor.test.dao;

import tw.com.branenor.data.dao.CrudDao;

public interface NoteDao extends CrudDao<Note, Long> {
}
