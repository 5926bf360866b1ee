package com.dalriren.ixnolor.bean

//小部件bean类
class AppWidgetBean(
    //widgetID
    val appWidgetId: Int = 0,
    //目前只有书本ID一个属性
    val beanId: String? = null
)
