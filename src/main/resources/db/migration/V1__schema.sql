CREATE TABLE agent (
    id VARCHAR(64) PRIMARY KEY,
    secret VARCHAR(128) NOT NULL,
    last_seen TIMESTAMP
);
