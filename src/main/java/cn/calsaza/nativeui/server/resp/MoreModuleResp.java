package cn.calsaza.nativeui.server.resp;

/**
 * 更多模块, 字段与功能入口相同
 */
public class MoreModuleResp extends FuncResp {
}
