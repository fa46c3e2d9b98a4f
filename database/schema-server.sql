-- Tables of the store's central server's database (posserver) that the register's schema.sql does not hold.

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
