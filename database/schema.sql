-- Tables of the program's main database (POS; training mode uses a copy named training), in their
-- plainest form: the tables and columns that the code's SQL names. database/setup.sh loads it.
-- Dates are unix times in seconds (the SQL reads them with FROM_UNIXTIME / UNIX_TIMESTAMP), except the
-- DATETIME columns that the SQL fills with NOW() / CURRENT_TIMESTAMP().

-- Organisation: merchant, venues, stores, registers, warehouses
CREATE TABLE IF NOT EXISTS company (
  Name VARCHAR(255),
  loyalty_program VARCHAR(20),
  Address1 VARCHAR(255),
  Address2 VARCHAR(255),
  Street VARCHAR(255),
  City VARCHAR(100),
  State VARCHAR(100),
  phone VARCHAR(50),
  mobile VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS merchant (
  NAME VARCHAR(100),
  merchantid INT
);

CREATE TABLE IF NOT EXISTS venue (
  VenueID INT NOT NULL PRIMARY KEY,
  PriceBookID INT,
  name VARCHAR(255),
  employeeid INT,
  merchantid INT
);

CREATE TABLE IF NOT EXISTS store (
  StoreID INT NOT NULL PRIMARY KEY,
  VenueID INT,
  Name VARCHAR(255),
  HeaderLine1 VARCHAR(255),
  HeaderLine2 VARCHAR(255),
  HeaderLine3 VARCHAR(255),
  HeaderLine4 VARCHAR(255),
  HeaderLine5 VARCHAR(255),
  FooterLine1 VARCHAR(255),
  FooterLine2 VARCHAR(255),
  FooterLine3 VARCHAR(255),
  FooterLine4 VARCHAR(255),
  FooterLine5 VARCHAR(255),
  Logo VARCHAR(1000),
  PromotionalImage VARCHAR(1000),
  PromotionalMessage VARCHAR(1000),
  PriceBookID INT,
  StoreType VARCHAR(50),
  EmployeeID INT
);

CREATE TABLE IF NOT EXISTS store_address (
  Id INT,
  Hours VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS register (
  RegisterID INT NOT NULL PRIMARY KEY,
  StoreID INT,
  Name VARCHAR(255),
  POSID VARCHAR(50),
  Status VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS pos (
  PosID VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS registerlog (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  POSID VARCHAR(50),
  InstalledOn INT
);

CREATE TABLE IF NOT EXISTS warehouse (
  WarehouseID INT NOT NULL PRIMARY KEY,
  VenueID INT,
  Name VARCHAR(255)
);

-- Users, employees, rights and time keeping
CREATE TABLE IF NOT EXISTS user (
  UserId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  UserName VARCHAR(100),
  Password VARCHAR(255),
  RoleID INT,
  EmployeeID INT,
  MerchantID INT,
  PIN VARCHAR(255),
  RecentPasswords TEXT,
  passwordupdatedon DATE,
  enablePIN VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS employee (
  EmployeeID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Name VARCHAR(255),
  Status VARCHAR(20),
  DOL VARCHAR(20),
  Email VARCHAR(255),
  MerchantID INT
);

CREATE TABLE IF NOT EXISTS rights (
  RightID INT NOT NULL PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS `function` (
  FunctionID INT NOT NULL,
  RightID INT NOT NULL,
  PRIMARY KEY (FunctionID, RightID)
);

CREATE TABLE IF NOT EXISTS accessrights (
  RoleID INT NOT NULL,
  FunctionID INT NOT NULL,
  RightID INT NOT NULL,
  PRIMARY KEY (RoleID, FunctionID, RightID)
);

CREATE TABLE IF NOT EXISTS accessrights_user (
  UserID INT,
  RoleID INT,
  FunctionID INT,
  RightID INT
);

CREATE TABLE IF NOT EXISTS user_entitlement (
  locationid INT,
  userid INT
);

CREATE TABLE IF NOT EXISTS first_logins (
  username VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS failed_logins (
  username VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS employeelog (
  EmployeeLogID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  EmployeeID INT,
  UserID INT,
  POSID INT,
  ClockIn BIGINT,
  ClockOut BIGINT
);

CREATE TABLE IF NOT EXISTS employeeattendance (
  AttendanceID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  EmployeeID INT,
  POSID INT,
  Clockin BIGINT,
  Clockout BIGINT,
  ADPStatus CHAR(1),
  EmpLoginID INT,
  OverrideTime VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS employeepaydata (
  LoginTime BIGINT
);

CREATE TABLE IF NOT EXISTS userlog (
  UserLogID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  UserID INT,
  RegisterID INT,
  Action INT,
  LogTime BIGINT
);

CREATE TABLE IF NOT EXISTS salesperson (
  TransactionNumber VARCHAR(50),
  UserId INT,
  Tax DECIMAL(12,2),
  TotalAmount DECIMAL(12,2),
  Percent DECIMAL(12,4),
  PercentAmount DECIMAL(12,2)
);

-- Settings of the register, the store and the program
CREATE TABLE IF NOT EXISTS generalsettings (
  Mode VARCHAR(20),
  MaxMessageSize INT,
  SessionTimeout INT,
  Currency VARCHAR(10),
  AppType VARCHAR(50),
  BackUpLocation INT,
  FolderPath VARCHAR(1000),
  IPAddress VARCHAR(100),
  UserName VARCHAR(100),
  Password VARCHAR(255),
  BackUpTime VARCHAR(50),
  Frequency INT,
  BackUpType VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS generalsettings_bank (
  OpenBankLevel VARCHAR(255),
  CloseBankLevel VARCHAR(255),
  OpenBankAmount DECIMAL(12,2),
  CloseBankAmount DECIMAL(12,2),
  VenueID INT,
  StoreID INT
);

CREATE TABLE IF NOT EXISTS generalsettings_packageitem (
  Sales VARCHAR(255),
  Refund VARCHAR(255),
  RefundVerified VARCHAR(255),
  VenueID INT,
  StoreID INT
);

CREATE TABLE IF NOT EXISTS generalsettings_relateditemrecommendations (
  id INT,
  RecommendationType VARCHAR(50),
  RemoteLookUp VARCHAR(255),
  VenueID INT,
  StoreID INT
);

CREATE TABLE IF NOT EXISTS generalsettings_relateditemdetails (
  id VARCHAR(20),
  masteritem VARCHAR(50),
  itemid1 VARCHAR(50),
  itemid2 VARCHAR(50),
  itemid3 VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS pos_configuration (
  configuration_name VARCHAR(100) NOT NULL PRIMARY KEY,
  configuration_value VARCHAR(1000),
  store_id INT,
  register_id INT,
  venue_id INT
);

CREATE TABLE IF NOT EXISTS system_configuration (
  value TEXT,
  `key` VARCHAR(100),
  status VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS transactionssettings (
  MaxCashPayout DECIMAL(12,2),
  GoGreen VARCHAR(255),
  FixedDiscountLow VARCHAR(255),
  DefaultQuantity DECIMAL(12,3),
  AddToMailing VARCHAR(255),
  FixedDiscountHigh VARCHAR(255),
  PrintOnSave VARCHAR(255),
  storeID INT,
  TaxExempt VARCHAR(255),
  Rounding VARCHAR(255),
  refundverify VARCHAR(255),
  prevcustmand VARCHAR(255),
  PrintSerialInfo VARCHAR(255),
  SalesPersonPercentage INT,
  AppendLeadingZeros INT,
  promptReceipt DECIMAL(12,2)
);

CREATE TABLE IF NOT EXISTS prompt_maillist (
  MerchantID INT,
  VenueID INT,
  StoreID INT,
  RegisterId INT,
  mail_prompt VARCHAR(255),
  refundverify VARCHAR(255),
  prevcustmand VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS hardwaresettings (
  ID INT NOT NULL PRIMARY KEY,
  PrinterPort VARCHAR(20),
  ScannerPort VARCHAR(20),
  PinPadPort VARCHAR(20),
  Bauds VARCHAR(10),
  DataBits VARCHAR(5),
  StopBits VARCHAR(5),
  parity VARCHAR(10),
  PrinterType VARCHAR(20),
  WeighingScalePort VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS functionkeys (
  KeyName VARCHAR(5) NOT NULL,
  FunctionName VARCHAR(50) NOT NULL,
  PRIMARY KEY (KeyName)
);

CREATE TABLE IF NOT EXISTS cashdrawersettings (
  MerchantID VARCHAR(50),
  VenueID VARCHAR(50),
  StoreID VARCHAR(50),
  RegisterID VARCHAR(50),
  OpenOnCash VARCHAR(5),
  OpenOnCredit VARCHAR(5),
  OpenOnDebit VARCHAR(5),
  OpenOnGift VARCHAR(5),
  OpenOnCheck VARCHAR(5),
  OpenOnSplit VARCHAR(5)
);

CREATE TABLE IF NOT EXISTS emailsettings (
  HOST VARCHAR(255),
  Username VARCHAR(255),
  Password VARCHAR(255),
  FromName VARCHAR(255),
  FromEmail VARCHAR(255),
  ReplyEmail VARCHAR(255),
  DefaultMessage VARCHAR(1000)
);

CREATE TABLE IF NOT EXISTS prepaidsettings (
  ProgramStatus VARCHAR(10),
  LayawayFees DECIMAL(12,2),
  MinimumDeposit DECIMAL(5,2),
  CancellationFee DECIMAL(12,2),
  FeeFromCustomer TINYINT(1) DEFAULT 1,
  ReceiptLanguage VARCHAR(2000)
);

CREATE TABLE IF NOT EXISTS external_promotions_setup (
  id INT,
  Name VARCHAR(255),
  API_URL VARCHAR(1000),
  Headers VARCHAR(255),
  Status VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS alertrule (
  VM VARCHAR(255),
  SM VARCHAR(255),
  ruleid INT,
  MIN VARCHAR(255),
  MAX VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS backuplog (
  BackupLogID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  FilePath VARCHAR(1000),
  FileName VARCHAR(255),
  IPAddress VARCHAR(100),
  UserName VARCHAR(100),
  Password VARCHAR(255),
  Location INT,
  EmployeeID VARCHAR(50),
  BackupDate DATETIME
);

CREATE TABLE IF NOT EXISTS dropbox_accesstoken (
  token VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS api_token (
  registerid INT,
  token VARCHAR(50),
  api_version VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS goauth_token (
  ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  UserID BIGINT,
  AccessToken VARCHAR(2000) NOT NULL,
  ExpiresIn BIGINT,
  CreatedDate BIGINT NOT NULL
);

-- Payment gateways and their settings
CREATE TABLE IF NOT EXISTS authrizedotnetsettings (
  RegisterId VARCHAR(50),
  dwolla_access_token VARCHAR(255),
  Url VARCHAR(1000),
  typedetails VARCHAR(255),
  HandKey VARCHAR(50),
  LoginName VARCHAR(255),
  CreditCardPayment VARCHAR(255),
  MerchantID INT,
  VenueID INT,
  StoreID INT,
  TransactionKey VARCHAR(50),
  MarketType VARCHAR(50),
  DeviceType VARCHAR(50),
  TestRequest VARCHAR(255),
  ValidateCheck VARCHAR(255),
  DebitCardPayment VARCHAR(255),
  ValidateCredit VARCHAR(255),
  ValidateDebit VARCHAR(255),
  CheckPayment VARCHAR(255),
  EBTPayment VARCHAR(255),
  ValidateEBT VARCHAR(255),
  GiftPayment VARCHAR(255),
  ValidateGift VARCHAR(255),
  DwollaPayment VARCHAR(255),
  whitelistID INT,
  storeCredit VARCHAR(255),
  DebitCashBack VARCHAR(255),
  TipAdjustment VARCHAR(255),
  modified_time DATETIME
);

CREATE TABLE IF NOT EXISTS authrizedotnetsettings_cards (
  MerchantID INT,
  VenueId INT,
  StoreId INT,
  RegisterId INT,
  cc_visa VARCHAR(255),
  cc_master VARCHAR(255),
  cc_amex VARCHAR(255),
  cc_discover VARCHAR(255),
  cc_diners VARCHAR(255),
  cc_carteblanche VARCHAR(255),
  cc_jal VARCHAR(255),
  cc_enroute VARCHAR(255),
  cc_jcb VARCHAR(255),
  cc_privatelabel VARCHAR(255),
  dc_maestro VARCHAR(255),
  dc_visaelectron VARCHAR(255),
  typedetails VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS storepcchargesettings (
  StoreID INT NOT NULL PRIMARY KEY,
  PCChargePath VARCHAR(1000),
  ProcessCardCompany VARCHAR(100),
  MerchantNo VARCHAR(100),
  GiftProcessCardCompany VARCHAR(100),
  GiftMerchantNo VARCHAR(100),
  HandKey CHAR(1) NOT NULL DEFAULT '0',
  ValidateCheck CHAR(1) NOT NULL DEFAULT '0',
  ValidateGift CHAR(1) NOT NULL DEFAULT '0',
  ValidateCredit CHAR(1) NOT NULL DEFAULT '0',
  ValidateDebit CHAR(1) NOT NULL DEFAULT '0',
  CreditCardPayment CHAR(1) NOT NULL DEFAULT '0',
  DebitCardPayment CHAR(1) NOT NULL DEFAULT '0',
  GiftPayment CHAR(1) NOT NULL DEFAULT '0',
  CheckPayment CHAR(1) NOT NULL DEFAULT '0',
  DwollaPayment CHAR(1) NOT NULL DEFAULT '0',
  CPMPayment CHAR(1) NOT NULL DEFAULT '0',
  StoreCredit CHAR(1) NOT NULL DEFAULT '0'
);

CREATE TABLE IF NOT EXISTS tccsettings (
  MerchantId VARCHAR(50),
  RegisterId VARCHAR(50),
  StoreId VARCHAR(50),
  VenueId VARCHAR(50),
  ClientID VARCHAR(100),
  ClientCode VARCHAR(100),
  LocationID VARCHAR(100),
  RevenueCenterID VARCHAR(100),
  TerminalID VARCHAR(100),
  ServerID VARCHAR(100),
  ManualEntry VARCHAR(1),
  PreventVerification VARCHAR(1),
  TestMode VARCHAR(1)
);

CREATE TABLE IF NOT EXISTS stssettings (
  MerchantId VARCHAR(50),
  RegisterId VARCHAR(50),
  StoreId VARCHAR(50),
  VenueId VARCHAR(50),
  MerchantName VARCHAR(100),
  TerminalId VARCHAR(100),
  ManualEntry VARCHAR(1),
  PreventVerification VARCHAR(1),
  TestMode VARCHAR(1),
  typedetails VARCHAR(20),
  validategift VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS whitelist (
  whitelistid INT AUTO_INCREMENT PRIMARY KEY,
  network VARCHAR(100),
  gw_protocol VARCHAR(50),
  url VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS paymentgatewaylog (
  id INT AUTO_INCREMENT PRIMARY KEY,
  RegisterId VARCHAR(50),
  PaymentGateway VARCHAR(50),
  RawRequest TEXT,
  RawResponse TEXT,
  TimeRequestSend VARCHAR(20),
  TimeResponseReceived VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS pcchargetransactions (
  TransactionDate BIGINT,
  troutd VARCHAR(100),
  cardtype VARCHAR(50),
  TransactionType INT,
  Amount DECIMAL(12,2),
  Result TINYINT(1),
  TransactionNumber VARCHAR(50),
  AuthCode VARCHAR(50),
  ReferenceNumber VARCHAR(100),
  SequenceNumber VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS authorizedotnettransactions (
  TransactionDate BIGINT,
  TransactionNumber VARCHAR(50),
  cardtype VARCHAR(50),
  TransactionType INT,
  Amount DECIMAL(12,2),
  troutd VARCHAR(100),
  Result TINYINT(1),
  AuthCode VARCHAR(50),
  AvsCode VARCHAR(50),
  CvsCode VARCHAR(50),
  TransactionKey VARCHAR(100),
  ReferenceNumber VARCHAR(100),
  SequenceNumber VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS smartpayments_transactions (
  TransactionDate BIGINT,
  troutd VARCHAR(255),
  cardtype VARCHAR(50),
  TransactionType VARCHAR(50),
  Amount DECIMAL(12,2),
  Result VARCHAR(255),
  AuthCode VARCHAR(50),
  ReferenceNumber VARCHAR(50),
  SequenceNumber VARCHAR(50),
  TransactionNumber VARCHAR(50),
  TransactionKey VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS dwollatransactions (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DwollaTransactionNumber VARCHAR(50),
  DwollaImage VARCHAR(1000),
  Amount DECIMAL(12,2),
  TransactionDate VARCHAR(30),
  DwollaID VARCHAR(100),
  DwollaName VARCHAR(255),
  TransactionNumber VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS venuenextapicall (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  QRCode VARCHAR(255),
  RequestedAmount VARCHAR(20),
  ApprovedAmount VARCHAR(20),
  POSID VARCHAR(20),
  TransactionType VARCHAR(5),
  EmployeeID VARCHAR(20),
  TransactionNumber VARCHAR(50)
);

-- Items, attributes, prices, taxes, discounts, coupons and fees
CREATE TABLE IF NOT EXISTS item (
  ItemID VARCHAR(50) NOT NULL PRIMARY KEY,
  UPC VARCHAR(50),
  Image VARCHAR(1000),
  Name VARCHAR(255),
  SellingPrice DECIMAL(12,2),
  Status VARCHAR(20),
  SubCategoryID VARCHAR(20),
  CostPrice DECIMAL(12,2),
  DepartmentID INT,
  SupplierName VARCHAR(100),
  taxinc VARCHAR(10),
  TypeID INT,
  colorid INT,
  discountid INT,
  columnname VARCHAR(255),
  serializationlevel INT,
  taxid INT,
  categoryid INT,
  NoDiscountFlag VARCHAR(10),
  exp_itm_dtls TEXT,
  RoyaltyLevel INT,
  SizeID INT,
  StyleID INT,
  BrandId INT,
  SeasonId INT,
  QuantityOnHand DECIMAL(12,3),
  UnitOfMeasure VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS item_image_index (
  ItemID VARCHAR(50) NOT NULL PRIMARY KEY,
  ImagePath VARCHAR(1000),
  IndexFlag CHAR(1) DEFAULT 'N'
);

CREATE TABLE IF NOT EXISTS item_extended_info (
  `Key` VARCHAR(100),
  ItemID VARCHAR(50),
  Value VARCHAR(255),
  modified_time DATETIME
);

CREATE TABLE IF NOT EXISTS item_serialnum_details (
  itemID VARCHAR(50),
  serialNo VARCHAR(255),
  venue VARCHAR(255),
  store VARCHAR(255),
  Saleflg VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS department (
  DepartmentID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Name VARCHAR(100),
  Status VARCHAR(20) DEFAULT 'Active',
  serializationlevel INT,
  maxprice DECIMAL(12,2),
  minprice DECIMAL(12,2),
  taxable DECIMAL(12,2),
  depttype VARCHAR(50),
  taxid INT,
  NoDiscountFlag VARCHAR(10),
  IDVerificationFlag VARCHAR(10),
  EbtFlag INT
);

CREATE TABLE IF NOT EXISTS category (
  categoryid INT NOT NULL PRIMARY KEY,
  serializationlevel INT,
  description VARCHAR(1000),
  NoDiscountFlag VARCHAR(10),
  Status VARCHAR(50),
  IDVerificationFlag VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS subcategory (
  SubCategoryID VARCHAR(20) NOT NULL PRIMARY KEY,
  Disclaimer VARCHAR(2000),
  SignatureRequired VARCHAR(5),
  serializationlevel INT,
  delivery_flag INT,
  description VARCHAR(1000),
  categoryid INT,
  Status VARCHAR(50),
  countDisclaimer VARCHAR(255),
  countSoldTag VARCHAR(255),
  AlwaysPrintOrPrompt VARCHAR(255),
  SoldTagRequired INT,
  NoDiscountFlag VARCHAR(10),
  SoldTagAlwaysPrintOrPrompt INT,
  IDVerificationFlag VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS style (
  styleid INT NOT NULL PRIMARY KEY,
  Description VARCHAR(1000),
  NoDiscountFlag VARCHAR(10),
  Status VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS color (
  colorid INT NOT NULL PRIMARY KEY,
  Description VARCHAR(1000),
  NoDiscountFlag VARCHAR(10),
  Status VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS size (
  sizeid INT NOT NULL PRIMARY KEY,
  Description VARCHAR(1000),
  NoDiscountFlag VARCHAR(10),
  Status VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS brand (
  BrandID INT NOT NULL PRIMARY KEY,
  Description VARCHAR(1000),
  NoDiscountFlag VARCHAR(10),
  Status VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS season (
  SeasonID INT NOT NULL PRIMARY KEY,
  Description VARCHAR(1000),
  NoDiscountFlag VARCHAR(10),
  Status VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS measurementunits (
  MeasureID INT NOT NULL PRIMARY KEY,
  description VARCHAR(1000),
  PurchaseUnit VARCHAR(255),
  SalesUnit VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS itemtype (
  TypeID INT NOT NULL PRIMARY KEY,
  Name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS royalty (
  royaltyid INT NOT NULL PRIMARY KEY,
  name VARCHAR(255),
  level INT
);

CREATE TABLE IF NOT EXISTS vendor (
  VendorID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  VendorCode VARCHAR(50),
  Name VARCHAR(100),
  Status VARCHAR(20) DEFAULT 'Active',
  Address1 VARCHAR(1000),
  Address2 VARCHAR(1000),
  Street VARCHAR(255),
  City VARCHAR(255),
  State VARCHAR(255),
  Country VARCHAR(255),
  Phone VARCHAR(255),
  Mobile VARCHAR(255),
  Email VARCHAR(255),
  Vterm VARCHAR(255),
  EmailAlert VARCHAR(255),
  contactname VARCHAR(255),
  contactnumber VARCHAR(50),
  licensenumber VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS attribute_classification (
  attribute VARCHAR(255),
  name_details VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS packageitems (
  packageitemid VARCHAR(50),
  linkeditemid VARCHAR(50),
  quantity DECIMAL(12,3)
);

CREATE TABLE IF NOT EXISTS taxtypes (
  taxid INT NOT NULL PRIMARY KEY,
  description VARCHAR(1000),
  taxrate1 DECIMAL(12,4),
  taxrate2 DECIMAL(12,4),
  dependant INT,
  mintaxable DECIMAL(12,2),
  mintaxable2 DECIMAL(12,2),
  full_over_amount1 VARCHAR(10),
  full_over_amount2 VARCHAR(10),
  maxtaxable DECIMAL(12,2),
  maxtaxable2 DECIMAL(12,2),
  Tax1Label VARCHAR(255),
  Tax2Label VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS taxtypes_override (
  taxrate1 DECIMAL(12,4),
  full_over_amount1 VARCHAR(10),
  taxrate2 DECIMAL(12,4),
  full_over_amount2 VARCHAR(10),
  Dependant INT,
  MinTaxable DECIMAL(12,2),
  mintaxable2 DECIMAL(12,2),
  taxid INT,
  type VARCHAR(50),
  id INT
);

CREATE TABLE IF NOT EXISTS paymode (
  Description VARCHAR(1000),
  PayModeID INT
);

CREATE TABLE IF NOT EXISTS reasoncodes (
  ReasonCodeID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ReasonCode VARCHAR(100),
  Category VARCHAR(50),
  Status CHAR(1) DEFAULT 'A'
);

CREATE TABLE IF NOT EXISTS discount (
  DiscountID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Description VARCHAR(255),
  Rate DECIMAL(12,4),
  DiscountType INT,
  Disc_Status VARCHAR(20),
  ValidFrom BIGINT,
  ValidTO BIGINT,
  Disc_Class VARCHAR(255),
  Disc_Class_id INT,
  Disc_option VARCHAR(255),
  Maximum_cost DECIMAL(12,2)
);

CREATE TABLE IF NOT EXISTS disc_promo (
  Disc_id INT NOT NULL,
  Disc_qty INT
);

CREATE TABLE IF NOT EXISTS coupon (
  CouponID INT NOT NULL PRIMARY KEY,
  Description VARCHAR(255),
  Rate DECIMAL(12,2),
  coupon_status VARCHAR(20),
  ValidFrom INT,
  ValidTo INT
);

CREATE TABLE IF NOT EXISTS autocoupon (
  StoreID INT NOT NULL PRIMARY KEY,
  CouponID VARCHAR(20),
  Enabled CHAR(1) DEFAULT '0'
);

CREATE TABLE IF NOT EXISTS pricebook (
  PriceBookID INT NOT NULL PRIMARY KEY,
  description VARCHAR(1000),
  Status VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS pricebookdetails (
  Retailprice DECIMAL(12,2),
  ItemSKU VARCHAR(50),
  discountid INT,
  PriceBookID INT
);

CREATE TABLE IF NOT EXISTS pricebook_discountdetails (
  ID INT,
  PriceBookID INT,
  DiscountType CHAR(1),
  Value DECIMAL(12,2)
);

CREATE TABLE IF NOT EXISTS pb_groupdetails (
  discount_id INT,
  pricebook_id INT,
  group_class VARCHAR(255),
  class_id INT
);

CREATE TABLE IF NOT EXISTS pricelist (
  ItemID VARCHAR(50) NOT NULL,
  SellingPrice DECIMAL(12,2),
  EffectiveDate INT NOT NULL
);

CREATE TABLE IF NOT EXISTS fees (
  FeeID INT NOT NULL PRIMARY KEY,
  LogicalName VARCHAR(255),
  Fee DECIMAL(12,2),
  Per_Fee DECIMAL(12,4),
  ReasonCode INT,
  Status CHAR(1)
);

CREATE TABLE IF NOT EXISTS fee_tender (
  TenderFeeId INT NOT NULL,
  Tender VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS fee_item (
  FeeID INT NOT NULL,
  ItemID VARCHAR(50) NOT NULL,
  PRIMARY KEY (FeeID, ItemID)
);

CREATE TABLE IF NOT EXISTS loyalty_program_details (
  points INT,
  loyalty_program_details_id INT,
  earn_type VARCHAR(50),
  max_point INT,
  points_type VARCHAR(50),
  merchandise_type VARCHAR(50),
  unitvalue DECIMAL(12,2),
  redeem_type VARCHAR(50),
  determinedvalue VARCHAR(50),
  referenceID INT
);

-- Speed keys and quick picks
CREATE TABLE IF NOT EXISTS quick_pick (
  quick_pick_id INT NOT NULL PRIMARY KEY,
  venueid INT,
  storeid INT,
  button_label VARCHAR(255),
  parent_qp_id INT,
  attrClassification_Type VARCHAR(50),
  attrClassification_ID INT
);

CREATE TABLE IF NOT EXISTS quickpick (
  quick_pick_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  label_no VARCHAR(50),
  label VARCHAR(255),
  classification VARCHAR(255),
  classification_id VARCHAR(50),
  store_id INT,
  venueID INT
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

-- Serial number prompts
CREATE TABLE IF NOT EXISTS serial_prompt_fields (
  serial_prompt_id INT,
  vendor_name_used CHAR(1),
  vendor_licence_used CHAR(1),
  serial_number_used CHAR(1),
  serial_number_mandatory CHAR(1),
  configurable_header_one_used CHAR(1),
  configurable_header_one_mandatory CHAR(1),
  configurable_header_two_used CHAR(1),
  configurable_header_two_mandatory CHAR(1),
  configurable_header_three_used CHAR(1),
  configurable_header_three_mandatory CHAR(1),
  configurable_header_four_used CHAR(1),
  configurable_header_four_mandatory CHAR(1),
  configurable_header_five_used CHAR(1),
  configurable_header_five_mandatory CHAR(1),
  configurable_header_six_used CHAR(1),
  configurable_header_six_mandatory CHAR(1),
  configurable_header_seven_used CHAR(1),
  configurable_header_seven_mandatory CHAR(1),
  configurable_header_eight_used CHAR(1),
  configurable_header_eight_mandatory CHAR(1),
  configurable_header_nine_used CHAR(1),
  configurable_header_nine_mandatory CHAR(1),
  configurable_header_ten_used CHAR(1),
  configurable_header_ten_mandatory CHAR(1),
  itemid_used CHAR(1),
  itemid_mandatory CHAR(1),
  customer_name_used CHAR(1),
  customer_name_mandatory CHAR(1),
  customer_address_used CHAR(1),
  customer_address_mandatory CHAR(1),
  vendor_name_mandatory CHAR(1),
  vendor_licence_mandatory CHAR(1)
);

CREATE TABLE IF NOT EXISTS serial_prompt_details (
  customer_required VARCHAR(255),
  serial_prompt_id INT,
  serial_number VARCHAR(50),
  configurable_header_one VARCHAR(255),
  configurable_header_two VARCHAR(255),
  configurable_header_three VARCHAR(255),
  configurable_header_four VARCHAR(255),
  configurable_header_five VARCHAR(255),
  configurable_header_six VARCHAR(255),
  configurable_header_seven VARCHAR(255),
  configurable_header_eight VARCHAR(255),
  configurable_header_nine VARCHAR(255),
  configurable_header_ten VARCHAR(255),
  itemid VARCHAR(50),
  customer_name VARCHAR(255),
  customer_address VARCHAR(1000),
  vendor_name VARCHAR(255),
  vendor_licence VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS serial_prompt_info (
  register_id INT,
  userid INT,
  itemID VARCHAR(50),
  itemSerialNo VARCHAR(255),
  transaction_type VARCHAR(50),
  transaction_No VARCHAR(255),
  configurable_header_one VARCHAR(255),
  configurable_header_two VARCHAR(255),
  configurable_header_three VARCHAR(255),
  configurable_header_four VARCHAR(255),
  configurable_header_five VARCHAR(255),
  configurable_header_six VARCHAR(255),
  configurable_header_seven VARCHAR(255),
  configurable_header_eight VARCHAR(255),
  configurable_header_nine VARCHAR(255),
  configurable_header_ten VARCHAR(255),
  customer_name VARCHAR(255),
  customer_address VARCHAR(1000),
  vendor_name VARCHAR(255),
  vendor_licence VARCHAR(255),
  transactionDate BIGINT,
  transtype_classification VARCHAR(255)
);

-- Stock: balances, inventory transactions, transfers
CREATE TABLE IF NOT EXISTS storebalances (
  StoreID INT,
  ItemID VARCHAR(50),
  OB DECIMAL(12,2) DEFAULT 0,
  Receipts DECIMAL(12,2) DEFAULT 0,
  Issues DECIMAL(12,2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS warehousebalances (
  WarehouseID INT,
  ItemID VARCHAR(50),
  OB DECIMAL(12,2) DEFAULT 0,
  Receipts DECIMAL(12,2) DEFAULT 0,
  Issues DECIMAL(12,2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS inventorytransactions (
  TransactionNumber VARCHAR(50) NOT NULL PRIMARY KEY,
  TransactionType VARCHAR(20),
  TransactionDate BIGINT,
  Remarks VARCHAR(255),
  UserID VARCHAR(50),
  CreatedOn BIGINT,
  transactionid INT
);

CREATE TABLE IF NOT EXISTS inventoryitemdetails (
  TransactionNumber VARCHAR(50),
  ItemID VARCHAR(50),
  Quantity DECIMAL(12,3),
  UnitCost DECIMAL(12,2)
);

CREATE TABLE IF NOT EXISTS inventorytransfer (
  transactionid INT,
  transactiontypeid INT,
  transactiondate BIGINT,
  fromstore INT,
  fromwarehouseid INT,
  tostoreid INT,
  towarehouseid INT,
  remarks VARCHAR(1000),
  transactionnumber VARCHAR(50),
  transferstatus VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS storetransferorder (
  STONumber VARCHAR(60) NOT NULL PRIMARY KEY,
  StoreID INT,
  WarehouseID INT,
  VenueID INT,
  STODate BIGINT,
  CreatedBy VARCHAR(50),
  Status VARCHAR(20),
  Remarks VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS storetransferorderitemdetails (
  STONumber VARCHAR(60),
  ItemID VARCHAR(50),
  Quantity DECIMAL(12,3)
);

-- Customers
CREATE TABLE IF NOT EXISTS customer (
  CustomerID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  CustomerNumber VARCHAR(50),
  FirstName VARCHAR(100),
  LastName VARCHAR(100),
  Address VARCHAR(255),
  City VARCHAR(100),
  State VARCHAR(50),
  Country VARCHAR(255),
  ZipCode VARCHAR(20),
  Phone VARCHAR(50),
  Email VARCHAR(255),
  DrivingLicense VARCHAR(255),
  Status VARCHAR(10),
  MobilePhone VARCHAR(50),
  GoGreen CHAR(1),
  dwolla_id VARCHAR(100),
  alt_id1 VARCHAR(255),
  VIP VARCHAR(255),
  LoyaltyProgram VARCHAR(255),
  points INT,
  DateBirth VARCHAR(255),
  DateAdded VARCHAR(255),
  DateAnniversary VARCHAR(255),
  SpouseName VARCHAR(255),
  LinkedCustomer1 VARCHAR(255),
  LinkedCustomer2 VARCHAR(255),
  SpouseDOB VARCHAR(255),
  CreatedBy VARCHAR(255),
  CreatedOn BIGINT,
  Comment VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS customer_category (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Name VARCHAR(100),
  Freq_Type VARCHAR(50),
  type VARCHAR(50),
  Freq_Type_Opts VARCHAR(255),
  Freq_Date BIGINT,
  CountValue DECIMAL(12,2)
);

CREATE TABLE IF NOT EXISTS customer_category_levels (
  vip VARCHAR(255),
  ID INT,
  PriceBookId INT,
  cat_id INT,
  Name VARCHAR(255),
  MIN VARCHAR(255),
  MAX VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS customer_assignments (
  Customer_Number VARCHAR(50),
  Category_ID INT
);

CREATE TABLE IF NOT EXISTS loyalty_details (
  customer_id VARCHAR(50),
  user_id INT,
  transaction_number VARCHAR(50),
  transaction_type VARCHAR(50),
  points INT,
  modified_time DATETIME
);

CREATE TABLE IF NOT EXISTS address (
  AddressID INT,
  Address1 VARCHAR(1000),
  Address2 VARCHAR(1000),
  Street VARCHAR(255),
  City VARCHAR(255),
  State VARCHAR(255),
  Country VARCHAR(255),
  Zip VARCHAR(255),
  Name VARCHAR(255),
  Phone VARCHAR(255),
  Email VARCHAR(255),
  AddressType VARCHAR(50)
);

-- Sales, refunds and exchanges
CREATE TABLE IF NOT EXISTS postransactions (
  TransactionID INT,
  TransactionType INT,
  Date INT,
  Remarks VARCHAR(255),
  CustomerID VARCHAR(50),
  POSID INT,
  EmployeeID INT,
  PayModeID INT,
  TaxID INT,
  TotalTax DECIMAL(12,2),
  TotalDiscount DECIMAL(12,2),
  TotalAmount DECIMAL(12,2),
  AmountPaid DECIMAL(12,2),
  ReferenceDocumentNumber VARCHAR(50),
  Commission DECIMAL(12,2),
  Royalty DECIMAL(12,2),
  TaxExempt TINYINT(1) DEFAULT 0,
  DiscountReasonID INT,
  DiscountAmount DECIMAL(12,2),
  TransactionNumber VARCHAR(50) NOT NULL PRIMARY KEY,
  RefundReasonID INT,
  Comments VARCHAR(255),
  Savings DECIMAL(12,2),
  ExchangeTransaction VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS postransactionsitemdetails (
  ItemID VARCHAR(50),
  Quantity DECIMAL(12,3),
  Rate DECIMAL(12,2),
  DiscountID INT,
  TaxID INT,
  Remarks VARCHAR(255),
  TransactionNumber VARCHAR(50),
  Discount DECIMAL(12,2),
  Tax DECIMAL(12,2),
  ItemSrl INT,
  CoupanID INT,
  CoupanAmt DECIMAL(12,2),
  UnitCost DECIMAL(12,2),
  Savings DECIMAL(12,2),
  TaxRate1 DECIMAL(12,4),
  TaxRate2 DECIMAL(12,4),
  msib VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS postransactionspackageitemdetails (
  ItemID VARCHAR(50),
  Quantity DECIMAL(12,3),
  Rate DECIMAL(12,2),
  DiscountID INT,
  TaxID INT,
  Remarks VARCHAR(255),
  TransactionNumber VARCHAR(50),
  Discount DECIMAL(12,2),
  Tax DECIMAL(12,2),
  ItemSrl INT,
  ManipulatedRate DECIMAL(12,4),
  PackageId VARCHAR(50),
  UnitCost DECIMAL(12,2),
  CoupanID INT,
  CoupanAmt DECIMAL(12,2),
  MSIB INT,
  Savings DECIMAL(12,2)
);

CREATE TABLE IF NOT EXISTS postransactionssplittenderdetails (
  PaymodeID INT,
  Amount DECIMAL(12,2),
  ReferenceNumber VARCHAR(100),
  AuthCode VARCHAR(50),
  CardNumber VARCHAR(50),
  TransactionNumber VARCHAR(50),
  CheckValidated INT,
  cardtype VARCHAR(50),
  srlnumber INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  referenceDocumentNumber VARCHAR(50),
  transactiontype INT,
  TransactionId INT
);

CREATE TABLE IF NOT EXISTS postransactionsexchange (
  TransactionID INT,
  TransactionType INT,
  TransactionNumber VARCHAR(50),
  TransactionSale VARCHAR(50),
  TransactionRefund VARCHAR(50),
  Date BIGINT
);

CREATE TABLE IF NOT EXISTS postransactionsvoiddetails (
  TransactionNumber VARCHAR(50),
  Date BIGINT,
  POSID INT,
  EmployeeID INT,
  TotalAmount DECIMAL(12,2),
  TenderAmount DECIMAL(12,2),
  TenderType VARCHAR(50),
  ReferenceNumber VARCHAR(50),
  AuthCode VARCHAR(50),
  TransactionID INT
);

CREATE TABLE IF NOT EXISTS temp_postransactionsitemdetails (
  TransactionNumber VARCHAR(50),
  ItemSrl INT,
  ItemID VARCHAR(50),
  quantity DECIMAL(12,3),
  Rate DECIMAL(12,2),
  DiscountID VARCHAR(50),
  TaxID VARCHAR(50),
  Remarks VARCHAR(255),
  Discount DECIMAL(12,2),
  CoupanID VARCHAR(50),
  CoupanAmt DECIMAL(12,2),
  Tax DECIMAL(12,2),
  UnitCost DECIMAL(12,2),
  Savings DECIMAL(12,2),
  TaxRate1 DECIMAL(12,4),
  TaxRate2 DECIMAL(12,4),
  msib VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS tip_payment (
  TransactionNumber VARCHAR(50),
  TransactionDate BIGINT,
  Tip_Amount DECIMAL(12,2),
  state VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS cart (
  CartID INT,
  TransactionNumber VARCHAR(50)
);

-- Suspended, prepaid (layaway) and ordered sales; invoices
CREATE TABLE IF NOT EXISTS susp_transaction_tb (
  reference_trans_no VARCHAR(50),
  TransType INT,
  susp_trans_status VARCHAR(50),
  susp_trans_id INT,
  susp_trans_date BIGINT,
  employee_id INT,
  susp_reg_id INT,
  customer_id VARCHAR(50),
  coupon_id INT,
  discount_id INT,
  TotalAmount DECIMAL(12,2),
  comments VARCHAR(1000),
  resume_reg_id INT,
  void_register_id INT
);

CREATE TABLE IF NOT EXISTS suspendedtransactions (
  id INT,
  susp_trans_id INT,
  itemid VARCHAR(50),
  name VARCHAR(255),
  sku VARCHAR(50),
  price DECIMAL(12,2),
  quantity DECIMAL(12,3),
  dicountid INT,
  discountrate DECIMAL(12,4),
  taxid INT,
  taxrate1 DECIMAL(12,4),
  taxrate2 DECIMAL(12,4),
  dependent VARCHAR(255),
  mixtaxtable VARCHAR(255),
  discount DECIMAL(12,2),
  tax DECIMAL(12,2),
  total DECIMAL(12,2),
  itemtotal DECIMAL(12,2),
  date BIGINT,
  couponid INT,
  couponamount DECIMAL(12,2),
  costprice DECIMAL(12,2),
  discountType VARCHAR(50),
  mintaxable2 DECIMAL(12,2),
  changeInQantity VARCHAR(255),
  changeInCoupon VARCHAR(255),
  changeInNoItem VARCHAR(255),
  itemLevelCoupon VARCHAR(255),
  quantityAppliedToItem VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS prepaidtransaction (
  PrepaidTransNumber VARCHAR(50) NOT NULL PRIMARY KEY,
  TotalAmount DECIMAL(12,2),
  LayawayFees DECIMAL(12,2),
  Date BIGINT,
  Status VARCHAR(20),
  RedeemedAmount DECIMAL(12,2),
  CustomerNumber VARCHAR(50),
  Deposit DECIMAL(12,2),
  TotalTax DECIMAL(12,2),
  CancelFee VARCHAR(20),
  EmployeeID VARCHAR(20),
  POSID VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS prepaidtransactiondetails (
  PrepaidTransNumber VARCHAR(50),
  ItemId VARCHAR(50),
  Quantity DECIMAL(12,3),
  Rate DECIMAL(12,2),
  DiscountID INT,
  DiscountAmt DECIMAL(12,2),
  CoupanID INT,
  CouponAmt DECIMAL(12,2),
  TaxID INT,
  TaxAmount DECIMAL(12,2),
  TaxRate1 DECIMAL(8,4),
  TaxRate2 DECIMAL(8,4),
  UnitCost DECIMAL(12,2),
  AmountDue DECIMAL(12,2),
  ItemSrl INT,
  Savings DECIMAL(12,2)
);

CREATE TABLE IF NOT EXISTS orders (
  OrderID INT,
  OrderType VARCHAR(50),
  BillingAddressID INT,
  ShippingAddressID INT,
  GuestCount INT,
  Status VARCHAR(50),
  CustomerID VARCHAR(50),
  TableID INT,
  EmployeeID INT,
  SubTotal DECIMAL(12,2),
  DiscountID INT,
  DiscountAmount DECIMAL(12,2),
  TotalDiscountAmount DECIMAL(12,2),
  CouponID INT,
  CouponAmount DECIMAL(12,2),
  TotalCouponAmount DECIMAL(12,2),
  TaxAmount DECIMAL(12,2),
  TotalAmount DECIMAL(12,2),
  EstimatedDeliveryTime BIGINT,
  DeliveredTime BIGINT,
  Notes VARCHAR(1000),
  ModifiedBy VARCHAR(255),
  ShippingNotes VARCHAR(1000),
  ShippingCost DECIMAL(12,2),
  DeliveryMode VARCHAR(50),
  PaymentStatus VARCHAR(50),
  OrderTime BIGINT,
  ModifiedDate BIGINT,
  RegisterID INT
);

CREATE TABLE IF NOT EXISTS orderitem (
  OrderItemID VARCHAR(50),
  orderID INT,
  ItemID VARCHAR(50),
  ModifierID INT,
  Quantity DECIMAL(12,3),
  DeliveredQuantity DECIMAL(12,3),
  UnitPrice DECIMAL(12,2),
  DiscountID INT,
  DiscountAmount DECIMAL(12,2),
  CouponID INT,
  CouponAmount DECIMAL(12,2),
  TaxID INT,
  TaxAmount DECIMAL(12,2),
  Total DECIMAL(12,2),
  Status VARCHAR(50),
  Batch VARCHAR(255),
  Course VARCHAR(255),
  Notes VARCHAR(1000),
  CostPrice DECIMAL(12,2),
  Sequence VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS orderstatus (
  OrderStatusID INT,
  StatusCode VARCHAR(50),
  Status VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS order_transaction (
  OrderID INT,
  TransactionNumber VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS invoice (
  InvoiceID INT,
  Status VARCHAR(50),
  TSYSInvoiceStatus VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS invoicestatus (
  InvoiceID INT,
  Status VARCHAR(50),
  Date BIGINT,
  CreatedBy VARCHAR(255),
  Remarks VARCHAR(1000)
);

CREATE TABLE IF NOT EXISTS invoicepayment (
  InvoicePaymentID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  InvoiceID BIGINT,
  PaymentDate BIGINT,
  RegisterID BIGINT,
  EmployeeID BIGINT,
  Amount DECIMAL(15,2),
  PayModeID INT,
  CardHolderName VARCHAR(100),
  CardAuthCode VARCHAR(50),
  ReferenceNumber VARCHAR(100),
  CardNumber VARCHAR(30),
  CheckValidated VARCHAR(5),
  Sequence INT
);

-- Cash drawer, cash movements and reports
CREATE TABLE IF NOT EXISTS accounttransactions (
  TransactionID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  TransactionDate INT,
  POSID INT,
  EmployeeID INT,
  TransactionType INT,
  PayModeID INT,
  Amount DECIMAL(12,2),
  CustomerID VARCHAR(50),
  Remarks VARCHAR(255),
  ReferenceDocumentNumber VARCHAR(100),
  ReasonCode INT
);

CREATE TABLE IF NOT EXISTS accounttxndenominations (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  TransactionID INT,
  POSID INT,
  TxnDate INT,
  TxnType INT,
  TotalAmount DECIMAL(12,2),
  Coin1Cent INT,
  Coin5Cent INT,
  Coin10Cent INT,
  Coin25Cent INT,
  Coin50Cent INT,
  Coin1Dollar INT,
  Coin2Dollar INT,
  Currency1Dollar INT,
  Currency5Dollar INT,
  Currency10Dollar INT,
  Currency20Dollar INT,
  Currency50Dollar INT,
  Currency100Dollar INT
);

CREATE TABLE IF NOT EXISTS cashbalances (
  OpeningBalance DECIMAL(12,2),
  CashPickup DECIMAL(12,2),
  CashPayout DECIMAL(12,2),
  CashSales DECIMAL(12,2),
  DepositBox DECIMAL(12,2),
  ClosingBalance DECIMAL(12,2),
  CashReceipt DECIMAL(12,2),
  date BIGINT
);

CREATE TABLE IF NOT EXISTS cashdraweropencount (
  CountID INT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  OpenDate INT UNSIGNED NOT NULL,
  RegisterID INT UNSIGNED NOT NULL,
  EmpID INT UNSIGNED NOT NULL
);

CREATE TABLE IF NOT EXISTS ztable (
  ZID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ReportType VARCHAR(50),
  ReportTime BIGINT
);

-- Tables that only the backup/restore groups (ImportExport) and the master-data sync list name:
-- no SQL of the program reads or writes their columns; a key column lets the dump and delete find them
CREATE TABLE IF NOT EXISTS accounttransactions_denominations (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS address_details (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS alertevent (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS alertnotification (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS course (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS discount_entitlement (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS dwolla_payment (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS ecwid_attributes (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS ecwid_entity_sync (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS giftcarddetails (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS id_verification_event (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS maxmincashdraweramount (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS merchantpcchargesettings (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS ordertype (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS overtimerules (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS paymentprocessors (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS paymodedetails (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS pos_configuration_keys (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS posallocation (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS poscolumns (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS poslog (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS postables (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS postransactionstype (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS pricelistdetails (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS refundreasons (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS registerreplacement (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS role (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS salesbyemployee (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS salesbyregister (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS speedkeys (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS speedkeys_master (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS storecredit (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS venuepcchargesettings (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS zone (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS zonedetails (
  ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);
