/*
 * Implements the generic record contract for model_device over an ORMLite Dao keyed by Integer. It
 * adds lookups and deletes by the macaddress column, a password match, a first-row fetch and a
 * clear-all. Each method builds its query or delete on the Dao and runs it at once. The only
 * shared state is the Dao passed to the constructor, which must be set before any call.
 */
package com.daldetia.housecar_lock.service;

import com.daldetia.housecar_lock.model.model_device;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class model_deviceservice implements BaseService<model_device> {
    /**
     * Null until the constructor runs; the constructor stores whatever it is given without a
     * check, so a null Dao fails on first use.
     */
    Dao<model_device, Integer> dao = null;

    public model_deviceservice(Dao<model_device, Integer> dao) {
        this.dao = dao;
    }

    @Override
    public int add(model_device t) throws SQLException {
        return dao.create(t);
    }

    @Override
    public List<model_device> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    @Override
    public int update(model_device t) throws SQLException {
        return dao.update(t);
    }

    @Override
    public int delete(model_device t) throws SQLException {
        return dao.delete(t);
    }

    /**
     * The String id is parsed to the Integer key, e.g. "12" becomes 12; a non-numeric id throws
     * NumberFormatException before the database is reached.
     */
    @Override
    public int deleteById(String id) throws SQLException {
        return dao.deleteById(Integer.parseInt(id));
    }

    /**
     * Same id parsing as deleteById; returns null when no row has that key.
     */
    @Override
    public model_device queryById(String id) throws SQLException {
        return dao.queryForId(Integer.parseInt(id));
    }

    public model_device queryFirstRecord() throws SQLException {
        QueryBuilder<model_device, Integer> queryBuilder = dao.queryBuilder();
        // No ordering is set, so which row counts as first is left to the database.
        queryBuilder.limit(1L);
        PreparedQuery<model_device> preparedQuery = queryBuilder.prepare();

        List<model_device> devices = dao.query(preparedQuery);
        // An empty table gives null rather than an exception.
        if (devices != null && devices.size() > 0) {
            return devices.get(0);
        }
        return null;
    }

    public model_device queryByMacaddress(String macaddress) throws SQLException {
        QueryBuilder<model_device, Integer> queryBuilder = dao.queryBuilder();
        // The column name must match model_device's stored column; if several rows share an
        // address, only one is returned.
        queryBuilder.where().eq("macaddress", macaddress);
        queryBuilder.limit(1L);
        PreparedQuery<model_device> preparedQuery = queryBuilder.prepare();

        List<model_device> devices = dao.query(preparedQuery);
        if (devices != null && devices.size() > 0) {
            return devices.get(0);
        }
        return null;
    }

    public model_device validatePassword(String macaddress, String password) throws SQLException {
        QueryBuilder<model_device, Integer> queryBuilder = dao.queryBuilder();
        // Both columns must match for a row to return; a wrong password and an unknown address
        // both give null, so callers can't tell the two apart.
        queryBuilder.where().eq("macaddress", macaddress).and().eq("pass", password);
        queryBuilder.limit(1L);
        PreparedQuery<model_device> preparedQuery = queryBuilder.prepare();

        List<model_device> devices = dao.query(preparedQuery);
        if (devices != null && devices.size() > 0) {
            return devices.get(0);
        }
        return null;
    }

    public int deleteAll() throws SQLException {
        DeleteBuilder<model_device, Integer> deleteBuilder = dao.deleteBuilder();
        // No where clause is added, so the prepared delete removes every row; the result is the
        // number removed.
        PreparedDelete<model_device> preparedDelete = deleteBuilder.prepare();
        return dao.delete(preparedDelete);
    }

    public int deleteByMacaddress(String macaddress) throws SQLException {
        DeleteBuilder<model_device, Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("macaddress", macaddress);
        PreparedDelete<model_device> preparedDelete = deleteBuilder.prepare();
        // Returns 0 when no row has that address, and removes all matches when several do.
        return dao.delete(preparedDelete);
    }
}
