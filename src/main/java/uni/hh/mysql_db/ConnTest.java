package uni.hh.mysql_db;

import java.sql.SQLException;

/**
 * Command-line entry that archives the working tables of deepfarmingmodel_db into copies named per
 * run.
 */
public class ConnTest {

	public ConnTest() {}

	/** This is the main function. 
	 * 
     *  1. It tests the connection.
	 */
	public static void main(String[] args) {

		// Any exception from connecting or archiving is only printed, and main then returns
		// normally.
		try {
			//2. Specify the config file for the database connection (the first argument, if given)
			String dbcfg = args.length > 0 ? args[0] : "D:/GeneralModelingPackages/MySQL_DB/config/dbconfig.TXT";
			
			
			//3. Get database connection
			// Config settings for it are in dbconfig.TXT
			DbConn conn = new DbConn(dbcfg, "deepfarmingmodel_db","testing stored writeMemorytoDisk");
						
			//4. Get database commands
			// database interface
			DbCommands dbcomm = new DbCommands(conn);	
			// With sim_id 99 and sim_yr 3333, every archive table gets the suffix _99_3333, e.g.
			// tbl_CSPerCrop_99_3333.
			writeMemorytoDisk(dbcomm, 99, 3333);
		} catch (Exception e) {
			e.printStackTrace();
		}	

	}

