/*
 * Lists the event type values a statistics bean can carry in its event-type field.
 */
package com.rentenia.statistics.constants;

public enum EventType {
    AppStart,//App启动时，内部调用
    PageView,//页面统计
    PageDurations,
    AppDurations,
    PlayAction//播放行为统计
}
