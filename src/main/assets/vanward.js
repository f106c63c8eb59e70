// 蓝牙激活指令：55 55，总长度，00，类型，数据长度，数据
function frame(type, data) {
    var buffer = new ArrayBuffer(6 + data.length);
    var bytes = new Uint8Array(buffer);
    bytes[0] = 0x55;
    bytes[1] = 0x55;
    bytes[2] = buffer.byteLength;
    bytes[4] = type;
    bytes[5] = data.length;
    bytes.set(data, 6);
    return buffer;
}

// 读A码（设备码）
function readACode() {
    return frame(0xaa, []);
}

// 写B码，code为十六进制字符串
function writeBCode(code) {
    var data = [];
    for (var i = 0; i + 1 < code.length; i += 2) {
        data.push(parseInt(code.substr(i, 2), 16));
    }
    return frame(0xbb, data);
}
