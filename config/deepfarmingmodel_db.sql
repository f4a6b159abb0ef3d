-- Database, user and working tables that ConnTest archives; safe to load again.
-- Each working table has the columns, in the same order, of its archive table in ConnTest.writeMemorytoDisk.
CREATE DATABASE IF NOT EXISTS `deepfarmingmodel_db`;
CREATE USER IF NOT EXISTS 'dfm_user'@'127.0.0.1' IDENTIFIED BY 'dfm_pwd';
GRANT ALL PRIVILEGES ON `deepfarmingmodel_db`.* TO 'dfm_user'@'127.0.0.1';
USE `deepfarmingmodel_db`;

CREATE TABLE IF NOT EXISTS `tbl_BBCH_stagesPerCrop` (
	`Sim_ID` int(10) unsigned NOT NULL,
	`Proxel_ID` int(10) unsigned NOT NULL,
	`Year` int(10) unsigned NOT NULL,
	`Crop_ID` int(10) unsigned NOT NULL,
	`DayOfYear` int(10) unsigned NOT NULL,
	`BBCH_stage` float NOT NULL,
	PRIMARY KEY (`Sim_ID`,`Proxel_ID`,`Year`,`DayOfYear`,`Crop_ID`)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;

CREATE TABLE IF NOT EXISTS `tbl_AboveGroundBioMassPerCrop` (
	`Sim_ID` int(10) unsigned NOT NULL,
	`Proxel_ID` int(10) unsigned NOT NULL,
	`Year` int(10) unsigned NOT NULL,
	`Month` int(10) unsigned NOT NULL,
	`Day` int(10) unsigned NOT NULL,
	`DayOfYear` int(10) unsigned NOT NULL,
	`Crop_ID` int(10) unsigned NOT NULL,
	`AboveGroundBioMass` float NOT NULL,
	PRIMARY KEY (`Sim_ID`,`Proxel_ID`,`Year`,`Month`,`Day`,`DayOfYear`,`Crop_ID`)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;

CREATE TABLE IF NOT EXISTS `tbl_ActorAction_Cut` (
	`Sim_ID` int(10) unsigned NOT NULL,
	`Year` int(10) unsigned NOT NULL,
	`Month` int(10) unsigned NOT NULL,
	`Day` int(10) unsigned NOT NULL,
	`DayOfYear` int(10) unsigned NOT NULL,
	`Proxel_ID` int(10) unsigned NOT NULL,
	`Actor_ID` int(10) unsigned NOT NULL,
	`Crop_ID` int(10) unsigned NOT NULL,
	`Action_ID` int(10) unsigned NOT NULL,
	`Quantity` float NOT NULL,
	PRIMARY KEY (`Sim_ID`,`Actor_ID`,`Proxel_ID`,`Year`,`Day`,`Month`,`DayOfYear`,`Crop_ID`,`Action_ID`)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;

CREATE TABLE IF NOT EXISTS `tbl_ActorAction_Plant` LIKE `tbl_ActorAction_Cut`;
CREATE TABLE IF NOT EXISTS `tbl_ActorAction_Harvest` LIKE `tbl_ActorAction_Cut`;

CREATE TABLE IF NOT EXISTS `tbl_ActorAction_Fert` (
	`Sim_ID` int(10) unsigned NOT NULL,
	`Year` int(10) unsigned NOT NULL,
	`Month` int(10) unsigned NOT NULL,
	`Day` int(10) unsigned NOT NULL,
	`DayOfYear` int(10) unsigned NOT NULL,
	`Proxel_ID` int(10) unsigned NOT NULL,
	`Actor_ID` int(10) unsigned NOT NULL,
	`Crop_ID` int(10) unsigned NOT NULL,
	`Action_ID` int(10) unsigned NOT NULL,
	`Quantity_N_org` float NOT NULL,
	`Quantity_N_min` float NOT NULL,
	`Quantity_P_org` float NOT NULL,
	`Quantity_P_min` float NOT NULL,
	`Quantity_N_org_kgm2` float NOT NULL,
	`Quantity_N_min_kgm2` float NOT NULL,
	`Quantity_P_org_kgm2` float NOT NULL,
	`Quantity_P_min_kgm2` float NOT NULL,
	PRIMARY KEY (`Sim_ID`,`Actor_ID`,`Proxel_ID`,`Year`,`Day`,`Month`,`DayOfYear`,`Crop_ID`,`Action_ID`)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;

CREATE TABLE IF NOT EXISTS `tbl_YieldPerYearPerCropPerProxel` (
	`Sim_id` int(10) unsigned NOT NULL,
	`Year` int(10) unsigned NOT NULL,
	`DayOfYear` int(10) unsigned NOT NULL,
	`Proxel_id` int(10) unsigned NOT NULL,
	`Crop_id` int(10) unsigned NOT NULL,
	`Yield` float NOT NULL,
	PRIMARY KEY (`Sim_id`,`Year`,`Proxel_id`,`Crop_id`,`DayOfYear`)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;

CREATE TABLE IF NOT EXISTS `tbl_CurrentWeatherPerProxel` (
	`Sim_ID` int(10) unsigned NOT NULL,
	`Proxel_ID` int(10) unsigned NOT NULL,
	`Year` int(10) unsigned NOT NULL,
	`DayOfYear` int(10) unsigned NOT NULL,
	`Precipitation4to8` float NOT NULL,
	`AvgDailyTemp` float NOT NULL,
	`SoilTemp` float NOT NULL,
	PRIMARY KEY (`Sim_ID`,`Proxel_ID`,`Year`,`DayOfYear`)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
