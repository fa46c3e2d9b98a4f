-- Tables of the store's central server's database (posserver) that the register's schema.sql does not hold.

-- Central server stand-in, consolidation (CasJobs, action consolidateregister): the register's
-- transactions that the server has received, by register.
CREATE TABLE IF NOT EXISTS consolidatedtransactions (
  RegisterID VARCHAR(50),
  TransactionNumber VARCHAR(50),
  ReceivedOn BIGINT
);

-- Central server's queries (standin.CasQueries): zip codes (GetZipData) and the stores' bin locations of items
-- (GetBinLocation, putBinLocation).
CREATE TABLE IF NOT EXISTS zipcodes (
  ZipCode varchar(20) NOT NULL,
  City varchar(100) DEFAULT NULL,
  State varchar(50) DEFAULT NULL,
  PRIMARY KEY (ZipCode)
);
CREATE TABLE IF NOT EXISTS binlocation (
  BinID int(11) NOT NULL AUTO_INCREMENT,
  StoreID int(11) DEFAULT NULL,
  Description varchar(255) DEFAULT NULL,
  PRIMARY KEY (BinID)
);
CREATE TABLE IF NOT EXISTS item_binlocation (
  StoreID int(11) DEFAULT NULL,
  ItemID varchar(50) DEFAULT NULL,
  BinID int(11) DEFAULT NULL
);
