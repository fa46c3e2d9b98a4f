-- Tables of the program's main database (POS; training mode uses a copy named training), in their
-- plainest form: the tables and columns that the code's SQL names. database/setup.sh loads it.

CREATE TABLE IF NOT EXISTS item (
  ItemID VARCHAR(50) NOT NULL PRIMARY KEY,
  UPC VARCHAR(50),
  Image VARCHAR(1000)
);

CREATE TABLE IF NOT EXISTS item_image_index (
  ItemID VARCHAR(50) NOT NULL PRIMARY KEY,
  ImagePath VARCHAR(1000),
  IndexFlag CHAR(1) DEFAULT 'N'
);

CREATE TABLE IF NOT EXISTS quick_pick (
  quick_pick_id INT NOT NULL PRIMARY KEY,
  venueid INT,
  storeid INT
);

CREATE TABLE IF NOT EXISTS quickpick_detail (
  quicl_pick_detail_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  quick_pick_id INT,
  label_no VARCHAR(50),
  store_id INT,
  venueID INT,
  item_id VARCHAR(50),
  item_description VARCHAR(255),
  image_url VARCHAR(1000),
  type VARCHAR(50),
  attribute_name VARCHAR(100),
  attribute_value VARCHAR(100)
);
