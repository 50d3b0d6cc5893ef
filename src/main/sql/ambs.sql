-- The AMBS database: users, groups, their whitelist (TP) tables, and the account that
-- config.ini logs in as. Load it as the server's root: mysql < src/main/sql/ambs.sql
CREATE DATABASE IF NOT EXISTS ambs;
USE ambs;

CREATE TABLE IF NOT EXISTS Users (
    Number VARCHAR(32) NOT NULL PRIMARY KEY,
    Login VARCHAR(64) NOT NULL,
    Realname VARCHAR(128) NOT NULL,
    MainGroup VARCHAR(32) NOT NULL,
    Manager VARCHAR(32) NOT NULL
);

-- user and insert_priv are what AMBSFunctionsDB.usrCanWrite reads.
CREATE TABLE IF NOT EXISTS Groups (
    Number VARCHAR(32) NOT NULL PRIMARY KEY,
    GroupName VARCHAR(64) NOT NULL,
    TableIndex VARCHAR(64) NOT NULL,
    user VARCHAR(64) NULL,
    insert_priv CHAR(1) NULL
);

CREATE TABLE IF NOT EXISTS UAddGroups (
    UserNumber VARCHAR(32) NOT NULL,
    AddGroup VARCHAR(32) NOT NULL
);

CREATE TABLE IF NOT EXISTS GManagers (
    GroupNumber VARCHAR(32) NOT NULL,
    Manager VARCHAR(32) NOT NULL
);

-- The whitelist (TP) table of group 1, named by its Groups.TableIndex.
CREATE TABLE IF NOT EXISTS TP_1 (
    Filename VARCHAR(255) NOT NULL,
    FileSize VARCHAR(32) NOT NULL,
    Checksum1 VARCHAR(32) NOT NULL,
    Checksum2 VARCHAR(32) NOT NULL
);

-- Stand-in for the server's own account table: AMBSUser_Edit_Edit's Apply runs
-- UPDATE rightsDB.rightsTable SET password = PASSWORD(..), user = .. , and on MariaDB 10.11
-- mysql.user is a view that this UPDATE fails on (error 1356). config.ini's rightsDB and
-- rightsTable name this table instead.
CREATE TABLE IF NOT EXISTS Rights (
    user VARCHAR(64) NOT NULL,
    password VARCHAR(64) NOT NULL
);

INSERT IGNORE INTO Groups (Number, GroupName, TableIndex) VALUES ('1', 'Admins', 'TP_1');
INSERT IGNORE INTO Users (Number, Login, Realname, MainGroup, Manager) VALUES ('1', 'ambs', 'AMBS Administrator', '1', '1');

-- The account of config.ini, with the rights that the program's GRANT, REVOKE and
-- FLUSH PRIVILEGES need.
CREATE USER IF NOT EXISTS 'ambs'@'localhost' IDENTIFIED BY 'ambs2024';
GRANT ALL PRIVILEGES ON *.* TO 'ambs'@'localhost' WITH GRANT OPTION;

-- The server account of user 1: Edit user's Apply revokes and grants the rights of
-- 'login'@'%' for every user in Users.
CREATE USER IF NOT EXISTS 'ambs'@'%' IDENTIFIED BY 'ambs2024';
FLUSH PRIVILEGES;
