// 人事系统（ehr-profile）的替身，不是真实的人事系统：只为本地运行与测试提供网关所调用的
// 登录与用户查询接口。用户保存在本文件中，密码与用户真实校验；每个请求打印路径与参数名。
// 用法：node stubs/ehr-profile.js [端口，默认 9001]
const http = require('http');

const port = Number(process.argv[2] || 9001);

const users = [
  { userId: '10001', loginName: 'A0001', realName: '张三', password: '123456', mobile: '13800000001',
    gender: '男', orgId: 'D01', orgTitle: '信息部', posiId: 'P01', posiTitle: '工程师' },
  { userId: '10002', loginName: 'A0002', realName: '李四', password: '654321', mobile: '13800000002',
    gender: '女', orgId: 'D02', orgTitle: '财务部', posiId: 'P02', posiTitle: '会计' },
  { userId: '10003', loginName: 'A0003', realName: '王五', password: 'trust123', mobile: '13800000003',
    gender: '男', orgId: 'D01', orgTitle: '信息部', posiId: 'P03', posiTitle: '系统对接' }
];

const ok = (data) => ({ code: 200, msg: '成功', data: data });
const fail = (code, msg) => ({ code: code, msg: msg });
const profile = ({ password, ...rest }) => rest;
const byLoginName = (name) => users.find((u) => u.loginName === String(name || '').toUpperCase());

function login(user, password) {
  if (!user) return fail(404, '用户不存在');
  if (user.password !== password) return fail(401, '用户名或密码错误');
  return null;
}

function handle(path, params) {
  const data = params.dataJson ? JSON.parse(params.dataJson) : {};
  let user;
  switch (path) {
    case '/login/user/login.api':
      user = byLoginName(params.loginName);
      return login(user, params.password) || ok({ userId: user.userId, loginName: user.loginName, realName: user.realName });
    case '/login/user/loginForIacloud.api':
      user = byLoginName(data.loginName);
      return login(user, data.password) || ok(profile(user));
    case '/login/user/loginForIacloudV1.api':
      user = users.find((u) => data.phone && u.mobile === data.phone);
      return login(user, data.password) || ok(profile(user));
    case '/user/findUserByLoginName.api':
      user = byLoginName(params.loginName || data.loginName);
      return user ? ok(profile(user)) : fail(404, '用户不存在');
    default:
      return null;
  }
}

http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    const query = Object.fromEntries(url.searchParams);
    const params = Object.assign({}, query);
    if ((req.headers['content-type'] || '').includes('application/x-www-form-urlencoded')) {
      Object.assign(params, Object.fromEntries(new URLSearchParams(body)));
    }
    console.log(req.method + ' ' + url.pathname + ' ' + Object.keys(params).join(','));
    let result;
    try {
      // 未知路径：作为网关路由的后端，原样返回收到的查询参数
      result = handle(url.pathname, params) || ok({ path: url.pathname, params: query });
    } catch (e) {
      result = fail(400, '参数错误: ' + e.message);
    }
    res.writeHead(200, { 'Content-Type': 'application/json;charset=UTF-8' });
    res.end(JSON.stringify(result));
  });
}).listen(port, () => console.log('ehr-profile 替身已启动，端口 ' + port));
