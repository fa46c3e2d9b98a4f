-- Tables of the store's central server's database (posserver) that the register's schema.sql does not hold.

-- Central server stand-in, consolidation (CasJobs, action consolidateregister): the register's
-- transactions that the server has received, by register.
CREATE TABLE IF NOT EXISTS consolidatedtransactions (
  RegisterID VARCHAR(50),
  TransactionNumber VARCHAR(50),
  ReceivedOn BIGINT
);
