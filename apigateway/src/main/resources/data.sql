-- 管理控制台应用（首次登录控制台所需）
INSERT IGNORE INTO app_list(app_id, app_secret, app_name, enabled, create_login_name, create_real_name, create_time, update_time)
VALUES ('console', 'Kq3vZt8WmX2pLr6YbN9cHd4sJf7gTu1eVa5xQw0oRi3kMn8zPy6lBs2hCj4uDe7F', '管理控制台', 1, 'A0001', '张三', NOW(), NOW());

-- 信任应用使用的用户
INSERT IGNORE INTO sys_setting(dic_code, dic_value) VALUES ('trust_app_user', 'A0003');

-- 扫码登录权限（permission.code）
INSERT IGNORE INTO sys_permission(id, name, code, update_time) VALUES ('1', '扫码登录', 'scan_login', NOW());
