#!/bin/bash
# Creates the program's databases on the local MariaDB (or MySQL) server from the schema files beside
# this script, and lets the user that the program's settings name (DatabaseHandler: root, empty
# password) connect over TCP on port 3306. Run it as the system's root user; the server must run with
# lower_case_table_names=1 (the code names tables in mixed case).
set -e
here=$(cd "$(dirname "$0")" && pwd)
mysql -uroot <<'SQL'
ALTER USER 'root'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('') OR unix_socket;
FLUSH PRIVILEGES;
SQL
for db in POS training; do
  mysql -uroot -e "CREATE DATABASE IF NOT EXISTS \`$db\`"
  mysql -uroot "$db" < "$here/schema.sql"
done
mysql -uroot -e 'CREATE DATABASE IF NOT EXISTS jms'
mysql -uroot jms < "$here/schema-jms.sql"
# the store's central server's database of merchant 1 (server.db.name, "Merchant" and the merchant's id), read
# and written by the register and by the central server's stand-in: the register's tables and those only the
# server has. Its user (server.db.user.*) is the server's user of that merchant, who also installs a register.
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS Merchant1;
CREATE USER IF NOT EXISTS 'admin'@'%' IDENTIFIED BY 'admin123';
GRANT ALL PRIVILEGES ON `merchant1%`.* TO 'admin'@'%';
SQL
mysql -uroot Merchant1 < "$here/schema.sql"
mysql -uroot Merchant1 < "$here/schema-server.sql"
