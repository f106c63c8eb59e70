// 热点激活报文：UTF-8编码的JSON，op为指令（9 写时间，10 读A码，11 写B码）
function toBuffer(message) {
    var text = unescape(encodeURIComponent(JSON.stringify(message)));
    var buffer = new ArrayBuffer(text.length);
    var bytes = new Uint8Array(buffer);
    for (var i = 0; i < text.length; i++) {
        bytes[i] = text.charCodeAt(i);
    }
    return buffer;
}

// 写时间
function writeTime(time) {
    return toBuffer({op: 9, Time: time});
}

// 读A码
function readACode(param) {
    var message = JSON.parse(param);
    message.op = 10;
    return toBuffer(message);
}

// 写B码
function writeBCode(param) {
    var message = JSON.parse(param);
    message.op = 11;
    return toBuffer(message);
}

// 解码设备返回的报文，返回JSON字符串
function resolveCode(bytes) {
    var text = "";
    for (var i = 0; i < bytes.length; i++) {
        text += String.fromCharCode(bytes[i] & 0xff);
    }
    return decodeURIComponent(escape(text));
}
