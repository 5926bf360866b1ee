/*
 * Holds one day's forecast. Every value, including the star ratings and the lucky number, is a
 * nullable String, so a caller must parse anything it uses as a number.
 */
package com.dalriren.ixnolor.bean

/**
 * ConstellationDetailBean uses this for both today and tomorrow.
 */
data class ConstellationDetailToday(val career: String?, //事业综合
                                    val color: String?,  //幸运颜色
                                    val date: String?,  //日期
                                    val health: String?,  //健康星级
                                    val love: String?,  //爱情星级
                                    val money: String?,  //钱途星级
                                    val number: String?,  //幸运数字
                                    val presummary: String?, //运势预测
                                    val star: String?, //综合星级
                                    val summary: String?)  //总体运势
