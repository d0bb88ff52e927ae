/*
 * Room DAO for the address_list table. Reads return rows newest first by modify_time, and the
 * deleteOldest methods prune from the other end of that order. The id-based update also refreshes
 * modify_time, so an edited address moves to the top of the list.
 */
package com.hihonor.autoservice.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import address.dao.AddressEntity;

import java.util.List;

/**
 * 目的地操作dao
 */
@Dao
public interface AddressDao {
    /**
     * REPLACE overwrites any row with the same primary key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AddressEntity address);

    @Update
    void update(AddressEntity address);

    @Delete
    void delete(AddressEntity address);

    /**
     * Deletes every row that shares the smallest modify_time, so a tie removes more than one row;
     * on an empty table nothing is deleted.
     */
    @Query("DELETE FROM address_list WHERE modify_time = (SELECT MIN(modify_time) FROM address_list)")
    void deleteOldestAddr();

    /**
     * 删除修改时间最早的n条地址
     */
    @Query("DELETE FROM address_list WHERE rowid IN (SELECT rowid FROM address_list ORDER BY modify_time ASC LIMIT :n)")
    void deleteOldestNAddr(int n);

    @Query("DELETE FROM address_list WHERE address_id = :addressid")
    void deletebyId(String addressid);

    @Query("DELETE FROM address_list")
    void deleteAll();

    /**
     * Writing the timestamp together with the name makes the edited entry sort first in
     * getAddressList.
     */
    @Query("UPDATE address_list SET modify_time = :timeStamp, end_name = :newAddr WHERE address_id = :addressid")
    void updateAddrbyId(String newAddr, String addressid, long timeStamp);

    /**
     * Matches on end_name, so every row with that name gets the same new timestamp.
     */
    @Query("UPDATE address_list SET modify_time = :timestamp WHERE end_name = :endAddr")
    void updateTimebyAddr(long timestamp, String endAddr);

    @Query("SELECT * FROM address_list ORDER BY modify_time DESC")
    List<AddressEntity> getAddressList();

    /**
     * Room returns null when no row has this id.
     */
    @Query("SELECT * FROM address_list WHERE address_id=:id")
    AddressEntity getAddressById(String id);
}
