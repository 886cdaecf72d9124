/*
 * Generic record contract over type T: add, list, update, fetch and delete, with ids passed as
 * String so each implementation parses them into its own key type, and every call may throw
 * SQLException.
 */
package com.daldetia.housecar_lock.service;

import java.sql.SQLException;
import java.util.List;

/**
 * 基本业务接口
 */
public interface BaseService<T> {
    public int add(T t) throws SQLException;

    public List<T> queryAll() throws SQLException;

    public int update(T t) throws SQLException;

    public T queryById(String id) throws SQLException;

    public int delete(T t) throws SQLException;

    public int deleteById(String id) throws SQLException;
}
