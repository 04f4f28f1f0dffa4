/*
 * Stores ad report events in one SQLite table through the `db` handle and the
 * `getLong`/`getString` helpers inherited from `Dao`. Every write goes through `parseValues` and
 * every read through `parseEntity`, so a column added to one must be added to the other. Write
 * methods wrap their work in a transaction on `db`. Read methods build a new list, and a query
 * that throws leaves whatever rows were already added, which may be none.
 */
package com.lanveria.boyaaad.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanveria.boyaaad.dao.Dao;
import com.lanveria.boyaaad.dao.EntityModel;
import com.lanveria.boyaaad.dao.LocalReportEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the tb_lanveria_adreport table. Rows map to LocalReportEntity through parseEntity
 * and parseValues, which must use the same five column names; parseEntity also reads the row id.
 */
public class LocalEventDao  extends  Dao{

	 public  void  clearAllData(){
	   
		 try {
			db.beginTransaction();
			// A null where clause makes `delete` remove every row of the table; the table itself
			// stays.
			db.delete("tb_lanveria_adreport",null,null);
			db.setTransactionSuccessful();
			db.endTransaction();
		 } catch (Exception e) {
			e.printStackTrace();
		 }
	   
	  }
  
	  /**
	   * Deletes rows whose event_type equals type, up to row lastId: rows saved after those that
	   * were read and sent stay. Returns 0 on every path, not the number of rows removed.
	   */
	  public  long  deleteDataByType(String  type, long lastId){
		 try {
			String[] wclause = { 
    					type, String.valueOf(lastId)
    			};
    			db.beginTransaction();
    			// Both conditions must hold: with lastId 10, a row of this type with `_id` 11 is
    			// kept, and rows of any other type are kept whatever their id.
    			db.delete("tb_lanveria_adreport", "event_type=? and _id<=?", wclause);
    			db.setTransactionSuccessful();
    			db.endTransaction();
		 }
		 catch (Exception e){
    		e.printStackTrace();
    	 }
		 return  0;
	    	
	}
	 
	
	/**
	 * Reads every row regardless of `event_type`; the caller always gets a list, never null, even
	 * when the query throws.
	 */
	public ArrayList<LocalReportEntity> getAllLocalReportEntityList(){
		
        ArrayList<LocalReportEntity>
            result = new ArrayList<LocalReportEntity>();
        String sql = "select * from tb_lanveria_adreport";
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add((LocalReportEntity) parseEntity(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return result;
	}
	
	/**
	 * Same as the no-argument version, but filtered by `event_type`; type is bound as a selection
	 * argument, so it needs no quoting or escaping.
	 */
	public ArrayList<LocalReportEntity> getAllLocalReportEntityList(String  type){
		
        ArrayList<LocalReportEntity>
            result = new ArrayList<LocalReportEntity>();
        try {
        	
        	String[] selectArgs = new String[]{type};
            Cursor cursor = db.query("tb_lanveria_adreport", null, "event_type=?", selectArgs, null, null, null);
            
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add((LocalReportEntity) parseEntity(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return result;
	}
	
	
	
	@Override
	public EntityModel parseEntity(Cursor cursor) {
        LocalReportEntity
            localReport = new LocalReportEntity();
        localReport.setId(getLong(cursor, "_id"));
        localReport.setEvent_type(getString(cursor, "event_type"));
        localReport.setEvent_time(getLong(cursor, "event_time"));
        localReport.setAdset_id(getString(cursor, "adset_id"));
        localReport.setAdgroup_id(getString(cursor, "adgroup_id"));
        localReport.setAdcampaign_id(getString(cursor, "adcampaign_id"));
        
        return localReport;
	}

	@Override
	public ContentValues parseValues(EntityModel entity) {
        LocalReportEntity localReport = (
            LocalReportEntity) entity;
        ContentValues values = new ContentValues();
        values.put("event_type", localReport.getEvent_type());
        values.put("event_time", localReport.getEvent_time());
        values.put("adset_id", localReport.getAdset_id());
        values.put("adgroup_id", localReport.getAdgroup_id());
        values.put("adcampaign_id", localReport.getAdcampaign_id());
        
        
        return values;
	}

	
	
	/**
	 * Returns the new row id from insert, or -1 if insert fails or throws. The `endTransaction` in
	 * finally closes the transaction on both paths and commits only when
	 * `setTransactionSuccessful` was reached.
	 */
	public long  saveLocalReportEntity(LocalReportEntity  entity){
		
		 long  rownum = -1;
		 try {
			 db.beginTransaction();
			 rownum = db.insert("tb_lanveria_adreport", null, parseValues(entity));
		      db.setTransactionSuccessful();
		 } catch (Exception e) {
			e.printStackTrace(); 
		 } finally {
		      db.endTransaction();
		 }
		
		return   rownum;
	}
	
	/**
	 * Inserts the whole list inside one transaction. Returns the row id of the last insert, or -1
	 * for an empty list or an exception, which rolls the transaction back.
	 */
	public long  saveLocalReportEntityList(List<LocalReportEntity>  entityList){
		
		 long  rownum = -1;
		 try {
			         db.beginTransaction();
			 // An exception on any element skips `setTransactionSuccessful`, so every insert of
			 // the list is rolled back, not just the failing one; a null list throws at size() and
			 // also gives -1.
			 for(int i = 0; i < entityList.size(); i++)
			 {
				 
				 LocalReportEntity entity = entityList.get(i);
				 rownum = db.insert("tb_lanveria_adreport", null, parseValues(entity));
			 }
		      db.setTransactionSuccessful();
		 } catch (Exception e) {
			e.printStackTrace(); 
		 } finally {
		      db.endTransaction();
		 }
		
		return   rownum;
	}
	
	
	
}