	/** This function creates the necessary SQL tables, 
	 * copies the data of the working tables into them and then empties the working tables.
	 * 
	 * The new tables to be created have sim_id and sim_yr explicitly forming part of their 
	 * table names so that data from different runs of the model can be easily compared.
	 * 
	 * @param dbcomm - database operations interface
	 * @param sim_id - Simulation ID that becomes part of the table names
	 * @param sim_yr - Simulation year 
	 */
	public static void writeMemorytoDisk(DbCommands dbcomm, int sim_id, int sim_yr){
		String sql;
		// Order matters: all eight tables are created, then all are filled, and only then are the
		// working tables emptied. The first failing statement ends the method, so a failed copy
		// leaves the working tables untouched. Statements that already ran stay applied, since
		// MyISAM has no transactions.
		try {
			// 1. create table in DB
			sql = "CREATE TABLE  `deepfarmingmodel_db`.`tbl_CSPerCrop_" + sim_id + "_" + sim_yr + "`("+
			"`Sim_ID` int(10) unsigned NOT NULL, "+
			"`Proxel_ID` int(10) unsigned NOT NULL,"+
			"`Year` int(10) unsigned NOT NULL,"+
			"`Crop_ID` int(10) unsigned NOT NULL,"+
			"`DayOfYear` int(10) unsigned NOT NULL,"+
			"`BBCH_stage` float NOT NULL,"+
			"PRIMARY KEY  USING BTREE (`Sim_ID`,`Proxel_ID`,`Year`,`DayOfYear`,`Crop_ID`)) "+
			"ENGINE=MyISAM DEFAULT CHARSET=latin1;";
			// There is no IF NOT EXISTS, so a second call with the same sim_id and sim_yr fails
			// here and nothing after it runs.
			dbcomm.update(sql);
			
			// 1. create table in DB
			sql = "CREATE TABLE  `deepfarmingmodel_db`.`tbl_AGBMPerCrop_" + sim_id + "_" + sim_yr + "`("+
			"`Sim_ID` int(10) unsigned NOT NULL,"+
			"`Proxel_ID` int(10) unsigned NOT NULL,"+
			"`Year` int(10) unsigned NOT NULL,"+
			"`Month` int(10) unsigned NOT NULL,"+
			"`Day` int(10) unsigned NOT NULL,"+
			"`DayOfYear` int(10) unsigned NOT NULL,"+
			"`Crop_ID` int(10) unsigned NOT NULL,"+
			"`AboveGroundBioMass` float NOT NULL,"+
			"PRIMARY KEY  (`Sim_ID`,`Proxel_ID`,`Year`,`Month`,`Day`,`DayOfYear`,`Crop_ID`)) "+
			"ENGINE=MyISAM DEFAULT CHARSET=latin1 MAX_ROWS=10000000 ROW_FORMAT=FIXED;";
			dbcomm.update(sql);
			
			// 1. create table in DB
			sql = "CREATE TABLE  `deepfarmingmodel_db`.`tbl_ActorAction_Cut_" + sim_id + "_" + sim_yr + "`("+
			"`Sim_ID` int(10) unsigned NOT NULL,"+
			"`Year` int(10) unsigned NOT NULL,"+
			"`Month` int(10) unsigned NOT NULL,"+
			"`Day` int(10) unsigned NOT NULL,"+
			"`DayOfYear` int(10) unsigned NOT NULL,"+
			"`Proxel_ID` int(10) unsigned NOT NULL,"+
			"`Actor_ID` int(10) unsigned NOT NULL,"+
			"`Crop_ID` int(10) unsigned NOT NULL,"+
			"`Action_ID` int(10) unsigned NOT NULL,"+
			"`Quantity` float NOT NULL,"+
			"PRIMARY KEY  USING BTREE (`Sim_ID`,`Actor_ID`,`Proxel_ID`,`Year`,`Day`,`Month`,`DayOfYear`,`Crop_ID`,`Action_ID`)) "+
			"ENGINE=MyISAM DEFAULT CHARSET=latin1 ROW_FORMAT=FIXED;";
			dbcomm.update(sql);
			
			// 1. create table in DB
			sql = "CREATE TABLE  `deepfarmingmodel_db`.`tbl_ActorAction_Plant_" + sim_id + "_" + sim_yr + "`("+
			"`Sim_ID` int(10) unsigned NOT NULL,"+
			"`Year` int(10) unsigned NOT NULL,"+
			"`Month` int(10) unsigned NOT NULL,"+
			"`Day` int(10) unsigned NOT NULL,"+
			"`DayOfYear` int(10) unsigned NOT NULL,"+
			"`Proxel_ID` int(10) unsigned NOT NULL,"+
			"`Actor_ID` int(10) unsigned NOT NULL,"+
			"`Crop_ID` int(10) unsigned NOT NULL,"+
			"`Action_ID` int(10) unsigned NOT NULL,"+
			"`Quantity` float NOT NULL,"+
			"PRIMARY KEY  USING BTREE (`Sim_ID`,`Actor_ID`,`Proxel_ID`,`Year`,`Day`,`Month`,`DayOfYear`,`Crop_ID`,`Action_ID`)) "+
			"ENGINE=MyISAM DEFAULT CHARSET=latin1 ROW_FORMAT=FIXED;";
			dbcomm.update(sql);
			
			// 1. create table in DB
			sql = "CREATE TABLE  `deepfarmingmodel_db`.`tbl_ActorAction_Fert_" + sim_id + "_" + sim_yr + "`("+
			"`Sim_ID` int(10) unsigned NOT NULL,"+
			"`Year` int(10) unsigned NOT NULL,"+
			"`Month` int(10) unsigned NOT NULL,"+
			"`Day` int(10) unsigned NOT NULL,"+
			"`DayOfYear` int(10) unsigned NOT NULL,"+
			"`Proxel_ID` int(10) unsigned NOT NULL,"+
			"`Actor_ID` int(10) unsigned NOT NULL,"+
			"`Crop_ID` int(10) unsigned NOT NULL,"+
			"`Action_ID` int(10) unsigned NOT NULL,"+
			"`Quantity_N_org` float NOT NULL,"+
			"`Quantity_N_min` float NOT NULL,"+
			"`Quantity_P_org` float NOT NULL,"+
			"`Quantity_P_min` float NOT NULL,"+
			"`Quantity_N_org_kgm2` float NOT NULL,"+
			"`Quantity_N_min_kgm2` float NOT NULL,"+
			"`Quantity_P_org_kgm2` float NOT NULL,"+
			"`Quantity_P_min_kgm2` float NOT NULL,"+
			"PRIMARY KEY  USING BTREE (`Sim_ID`,`Actor_ID`,`Proxel_ID`,`Year`,`Day`,`Month`,`DayOfYear`,`Crop_ID`,`Action_ID`)) "+
			"ENGINE=MyISAM DEFAULT CHARSET=latin1 ROW_FORMAT=FIXED;";
			dbcomm.update(sql);
			
			sql = "CREATE TABLE  `deepfarmingmodel_db`.`tbl_ActorAction_Harvest_" + sim_id + "_" + sim_yr + "`("+
			"`Sim_ID` int(10) unsigned NOT NULL,"+
			"`Year` int(10) unsigned NOT NULL,"+
			"`Month` int(10) unsigned NOT NULL,"+
			"`Day` int(10) unsigned NOT NULL,"+
			"`DayOfYear` int(10) unsigned NOT NULL,"+
			"`Proxel_ID` int(10) unsigned NOT NULL,"+
			"`Actor_ID` int(10) unsigned NOT NULL,"+
			"`Crop_ID` int(10) unsigned NOT NULL,"+
			"`Action_ID` int(10) unsigned NOT NULL,"+
			"`Quantity` float NOT NULL,"+
			"PRIMARY KEY  USING BTREE (`Sim_ID`,`Actor_ID`,`Proxel_ID`,`Year`,`Day`,`Month`,`DayOfYear`,`Crop_ID`,`Action_ID`)) "+
			"ENGINE=MyISAM DEFAULT CHARSET=latin1 ROW_FORMAT=FIXED;";
			dbcomm.update(sql);

			sql = "CREATE TABLE  `deepfarmingmodel_db`.`tbl_YieldPerYearPerCropPerProxel_" + sim_id + "_" + sim_yr + "`("+
			"`Sim_id` int(10) unsigned NOT NULL,"+
			"`Year` int(10) unsigned NOT NULL,"+
			"`DayOfYear` int(10) unsigned NOT NULL,"+
			"`Proxel_id` int(10) unsigned NOT NULL,"+
			"`Crop_id` int(10) unsigned NOT NULL,"+
			"`Yield` float NOT NULL, PRIMARY KEY  USING BTREE "+
			"(`Sim_id`,`Year`,`Proxel_id`,`Crop_id`,`DayOfYear`)) "+
			"ENGINE=MyISAM DEFAULT CHARSET=latin1;";
			dbcomm.update(sql);
			
			sql =  "CREATE TABLE  `deepfarmingmodel_db`.`tbl_CurrentWeatherPerProxel_" + sim_id + "_" + sim_yr + "`("+
			"`Sim_ID` int(10) unsigned NOT NULL,"+
			"`Proxel_ID` int(10) unsigned NOT NULL,"+
			"`Year` int(10) unsigned NOT NULL,"+
			"`DayOfYear` int(10) unsigned NOT NULL,"+
			"`Precipitation4to8` float NOT NULL,"+
			"`AvgDailyTemp` float NOT NULL,"+
			"`SoilTemp` float NOT NULL,"+
			"PRIMARY KEY  (`Sim_ID`,`Proxel_ID`,`Year`,`DayOfYear`)"+
			") ENGINE=MyISAM DEFAULT CHARSET=latin1;";
			dbcomm.update(sql);
			
			// 2. insert records
			sql = "Insert into `deepfarmingmodel_db`.`tbl_YieldPerYearPerCropPerProxel_" + sim_id + "_" + sim_yr + "`(" +
			" select * from `deepfarmingmodel_db`.`tbl_YieldPerYearPerCropPerProxel`);";
			// SELECT * maps columns by position, so each archive table must list the same columns
			// in the same order as its working table. A row that repeats the archive table's
			// primary key fails the statement, and the deletes then never run.
			dbcomm.update(sql);
	
			// 2. insert records
			sql = "Insert into `deepfarmingmodel_db`.`tbl_CurrentWeatherPerProxel_" + sim_id + "_" + sim_yr + "`(" +
			" select * from `deepfarmingmodel_db`.`tbl_CurrentWeatherPerProxel`);";
			dbcomm.update(sql);
			
			// 2. insert records
			sql = "Insert into `deepfarmingmodel_db`.`tbl_ActorAction_Harvest_" + sim_id + "_" + sim_yr + "`(" +
			" select * from `deepfarmingmodel_db`.`tbl_ActorAction_Harvest`);";
			dbcomm.update(sql);
			
			// 2. insert records
			sql = "Insert into `deepfarmingmodel_db`.`tbl_ActorAction_Fert_" + sim_id + "_" + sim_yr + "`(" +
			" select * from `deepfarmingmodel_db`.`tbl_ActorAction_Fert`);";
			dbcomm.update(sql);
			
			// 2. insert records
			sql = "Insert into `deepfarmingmodel_db`.`tbl_ActorAction_Plant_" + sim_id + "_" + sim_yr + "`(" +
			" select * from `deepfarmingmodel_db`.`tbl_ActorAction_Plant`);";
			dbcomm.update(sql);
			
			// 2. insert records
			sql = "Insert into `deepfarmingmodel_db`.`tbl_ActorAction_Cut_" + sim_id + "_" + sim_yr + "`(" +
			" select * from `deepfarmingmodel_db`.`tbl_ActorAction_Cut`);";
			dbcomm.update(sql);
			
			// 2. insert records
			sql = "Insert into `deepfarmingmodel_db`.`tbl_CSPerCrop_" + sim_id + "_" + sim_yr + "`(" +
			" select * from `deepfarmingmodel_db`.`tbl_BBCH_stagesPerCrop`);";
			// This archive name differs from its source: CSPerCrop rows come from
			// tbl_BBCH_stagesPerCrop.
			dbcomm.update(sql);
			
			// 2. insert records
			sql = "Insert into `deepfarmingmodel_db`.`tbl_AGBMPerCrop_" + sim_id + "_" + sim_yr + "`(" +
			" select * from `deepfarmingmodel_db`.`tbl_AboveGroundBioMassPerCrop`);";
			// Likewise, AGBMPerCrop rows come from tbl_AboveGroundBioMassPerCrop.
			dbcomm.update(sql);
			
			// 3. delete records from working tables
			sql =" delete from `deepfarmingmodel_db`.`tbl_YieldPerYearPerCropPerProxel`;";
			// There is no WHERE clause, so every row goes, whatever its Sim_ID.
			dbcomm.update(sql);
			
			// 3. delete records from working tables
			sql =" delete from `deepfarmingmodel_db`.`tbl_CurrentWeatherPerProxel`;";
			dbcomm.update(sql);
			
			// 3. delete records from working tables
			sql =" delete from `deepfarmingmodel_db`.`tbl_ActorAction_Harvest`;";
			dbcomm.update(sql);
			
			// 3. delete records from working tables
			sql =" delete from `deepfarmingmodel_db`.`tbl_ActorAction_Fert`;";
			dbcomm.update(sql);
			
			// 3. delete records from working tables
			sql =" delete from `deepfarmingmodel_db`.`tbl_ActorAction_Plant`;";
			dbcomm.update(sql);

			// 3. delete records from working tables
			sql =" delete from `deepfarmingmodel_db`.`tbl_ActorAction_Cut`;";
			dbcomm.update(sql);

			// 3. delete records from working tables
			sql =" delete from `deepfarmingmodel_db`.`tbl_BBCH_stagesPerCrop`;";
			dbcomm.update(sql);

			// 3. delete records from working tables
			sql =" delete from `deepfarmingmodel_db`.`tbl_AboveGroundBioMassPerCrop`;";
			dbcomm.update(sql);

		} catch (SQLException ex) {
			// Errors are only printed, so the caller cannot tell whether the archive finished.
			System.out.println("Error in writeMemorytoDisk: " + ex);
		} catch (Exception ex) {
			System.out.println("Error in writeMemorytoDisk: " + ex);
		}
	}

	
}
