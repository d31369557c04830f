CREATE TABLE agent (
    id VARCHAR(36) PRIMARY KEY,
    hostname VARCHAR(255) NOT NULL,
    secret_hash VARCHAR(64) NOT NULL,
    last_seen TIMESTAMP
);

CREATE TABLE task (
    id VARCHAR(36) PRIMARY KEY,
    agent_id VARCHAR(36) NOT NULL REFERENCES agent(id),
    type VARCHAR(64) NOT NULL,
    payload CLOB,
    state VARCHAR(16) NOT NULL,
    processed_files BIGINT NOT NULL DEFAULT 0,
    processed_bytes BIGINT NOT NULL DEFAULT 0,
    created BIGINT AUTO_INCREMENT
);

CREATE TABLE object_entry (
    object_id VARCHAR(255) NOT NULL,
    path VARCHAR(4096) NOT NULL,
    parent VARCHAR(4096) NOT NULL,
    directory BOOLEAN NOT NULL,
    size BIGINT NOT NULL,
    modified BIGINT NOT NULL,
    PRIMARY KEY (object_id, path)
);

CREATE TABLE file_transfer (
    object_id VARCHAR(255) NOT NULL,
    transfer_id VARCHAR(255) NOT NULL,
    path VARCHAR(4096) NOT NULL,
    PRIMARY KEY (object_id, transfer_id)
);

CREATE TABLE metadata (
    object_id VARCHAR(255) NOT NULL,
    name VARCHAR(255) NOT NULL,
    content CLOB,
    PRIMARY KEY (object_id, name)
);

CREATE TABLE async_job (
    id VARCHAR(36) PRIMARY KEY,
    state VARCHAR(16) NOT NULL,
    message VARCHAR(1024)
);

CREATE TABLE feature_toggle (
    name VARCHAR(255) PRIMARY KEY,
    enabled BOOLEAN NOT NULL
);
