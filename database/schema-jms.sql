-- Tables of the jms database (messages for the server kept while it cannot be reached).

CREATE TABLE IF NOT EXISTS messages (
  MessageID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RegisterID VARCHAR(50),
  QueueName VARCHAR(100),
  Mode VARCHAR(20),
  Message LONGBLOB,
  CreatedOn TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);
