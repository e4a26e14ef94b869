package com.syrolio.zuqiukong.common.database.imp;

import android.database.SQLException;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;

/**
 * 数据库操作类，实现接口SimpleDataDao
 * 
 * @param <T>
 */
public class SimpleDataDaoImpl<T> implements SimpleDataDao<T> {

	/**
	 * Returns the rows whose id column equals id. On a failed query the error is only printed and
	 * null is returned, so callers must check for null.
	 */
	@Override
	public List<T> findSimpleDataforid(Dao<T, Integer> simpledatadao, int id)
			throws SQLException {
		// 获取要查找的dao对象
		Dao<T, Integer> simpledataDao = simpledatadao;

		// 新建一个map 传入条件
		HashMap<String, Object> simpledataMap = new HashMap<String, Object>();
		// map添加查询条件，并赋值
		simpledataMap.put("id", id);
		// 初始化 接受查询结果数据
		List<T> simpledataLists = null;
		try {
			// 根据 map 接收查询结果
			simpledataLists = simpledataDao.queryForFieldValues(simpledataMap);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

		if (simpledataLists == null) {
			simpledataLists = null;
		}
		// 返回数据
		return simpledataLists;
	}

	@Override
	public void addSimpleData(Dao<T, Integer> simpledatadao, T t)
			throws SQLException {
		// 获取dao对象
		Dao<T, Integer> simpledataDao = simpledatadao;
        // An insert failure is printed and rethrown as SQLException, so callers can tell whether
        // the row was stored.
        try {
            simpledataDao.create(t);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw (SQLException) new SQLException(e.getMessage()).initCause(e);
        }
    }

	@Override
	public List<T> findallSimpleData(Dao<T, Integer> simpledatadao)
			throws Exception {
		// 获取返回的dao
		Dao<T, Integer> dao = simpledatadao;
		List<T> datest = null;
		// Unlike the lookup by id, errors from queryForAll reach the caller.
		datest = dao.queryForAll();
		return datest;
	}

	/**
	 * Returns the number of rows deleted, which is 0 when no row has this id.
	 */
	@Override
	public int deleteSimpleDataforid(Dao<T, Integer> simpledatadao, int id)
			throws Exception {
		// 获取dao
		Dao<T, Integer> dao = simpledatadao;
		// 执行删除函数
		return dao.deleteById(id);
	}

}
