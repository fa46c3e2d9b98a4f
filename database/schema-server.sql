-- Tables of the store's central server's database (Merchant1) that the register's schema.sql does not hold.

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

-- The store's merchant as the central server knows it, for the connected install of a register (its setup
-- file is made from these rows): merchant 1 with its venue, store, register 101 and user 1, admin, password
-- admin123, who installs the register. Added once: setup.sh runs this file again on an existing database.
INSERT INTO merchant (NAME, merchantid) SELECT 'Demo Store', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM merchant WHERE merchantid = 1);
INSERT IGNORE INTO venue (VenueID, PriceBookID, name, merchantid) VALUES (1, 1, 'Main venue', 1);
INSERT IGNORE INTO store (StoreID, VenueID, Name) VALUES (1, 1, 'Main store');
INSERT IGNORE INTO register (RegisterID, StoreID, Name, POSID, Status) VALUES (101, 1, 'Register 101', 'P101', 'Active');
INSERT IGNORE INTO user (UserId, UserName, Password, RoleID, EmployeeID, MerchantID) VALUES (1, 'admin', md5('admin123'), 2, 1, 1);
INSERT INTO generalsettings (Mode, MaxMessageSize, SessionTimeout, Currency, AppType)
  SELECT 'ONLINE', 1000, 10, '$', 'Standard' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM generalsettings);
