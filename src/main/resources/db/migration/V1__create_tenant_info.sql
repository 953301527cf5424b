CREATE TABLE tenant_info (
    id BIGINT PRIMARY KEY,
    name VARCHAR(64)
);
