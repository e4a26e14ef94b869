package com.syrolio.zuqiukong.common.database.imp;

import android.database.SQLException;

import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 *  数据库操作接口
 */
public interface SimpleDataDao <T>{
 
 /**
  * 根据ID获取数据库数据
  * @param Dao
  * @param id
  * @throws SQLException
  */
 public List<T> findSimpleDataforid(Dao<T, Integer> Dao, int id) throws SQLException;
 
 /**
  * 插入数据到数据库
  * @param Dao
  * @throws SQLException
  */
 public void addSimpleData(Dao<T, Integer> Dao, T data) throws SQLException ; 
 
 /**
  * 获取数据库所有数据
  * @param Dao
  * @throws Exception
  */
 public List<T> findallSimpleData(Dao<T, Integer> Dao) throws Exception;
 
 /**
  * 根据ID删除数据
  * @param Dao
  * @param id
  * @throws Exception
  */
 public int deleteSimpleDataforid(Dao<T, Integer> Dao,int id) throws Exception ;
 
}
