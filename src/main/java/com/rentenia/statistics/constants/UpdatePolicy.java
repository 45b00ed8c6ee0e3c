package com.rentenia.statistics.constants;

/**
 * 统计上传策略
 */
public enum UpdatePolicy {
    Update_AtTime,// 定时发送
    Updata_InTime,// 及时发送
    Updata_Limit,// 达到阀值发送
    Update_Exit// EXIT时发送
}
