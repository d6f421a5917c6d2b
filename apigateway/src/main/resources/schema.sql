-- 应用列表
CREATE TABLE IF NOT EXISTS app_list (
    app_id VARCHAR(64) NOT NULL PRIMARY KEY,
    app_secret VARCHAR(128) NOT NULL,
    app_name VARCHAR(128),
    app_icon VARCHAR(255),
    enabled INT,
    create_login_name VARCHAR(64),
    create_real_name VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 用户token
CREATE TABLE IF NOT EXISTS app_token (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    token VARCHAR(2048),
    login_name VARCHAR(64),
    app_id VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

-- 应用可访问的服务
CREATE TABLE IF NOT EXISTS app_service_ref (
    app_id VARCHAR(64) NOT NULL,
    service_id VARCHAR(64) NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- 服务列表
CREATE TABLE IF NOT EXISTS service_list (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    service_code VARCHAR(128),
    service_name VARCHAR(128),
    service_desc VARCHAR(255),
    enabled INT,
    create_login_name VARCHAR(64),
    create_real_name VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 不校验token的接口
CREATE TABLE IF NOT EXISTS exclude_service_api_info (
    api_url VARCHAR(255) NOT NULL PRIMARY KEY
) DEFAULT CHARSET = utf8mb4;

-- 需记录日志的操作
CREATE TABLE IF NOT EXISTS sys_operate (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    operate_url VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

-- 操作日志
CREATE TABLE IF NOT EXISTS sys_operate_log (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    login_name VARCHAR(64),
    real_name VARCHAR(64),
    remote_ip VARCHAR(255),
    operate_time DATETIME,
    operate_id VARCHAR(64),
    operate_status INT,
    request_param TEXT,
    response_param TEXT
) DEFAULT CHARSET = utf8mb4;

-- 权限
CREATE TABLE IF NOT EXISTS sys_permission (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(128),
    code VARCHAR(128),
    update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 用户权限
CREATE TABLE IF NOT EXISTS sys_user_permission (
    permission_id VARCHAR(64) NOT NULL,
    login_name VARCHAR(64) NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- 系统设置
CREATE TABLE IF NOT EXISTS sys_setting (
    dic_code VARCHAR(64) NOT NULL PRIMARY KEY,
    dic_value VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

-- 信任应用（appId前缀）
CREATE TABLE IF NOT EXISTS trust_app_info (
    app_id_prefix VARCHAR(64) NOT NULL PRIMARY KEY
) DEFAULT CHARSET = utf8mb4;
