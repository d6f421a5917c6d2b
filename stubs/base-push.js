// 推送服务（base-push）的替身，不是真实的推送服务：只为本地运行与测试接收网关的
// /api/push.do 消息，按 deviceId 登记或注销设备（保存在内存中），并打印收到的每条消息。
// 用法：node stubs/base-push.js [端口，默认 9008]
const http = require('http');

const port = Number(process.argv[2] || 9008);
const devices = new Map();

function push(message) {
  const data = message.data || {};
  if (message.msgType === 'registerDevice') {
    devices.set(data.deviceId, data);
  } else if (message.msgType === 'deRegisterDevice') {
    devices.delete(data.deviceId);
  } else {
    return { code: 400, msg: '未知的消息类型: ' + message.msgType };
  }
  return { code: 200, msg: '成功', data: { devices: devices.size } };
}

http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    let result;
    if (req.method === 'POST' && new URL(req.url, 'http://localhost').pathname === '/api/push.do') {
      const dataJson = new URLSearchParams(body).get('dataJson');
      console.log('收到推送消息: ' + dataJson);
      try {
        result = push(JSON.parse(dataJson));
      } catch (e) {
        result = { code: 400, msg: '参数错误: ' + e.message };
      }
      console.log('当前设备数: ' + devices.size);
    } else {
      result = { code: 404, msg: '接口不存在' };
    }
    res.writeHead(200, { 'Content-Type': 'application/json;charset=UTF-8' });
    res.end(JSON.stringify(result));
  });
}).listen(port, () => console.log('base-push 替身已启动，端口 ' + port));
