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
# the store's central server's database (server.db.name), read and written by the register and by the
# central server's stand-in: the register's tables and those only the server has
mysql -uroot -e 'CREATE DATABASE IF NOT EXISTS posserver'
mysql -uroot posserver < "$here/schema.sql"
mysql -uroot posserver < "$here/schema-server.sql"
